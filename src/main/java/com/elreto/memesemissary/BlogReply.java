/*
 * Shows the replies to one comment on a post. onCreate reads the post id, response id and parent
 * comment from the launching intent, then getJSON posts them as a JSON body and fills a
 * single-column RecyclerView from the reply list in the answer. An absent or empty data object
 * shows emptyView and hides the scroll-to-top button instead. The other extras are held in fields
 * only so they can be sent on to BlogComment when the up button or a back press reopens it, with
 * back_intent choosing which set is sent. Connectivity is checked once, at startup.
 */
package com.elreto.memesemissary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogReply extends AppCompatActivity {
    boolean doubleBackToExitPressedOnce = false;
    TextView reply;
    ImageView like,send;
    EditText addReply;
    TextView txtComment,txtresId;
    TextView emptyView;
    String sname, semail, resId,sprofileurl,replyText;
    String profilename;
    String profileimageurl;
    String comment;
    SharedPreferences prf;
    String curPostId,respId;
    TextView viewReply;
    String postId;
    String catId,catTitle;
    private RecyclerView recyclerView;
    private GridLayoutManager manager;
    FloatingActionButton fab;
    int pos;
    String commentCount,likes,postIdExtra,userid,txtvideodesc,back_intent,videoUrl,v_title,curRes;
    String imageUrl, panelType;
    ReplyAdapterForBlog adapter;
    /**
     * Rows handed to the adapter; filled only in onResponse.
     */
    ArrayList<ReplyData> dataList;
    /**
     * Endpoint that getJSON posts the reply query to.
     */
    String URL_REPLY_LISTING = "https://backend.example/api/GetReplyDetails.ashx";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so the no-title
        // and fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.activity_blog_reply);
        // The returned flag is not checked, so onCreate goes on and still sends the request even
        // when NetworkActivity has been opened.
        isInternetOn();
        prf = getSharedPreferences("details", MODE_PRIVATE);
        sname = prf.getString("name", null);
        semail = prf.getString("email", null);
        sprofileurl = prf.getString("profileurl", null);
        // A plain TextView replaces the action bar title; it only appears because
        // setDisplayShowCustomEnabled(true) is called below.
        TextView textView = new TextView(getApplicationContext());
        textView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        textView.setText("Replies");
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setCustomView(textView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setIcon(R.drawable.ic_launcher_background);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        fab=findViewById(R.id.fab);
        // The cast to LinearLayoutManager holds because the manager set below is a
        // GridLayoutManager, which extends it; position 0 with offset 0 puts the first reply flush
        // at the top.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

            }
        });
        dataList = new ArrayList<>();
        txtComment=findViewById(R.id.comment);
        Intent intent = getIntent();
        pos=intent.getIntExtra("Position",0);
        comment = intent.getStringExtra("comment");
        curPostId = intent.getStringExtra("postid");
        curRes= intent.getStringExtra("responseid");
        back_intent = intent.getStringExtra("back_intent");
        // A missing back_intent becomes a placeholder so the equals checks in
        // onOptionsItemSelected and onBackPressed never run on null; any value other than
        // "VideoView" takes their else path.
        if (back_intent == null) {
            back_intent = "string";
        }
        videoUrl = intent.getStringExtra("Video");
        imageUrl = intent.getStringExtra("VideoUrl");
        v_title = intent.getStringExtra("Title");
        likes = intent.getStringExtra("Like");
        postIdExtra = intent.getStringExtra("PostId");
        userid=intent.getStringExtra("Userid");
        txtvideodesc = intent.getStringExtra("Desc");
        commentCount = intent.getStringExtra("CommentCount");
        catId = intent.getStringExtra("Category");
        catTitle=intent.getStringExtra("CategoryTitle");
        panelType=intent.getStringExtra("PanelType");
        emptyView=findViewById(R.id.empty_view);
        // The request is only queued here. Volley delivers the response on the main thread after
        // onCreate returns, so recyclerView, assigned below, is set by the time onResponse uses
        // it.
        getJSON();
        recyclerView =  findViewById(R.id.my_recycler_view);
        // Fixed size lets RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        // The number of Columns
        manager = new GridLayoutManager(this,1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(final RecyclerView Recyclerview, MotionEvent motionEvent) {

                // Records the item under the touch point and its adapter position in the fields
                // below. Returning false lets the touch go on to the item views instead of being
                // taken by this listener.
                ChildView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if(ChildView != null)
                {
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView);
                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }
    /**
     * Written on every intercepted touch; when a touch misses all items they keep their previous
     * values.
     */
    View ChildView ;
    int RecyclerViewItemPosition ;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        // The item id is not consulted, so any menu item, including the up arrow, opens
        // BlogComment; this activity is not finished here.
        if (back_intent.equals("VideoView")) {
            Intent intent = new Intent(BlogReply.this, BlogComment.class);
            intent.putExtra("clicked_id", curPostId);
            intent.putExtra("back_intent", back_intent);
            intent.putExtra("Video", videoUrl);
            intent.putExtra("Title", v_title);
            intent.putExtra("Like", likes);
            intent.putExtra("PostId", postIdExtra);
            intent.putExtra("Desc", txtvideodesc);
            intent.putExtra("CommentCount", commentCount);
            intent.putExtra("Category", catId);
            startActivity(intent);
        }
        else
        {
            // Path for screens not opened from the video view: it carries the user, image, panel,
            // category and position extras instead of the video ones.
            Intent intent = new Intent(getApplicationContext(), BlogComment.class);
            intent.putExtra("clicked_id", curPostId);
            intent.putExtra("back_intent",back_intent);
            intent.putExtra("Userid", userid);
            intent.putExtra("VideoUrl", imageUrl);
            intent.putExtra("PanelType",panelType);
            intent.putExtra("Category", catId);
            intent.putExtra("CategoryTitle", catTitle);
            intent.putExtra("Position",pos );
            // This second put under the same key replaces the one above, so BlogComment receives
            // "AdminView" on this path.
            intent.putExtra("back_intent","AdminView");
            startActivity(intent);
        }
     return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // From the video view, back finishes this screen and starts a new BlogComment with the
        // video extras; otherwise it only finishes. Calling finish first does not stop
        // startActivity, since the activity is torn down only after this method returns.
        if (back_intent.equals("VideoView")) {
            finish();
            Intent intent = new Intent(getApplicationContext(), BlogComment.class);
            intent.putExtra("clicked_id", curPostId);
            intent.putExtra("back_intent",back_intent);
            intent.putExtra("Video",videoUrl);
            intent.putExtra("Title",v_title);
            intent.putExtra("Like",likes);
            intent.putExtra("PostId",postIdExtra);
            intent.putExtra("Desc",txtvideodesc);
            intent.putExtra("CommentCount", commentCount);
            intent.putExtra("Category", catId);
            startActivity(intent);
        }
        else
        {
            finish();
        }
    }

    private void getJSON()

    {

        // The request goes through the app's one queue.
        RequestQueue requestQueue = VolleyQueue.get(BlogReply.this);
        JSONObject object = null;
        try {
            object = new JSONObject();
            // Android's JSONObject removes a key whose value is null, so a missing postid or
            // responseid extra leaves that field out of the body rather than sending null.
            object.put("PostId", curPostId);
            object.put("RespId", curRes);
            object.put("strmode", "1");


        } catch (JSONException e) {
            Log.i("JSONEXCEPTION",e.getMessage());
        }

        // Held in a final local so the anonymous request can read it in getBody.
        final String requestBody = object.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REPLY_LISTING, new Response.Listener<String>() {

            @Override

            public void onResponse(String response) {
                try {
                    Log.i("InsideReplyblock",response);
                    JSONObject jobj=new JSONObject(response);
                    // optJSONObject gives null when "data" is absent or not an object, so that
                    // case and an object with no keys are both treated as no replies.
                    JSONObject outnested = jobj.optJSONObject("data");
                    if(outnested==null) {
                        emptyView.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.GONE);
                    }
                    else if (outnested.length() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // If "applist" or any row field is missing, a JSONException skips to the
                        // catch, which shows the empty view. Rows added so far stay in dataList, but
                        // no adapter is attached.
                        JSONArray array = outnested.getJSONArray("applist");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // postId and respId are overwritten on each row and end with the last
                            // row's values; they are not put into ReplyData.
                            postId = json.getString("PostId");
                            respId = json.getString("RespId");
                            profilename = json.getString("DisplayName");
                            replyText = json.getString("replymessage");
                            // Turns Java-style escape sequences in the stored text into real
                            // characters, e.g. a backslash followed by n becomes a newline.
                            final String strcmnt = StringEscapeUtils.unescapeJava(replyText);
                            profileimageurl=json.getString("ProfileImage");
                            // Every row carries the parent comment from the intent next to the
                            // reply's author, text and avatar URL.
                            dataList.add(new ReplyData(profilename, strcmnt, profileimageurl, comment));
                        }

                    }

                    // Reached on both the empty and the filled paths, so an empty response still
                    // gets an adapter over an empty list. dataList is appended to, not cleared;
                    // getJSON runs only from onCreate.
                    adapter = new ReplyAdapterForBlog(getApplicationContext(), dataList);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure only shows emptyView; the button keeps its visibility.
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors change no views. For a server error that has a body, the body is decoded
                // with its declared charset, or UTF-8 if none is declared, and logged.
                Log.e("VOLLEYERROR", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR", res);

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // No extra headers are added; the content type comes from getBodyContentType.
                return new HashMap<String, String>();

            }


            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The JSON body is sent as UTF-8 bytes, matching the charset named in
                    // getBodyContentType.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                try {
                    // parseCharset takes the charset from Content-Type and falls back to
                    // ISO-8859-1 when none is given.
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    // fall back to the platform default charset
                    responseString = new String(response.data);
                }

                // The decoded text goes to onResponse together with cache metadata parsed from the
                // response headers.
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };


        requestQueue.add(stringRequest);

    }
    /**
     * Checks the mobile and Wi-Fi networks. Either one connected or connecting returns true.
     * Otherwise, if either is DISCONNECTED, it opens NetworkActivity and returns false. Any other
     * state returns false without opening it.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

        // Check for network connections
        if (NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) ==NetworkInfo.State.CONNECTED ||
                NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) ==NetworkInfo.State.CONNECTING ||
                NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) ==NetworkInfo.State.CONNECTING ||
                NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) ==NetworkInfo.State.CONNECTED ) {

            // if connected with internet
            return true;

        } else if (
                NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) ==NetworkInfo.State.DISCONNECTED ||
                        NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) ==NetworkInfo.State.DISCONNECTED  ) {

            // not connected to the internet
            Intent i = new Intent(this, NetworkActivity.class);
            // If NetworkActivity is already in the task, the activities above it are closed rather
            // than another copy being stacked on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return false;
        }

        return false;
    }
}
