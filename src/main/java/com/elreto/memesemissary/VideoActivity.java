/*
 * Plays a run of meme videos in a VideoView and shows the same items as a one-row horizontal strip
 * below it. onCreate queues a POST for the page number given in the intent, plays the URL given in
 * the intent, and wires the listeners. Each page response appends one model per item to arrayList1
 * for the strip and that item's video URL to videoLink. The completion listener walks videoLink by
 * the index vposition and loads an interstitial whenever the counter adcount hits a multiple of
 * five. Scrolling to the end of the strip fetches the next page, one request at a time under the
 * loading flag, and a tapped thumbnail jumps playback to its item.
 */
package com.elreto.memesemissary;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoActivity extends AppCompatActivity {
    private static final String ARG_VIDEO_POSITION = "VideoActivity.POSITION";
    /**
     * Intent extra holding the starting page number as a string. getVideoItems parses it with
     * Integer.parseInt, so it must be present and numeric. getVideoItemsNext also reads a per-item
     * JSON field by this same key.
     */
    private static final String ARG_VIDEO_PAGE = "Pagenumber";
    /**
     * Intent extra with the first video's URL; onCreate finishes the activity when it is absent.
     */
    public static final String ARG_VIDEO_URL = "VideoActivity.URL";

    /**
     * onDestroy clears this only while it still points at the instance being destroyed, so a newer
     * instance keeps its reference.
     */
    static VideoActivity instance;

    public SimpleExoPlayer player;
    DefaultDataSourceFactory dataSourceFactory;

    AdRequest adIRequest;
    /**
     * True while no next-page request is pending. getVideoItemsNext clears it and both of its
     * listeners set it back, so the scroll listener has at most one next-page request in flight.
     */
    Boolean loading=true;
    String userid,appversion,channelid,from_intent,isactive;
    ConstraintLayout constraintLayout;
    Adapter5 adapter1;
    RecyclerView recyclerView1;
    TextView tvlike,text_duration,txtvideoCon,txtvideotit,tvdislike,tvview,tvvideodesc;
    int pastVisiblesItems;
    Boolean isVisibleVideoFragment = false;
    /**
     * Stays false until the first non-ad completion advance, and while false the completion guard
     * needs one extra loaded link.
     */
    boolean advancedOnce;
    ImageView star,thumbnail;
    View ChildView;
    String videoCon,tappedPostId,tappedLikes;
    int RecyclerViewItemPosition;
    String pagenumber;
    GridLayoutManager manager1;
    Button btnhidden;
    InterstitialAd interstitial;
    String createdate,UrlFilterOne,UrlFilterTwo,UrlEnd,postid,tcatone,commentscount,tcattwo,tcatthree,tcatfour,imageurl,posttitle,
            postdescription,postimageurl,likes,pcid,pcatone,pcattwo,pcatthree,pcatfour,adStatus,myurl;
    private List<Object> arrayList1;
    /**
     * vposition is the videoLink index of the next clip the completion listener plays. It starts
     * from the VideoId extra, or 0 when that is absent, and each clip started there moves it by
     * one.
     */
    int totalItemCount,visibleItemCount,vposition,tempposition;
    /**
     * Page number last requested: parsed from the intent in getVideoItems, then raised by one
     * before each next-page request.
     */
    private int pno;
    int fpgno = 1,i=0,j=0;
    Context context;
    private final String TAG = "VideoActivity";

    /**
     * Playback offset in milliseconds, captured in onPause and written to the saved state under
     * "position".
     */
    private int position = 0;

    boolean returnResultOnce;
    private MediaController mediaController;
    boolean isInPipMode;

    private boolean isPIPModeeEnabled = true; //Set to true to enable

    private long videoPosition;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * URL last handed to the VideoView by onCreate or a thumbnail click; clips started by the
     * completion listener don't update it.
     */
    public String mUrl;
    Uri video;

    public final String getMUrl() {
        return mUrl;
    }

    public final void setMUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    private VideoView videoView;
    String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        pagenumber = getIntent().getStringExtra(ARG_VIDEO_PAGE);

        vposition =getIntent().getIntExtra("VideoId",0);
        Log.i("VPOSITION","V:"+vposition);

        // This only queues the request. Its response listener later fills arrayList1 and sets the
        // adapter on recyclerView1, and both are assigned further down in onCreate, so the
        // callback depends on running after those assignments.
        getVideoItems();

        setContentView(R.layout.activity_video);
        // Called for its side effect of opening NetworkActivity when a connection is down; the
        // boolean result is ignored here.
        isInternetOn();
        arrayList1 = new ArrayList<>();

        //Interstitial for all Ad
        MobileAds.initialize(this,
                getString(R.string.admob_app_id));
        // One AdRequest is built here and reused for every interstitial load started by the
        // completion listener.
        adIRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(VideoActivity.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

        // Shows the interstitial once a load started by the completion listener has finished.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Call displayInterstitial() function
                displayInterstitial();
            }
        });
        // Keeps a static reference to the most recently created instance, until it is destroyed.
        instance=this;

        btnhidden = findViewById(R.id.btnhidden);
        recyclerView1 = findViewById(R.id.recycler_view);
        // Span count 1 with horizontal orientation gives a single scrolling row.
        manager1 = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false);
        recyclerView1.setLayoutManager(manager1);

        if ((intent.getExtras() == null) || !getIntent().hasExtra(ARG_VIDEO_URL)) {
            // No video info in intent --> close
            finish();
            return;
        }

        // Obtain the intent's video info
        videoUrl = getIntent().getStringExtra(ARG_VIDEO_URL);

        Log.i("MY_URL", "U:" + videoUrl);

        // mUrl, not videoUrl, is what the VideoView is given below.
        mUrl = videoUrl;

        btnhidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The restored URL lands in videoUrl only, so playback below still starts from mUrl, which
        // came from the intent.
        if (savedInstanceState != null) {
            videoPosition = savedInstanceState.getLong(ARG_VIDEO_POSITION);
            videoUrl = savedInstanceState.getString(ARG_VIDEO_URL);
        }

        videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(mUrl));
        videoView.requestFocus();

// For Auto Play
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Returns while the links the advance reads are not loaded (the first advance
                // reads two), so the last loaded clip simply stays.
                if (vposition + (advancedOnce ? 0 : 1) >= videoLink.size()) {
                    return;
                }

                // adcount starts at 1 and rises by one for each clip started here, except that the
                // first non-ad advance adds two. Trace: completions take it from 1 to 3, 3 to 4
                // and 4 to 5. At 5 this branch loads an ad and plays one clip (5 to 6), and the
                // next ad load comes at 10.
                if(adcount%5==0)
                {
                    // loadAd returns at once and the ad is shown later through onAdLoaded, by
                    // which time the next clip has already been started below.
                    interstitial.loadAd(adIRequest);

                    Log.i("MY_V_POSITION_TR", "V:" + vposition);
                    // Post-increment: plays the clip at vposition, then points vposition at the
                    // one after it.
                    Uri uri = Uri.parse(videoLink.get(vposition++));
                    videoView.setVideoURI(uri);
                    videoView.start();
                    adcount++;

                }
                else {
                    // on the first advance both blocks run, so playback steps past the starting clip
                    if (advancedOnce == false) {
                        Log.i("MY_V_POSITION", "V:" + vposition);
                        Uri uri = Uri.parse(videoLink.get(vposition++));
                        videoView.setVideoURI(uri);
                        videoView.start();
                        advancedOnce = true;
                        adcount++;
                    }

                    if (advancedOnce == true) {
                        Log.i("MY_V_POSITION_TR", "V:" + vposition);
                        Uri uri = Uri.parse(videoLink.get(vposition++));
                        videoView.setVideoURI(uri);
                        videoView.start();
                        adcount++;
                    }
                }

                if(i==videoLink.size())
                {
                    i=0;
                }

            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
               // Every prepared clip starts here, so a bare setVideoURI, as in the thumbnail
               // click, is enough to switch clips.
               videoView.start();
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // A new MediaController is created and attached on each size change,
                        // anchored to the video view so its controls sit over it.
                        MediaController mediaController = new MediaController(VideoActivity.this);
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false reports the error as unhandled, so VideoView applies its own
                // default error handling.
                return false;
            }
        });

        recyclerView1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() { // this listner for detect the press of recyclerview
            // With onSingleTapUp returning true, the detector's onTouchEvent returns true on the
            // up event of a tap, which is what the intercept check below waits for.
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) // single tap for press
                {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) //this method detects touch events
            {
                ChildView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY()); //get all x & y in recylerview

                // Both conditions are needed: a touch over empty space finds no child, and down or
                // move events don't count as a tap.
                if (ChildView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // Adapter positions match videoLink indices, because each response appends a
                    // model to arrayList1 and its URL to videoLink in the same loop iteration.
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView); //gets child nos from x & y
                    text_duration = ChildView.findViewById(R.id.text_duration);
                    txtvideoCon = ChildView.findViewById(R.id.videoCon);
                    txtvideotit = ChildView.findViewById(R.id.text_title);
                    tvlike = ChildView.findViewById(R.id.tvlike1);
                    tvdislike = ChildView.findViewById(R.id.tvdislike1);
                    tvview = ChildView.findViewById(R.id.text_views);
                    tvvideodesc = ChildView.findViewById(R.id.tvdesc1);
                    star = ChildView.findViewById(R.id.star);
                    thumbnail = ChildView.findViewById(R.id.thumbnail);
                    //getting items values from clicked position
                    if (ChildView == ChildView.findViewById(R.id.card_view_continue)) {
                        RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView);

                        // The item's data is read back from its views' text: videoCon holds the
                        // clip URL, and tappedPostId comes from the tvdislike view.
                        videoCon = txtvideoCon.getText().toString();
                        tappedLikes = tvlike.getText().toString();
                        tappedPostId = tvdislike.getText().toString();

                        // Playback switches only when the thumbnail is clicked. The tap only
                        // installs this listener, replacing any earlier one on that view.
                        thumbnail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("MY_URL_NExT", "U:" + videoCon);
                                mUrl = videoCon;

                                videoView.setVideoURI(Uri.parse(mUrl));
                                videoView.requestFocus();
                                // Example: after tapping item 3, videoLink.get(3) is the playing
                                // clip and vposition becomes 4, so the completion listener
                                // continues after the tapped item.
                                vposition = RecyclerViewItemPosition + 1;
                            }
                        });
                    }

                }

                // Never intercepts, so the touch still reaches the item's own views, including the
                // thumbnail click.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }


        });

        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dx greater than 0 means the row moved toward its end, so scrolling back never
                // loads a page.
                if (dx > 0) { //check for scroll to the right
                    visibleItemCount = manager1.getChildCount();
                    totalItemCount = manager1.getItemCount();
                    pastVisiblesItems = manager1.findFirstVisibleItemPosition();
                    if (loading) {
                        // True once the last item is on screen. Example: 3 visible items starting
                        // at position 7 of 10 gives 3 + 7 >= 10, which requests the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            getVideoItemsNext();
                        }
                    }
                }
            }

        });



    }

    @Override
    protected void onPause() {
        Log.i("CHECKITV","ONPAUSE");
        videoView.pause();
        position=videoView.getCurrentPosition();
        super.onPause();
    }
    private void playerPause() {
        videoPosition = player.getCurrentPosition();
        player.setPlayWhenReady(false);
        player.getPlaybackState();

        super.onPause();
    }
    private void playerResume() {
        super.onResume();
    }
    @Override
    protected void onResume() {
        Log.i("CHECKITV","ONRESUME");
       // VideoView.resume reopens the current URI, and the prepared listener then starts playback
       // again.
       videoView.resume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.i("CHECKITV","ONSTOP");

        super.onStop();


    }

    @Override
    protected void onDestroy() {
        // The static reference must not keep a destroyed screen and its views alive.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pause offset and the URL of the most recently tapped item (videoCon), which
        // stays null until an item has been tapped.
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        outState.putString(ARG_VIDEO_URL, videoCon);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", position);
        savedInstanceState.putString(ARG_VIDEO_URL, videoCon);
    }

    @Override
    public void onBackPressed() {
        Log.i("CHECKITV","ONSTOP");
        super.onStop();
        // Back opens MainActivity instead of calling super.onBackPressed: the main screen below
        // is brought back in place of a new copy on top, and this activity finishes.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    private void setFullscreenMode(){
        // The cast requires the VideoView's parent to be a RelativeLayout; the four rules pin the
        // view to every edge of that parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        getSupportActionBar().hide();
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Returns true when mobile or Wi-Fi reports CONNECTED or CONNECTING. Failing that, when either
     * reports DISCONNECTED it opens NetworkActivity and returns false. Example: mobile
     * DISCONNECTED with Wi-Fi CONNECTED returns true without opening anything.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) VideoActivity.this
                .getSystemService(CONNECTIVITY_SERVICE);

        // Check for network connections
        if (NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTED
                || NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTING

                || NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTING
                || NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTED) {
            return true;

        } else if (NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.DISCONNECTED
                || NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.DISCONNECTED) {
            Intent mybtnAction = new Intent(VideoActivity.this, NetworkActivity.class);
            mybtnAction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mybtnAction);
            return false;
        }
        // Neither network matched a checked state, so the result is false and NetworkActivity is
        // not opened.
        return false;
    }

    /**
     * Counter starting at 1 that the completion listener uses to space out interstitial loads.
     */
    int adcount=1;
    /**
     * URLs of all loaded clips, in the same order as arrayList1; the completion listener indexes
     * it with vposition.
     */
    List<String> videoLink = new ArrayList<String>();
    List<String> newVideoLink = new ArrayList<String>();

    private void getVideoItems() {

        // Each call sends exactly one request, through the app's one queue.
        final RequestQueue queue = VolleyQueue.get(getApplicationContext());

        // Integer.parseInt throws NumberFormatException when the page extra is missing or not a
        // whole number, and nothing here catches it.
        pno = Integer.parseInt(pagenumber);
        String url ="https://api.example/api/memes/listings.ashx?channelYid=3EE89E083ECA&productid=2&pageno="+pno;

        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject("{}");

        } catch (Exception jsonexp) {

        }
        // Always "{}", which getBody sends as the request's JSON body.
        final String requestBody = jsonBody.toString();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.optJSONObject("data");
                            // A missing or empty data object adds nothing and leaves the strip
                            // without an adapter.
                            if (jsonObject == null || jsonObject.length() == 0) {
                            } else {


                                JSONArray jsonArray = jsonObject.getJSONArray("applist");
                                // getString throws JSONException for any absent key. That jumps to
                                // the catch below and drops the rest of the page, adapter setup
                                // included.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    postid = jsonObject.getString("postid");
                                    tcatone = jsonObject.getString("tcatone");
                                    if (!tcatone.equals("")) {
                                        tcatone = tcatone + "/";
                                    }
                                    tcattwo = jsonObject.getString("tcattwo");
                                    if (!tcattwo.equals("")) {
                                        tcattwo = tcattwo + "/";
                                    }
                                    tcatthree = jsonObject.getString("tcatthree");
                                    tcatfour = jsonObject.getString("tcatfour");
                                    // Builds the tag path from up to four categories. For example,
                                    // "a","b","c","" gives "a/b/c", and "a","b","c","d" gives
                                    // "a/b/c/d". A slash follows tcatthree only when tcatfour is
                                    // non-empty, and one left at the end ("a","b","","") is dropped.
                                    if (!(tcatthree.equals("") && tcatfour.equals(""))) {
                                        if (tcatfour.equals("")) {
                                            tcatthree = tcatthree;
                                        } else {
                                            tcatthree = tcatthree + "/";
                                        }
                                    }
                                    String tags = tcatone + tcattwo + tcatthree + tcatfour;
                                    String tagname = tags.trim().replaceAll("/+$", "");
                                    imageurl = jsonObject.getString("imageurl");
                                    // Replaces the URL's last three characters with png, so
                                    // clip.mp4 becomes clip.png; the URL needs at least three
                                    // characters.
                                    String UpdatedImgLink = imageurl.substring(0,imageurl.length()-3)+"png";
                                    Log.i("MY_IMAGES", "M:" + UpdatedImgLink);
                                    commentscount = jsonObject.getString("commentscount");
                                    channelid = jsonObject.getString("channelid");
                                    createdate = jsonObject.getString("createdate");
                                    posttitle = jsonObject.getString("posttitle");
                                    postdescription = jsonObject.getString("postdescription");



                                    postimageurl = jsonObject.getString("postimageurl");
                                    likes = jsonObject.getString("Likes");
                                    // Example: "0" shows nothing, "1" shows "1 Like" and "12"
                                    // shows "12 Likes".
                                    if (likes.equals("0")) {
                                        likes = "";
                                    } else {
                                        if (likes.equals("1")) {
                                            likes = likes + " Like";
                                        } else {
                                            likes = likes + " Likes";
                                        }
                                    }
                                    userid = jsonObject.getString("userid");

                                    pcatone = jsonObject.getString("pcatone");

                                    pcattwo = jsonObject.getString("pcattwo");

                                    pcatthree = jsonObject.getString("pcatthree");

                                    pcatfour = jsonObject.getString("pcatfour");

                                     arrayList1.add(new Model3(commentscount,UpdatedImgLink, posttitle, tagname,
                                             imageurl, likes, pagenumber, postid, postdescription));
                                    // Appended in the same iteration as the model, keeping
                                    // videoLink index i aligned with adapter position i.
                                    videoLink.add(imageurl);
                                }
                                // The adapter wraps the shared arrayList1; later pages only add to
                                // that list and notify this adapter.
                                adapter1 = new Adapter5(getApplicationContext(), arrayList1);
                                recyclerView1.setAdapter(adapter1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. For a server error that carries a response, the body
                // is decoded with the response charset, defaulting to UTF-8.
                Log.e("VOLLEYERROR", "V:" + error.toString());
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        // Now you can use any deserializer to make sense of data
                        Log.i("VOLLEYRESPOSNSEERROR", "V:" + res);
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers; the content type comes from getBodyContentType.
                return new HashMap<String,String>();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    if (requestBody == null) {
                        return body;
                    }
                    // The "{}" body is sent as UTF-8 bytes, matching the charset declared in
                    // getBodyContentType.
                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
                return body;



            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    try {
                        // Decodes with the charset from the Content-Type header, which Volley
                        // takes as ISO-8859-1 when none is given, or with the platform default
                        // when that charset is unsupported.
                        responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        responseString = new String(response.data);
                    }
                }
                // Every body is passed on as a success, with Volley's cache entry built from the
                // response headers.
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    private void getVideoItemsNext() {

        // Raised before sending, so after a failed request the next scroll asks for the page after
        // the failed one.
        pno++;
        // Scrolling asks for no other page until this one is answered.
        loading=false;
        String urlOne =  "https://api.example/api/memes/listings.ashx?channelYid=3EE89E083ECA&productid=2&pageno="+pno;

        final RequestQueue queue = VolleyQueue.get(getApplicationContext());

        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject("{}");

        } catch (Exception jsonexp) {

        }
        final String requestBody = jsonBody.toString();

        // Request a string response from the provided URL.
        StringRequest stringRequestOne = new StringRequest(Request.Method.POST, urlOne,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Reset before parsing, so a malformed body still lets the next scroll
                        // request a page.
                        loading=true;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.optJSONObject("data");
                            if (jsonObject == null || jsonObject.length() == 0) {
                            } else {

                                JSONArray jsonArray = jsonObject.getJSONArray("applist");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    postid = jsonObject.getString("postid");
                                    tcatone = jsonObject.getString("tcatone");
                                    if (!tcatone.equals("")) {
                                        tcatone = tcatone + "/";
                                    }
                                    tcattwo = jsonObject.getString("tcattwo");
                                    if (!tcattwo.equals("")) {
                                        tcattwo = tcattwo + "/";
                                    }
                                    tcatthree = jsonObject.getString("tcatthree");
                                    tcatfour = jsonObject.getString("tcatfour");
                                    if (!(tcatthree.equals("") && tcatfour.equals(""))) {
                                        if (tcatfour.equals("")) {
                                            tcatthree = tcatthree;
                                        } else {
                                            tcatthree = tcatthree + "/";
                                        }
                                    }
                                    String tags = tcatone + tcattwo + tcatthree + tcatfour;
                                    // Same tag-path rules as in getVideoItems.
                                    String tagname = tags.trim().replaceAll("/+$", "");
                                    imageurl = jsonObject.getString("imageurl");

                                    String UpdatedImgLink = imageurl.substring(0,imageurl.length()-3)+"png";

                                    commentscount = jsonObject.getString("commentscount");
                                    channelid = jsonObject.getString("channelid");
                                    createdate = jsonObject.getString("createdate");
                                    posttitle = jsonObject.getString("posttitle");
                                    postdescription = jsonObject.getString("postdescription");
                                    postimageurl = jsonObject.getString("postimageurl");
                                    // Overwrites pagenumber with each item's own "Pagenumber"
                                    // field, which goes into that item's model. An absent field
                                    // throws and stops the page at this item.
                                    pagenumber = jsonObject.getString(VideoActivity.ARG_VIDEO_PAGE);
                                    likes = jsonObject.getString("Likes");

                                    if (likes.equals("0")) {
                                        likes = "";
                                    } else {
                                        if (likes.equals("1")) {
                                            likes = likes + " Like";
                                        } else {
                                            likes = likes + " Likes";
                                        }
                                    }
                                    userid = jsonObject.getString("userid");

                                    pcatone = jsonObject.getString("pcatone");

                                    pcattwo = jsonObject.getString("pcattwo");

                                    pcatthree = jsonObject.getString("pcatthree");

                                    pcatfour = jsonObject.getString("pcatfour");

                                    arrayList1.add(new Model3(commentscount,UpdatedImgLink, posttitle, tagname,
                                            imageurl, likes, pagenumber, postid, postdescription));
                                    videoLink.add(imageurl);


                                }
                                Log.i("VIDEO_LINK_NEXT","V:"+videoLink.size());
                                // Refreshes the adapter the first page created. When parsing stops
                                // early nothing is refreshed, though items appended before that
                                // stay in both lists.
                                adapter1.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Set back so the next scroll can request a page again.
                loading=true;
                Log.e("VOLLEYERROR", "V:" + error.toString());
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        // Now you can use any deserializer to make sense of data
                        Log.i("VOLLEYRESPOSNSEERROR", "V:" + res);
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String,String>();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    if (requestBody == null) {
                        return body;
                    }
                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
                return body;


            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    try {
                        responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        responseString = new String(response.data);
                    }
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Add the request to the RequestQueue.
        queue.add(stringRequestOne);
    }

    public void displayInterstitial() {
        // show is called only once an ad has finished loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


}
