/*
 * Shows a three-column grid of posts fetched page by page, and lets a tapped card's star add its
 * post to this device's favourites. onCreateView starts loading the device's favourite ids, then
 * fetches page 1 from the default or a filtered listing chosen by the "Filter" preferences; a
 * scroll listener fetches later pages from the same source. Listing handlers read each JSON row
 * into shared fields and build the item from them, setting a new adapter for page 1 and notifying
 * it for later pages. The loading flag keeps scroll-triggered page requests to one at a time.
 */
package com.elreto.memesemissary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    RecyclerView recyclerView1;
    /**
     * Every item in the grid across all pages. The page-1 handlers wrap this list in a new
     * adapter, and the next-page handlers append to it and then notify adapter1, so both must keep
     * working on this one list object.
     */
    private List<Object> arrayList1;
    /**
     * Scratch fields for the JSON row being parsed, overwritten row by row by every listing
     * handler. newItem reads them, so only their values at the moment it is called reach the grid.
     */
    String pcid,pcatone,pcattwo,pcatthree,pagenumber,pcatfour,tcatone,tcattwo,tcatthree,tcatfour;
    String channelid,isactive,appversion;
    /**
     * Post id taken from the text of the last tapped card's tvdislike1 view. addFavourite sends
     * whatever this holds at the moment a star is clicked.
     */
    String tappedPostId;
    Context context;
    /**
     * Favourites page counter. getFavourite asks for page 1 by a fixed value and getFavouriteNext
     * raises this before building its URL, so the first follow-up asks for page 2.
     */
    int pgno=1;
    RecyclerView.Adapter adapter1;
    /**
     * True when scrolling may request another page. Each next-page method sets it false before
     * queueing, and its response and error listeners set it back to true, so a scroll cannot start
     * a second page request while one is pending.
     */
    Boolean loading=true;
    /**
     * Read by the scroll listener for the child count, item count and first visible position.
     */
    LinearLayoutManager manager1;
    /**
     * Read from the "Filter" preferences in onCreateView, each "" when its key is absent.
     * from_intent and UrlFilterTwo pick the listing source; UrlFilterOne and UrlFilterTwo are the
     * parts placed around the page part of the filtered URL.
     */
    String from_intent, UrlFilterOne, UrlFilterTwo, UrlEnd;
    String postid, imageurl, commentscount, posttitle, postdescription, postimageurl, likes, userid, createdate;
    TextView tvlike,tvdislike,tvview,tvvideodesc,text_duration,txtvideoCon,txtvideotit;
    ImageView star,thumbnail;
    FrameLayout frameLayout;
    View ChildView;
    int RecyclerViewItemPosition ;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Post ids from the device's favourites, appended page by page by getFavourite and
     * getFavouriteNext with no check for duplicates; the listing handlers log its size.
     */
    List<String> fav_post_id=new ArrayList<>();
    boolean isVisibleFragment = false;

    /**
     * Refreshed on each downward scroll and compared in the scroll listener to detect the end of
     * the grid.
     */
    int visibleItemCount;
    /**
     * Default listing page counter. Page 1 is fetched without a page parameter, so this starts at
     * 1 and getFirstNext raises it before use, asking first for page 2.
     */
    int pageno=1;
    int totalItemCount;
    /**
     * fpgno is the filtered listing's page counter with the same scheme as pageno:
     * getLanguageFilter asks for page 1 and getLanguageFilterNext raises this first, giving 2, 3
     * and so on.
     */
    int pastVisiblesItems,fpgno=1;
    /**
     * Runs each time the fragment's view is created. arrayList1 is replaced here, but the page
     * counters and fav_post_id are left as they were, so they carry over if the view is created
     * again for the same fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Queued before the listing request; both complete asynchronously, so listing rows can
        // arrive while favourites are still loading.
        getFavourite();//get fav


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeFragment.this.getContext());
        arrayList1 = new ArrayList<>();
        // Kept for the follow-up requests, which run from response callbacks and use this instead
        // of calling getActivity again.
        context=getActivity();
        recyclerView1 = view.findViewById(R.id.recycler_view1);
        frameLayout=view.findViewById(R.id.frame);
        // Three columns scrolling vertically. The field is typed as LinearLayoutManager, which
        // GridLayoutManager extends, so the scroll listener can call findFirstVisibleItemPosition
        // on it.
        manager1=new GridLayoutManager(HomeFragment.this.getContext(),3,RecyclerView.VERTICAL,false);
        recyclerView1.setLayoutManager(manager1);




        // The filter settings are read once here; a change to them reaches this grid only when the
        // view is created again.
        SharedPreferences pref2 = getActivity().getSharedPreferences("Filter", Context.MODE_PRIVATE);
        from_intent = pref2.getString("filter", "");
        UrlFilterOne = pref2.getString("URL_INTENT_ONE", "");
        UrlEnd = pref2.getString("URL_INTENT_ONE_END", "");
        UrlFilterTwo = pref2.getString("URL_INTENT_TWO", "");

        // With no filter value the default listing is used. With a filter value, UrlFilterTwo
        // equal to "empty" also selects the default listing and anything else selects the filtered
        // URL. For example filter "x" with UrlFilterTwo "" is not "empty", so getLanguageFilter
        // runs.
        if(from_intent != null && !from_intent.isEmpty()) {
            if(UrlFilterTwo.equals("empty")) {
                Log.i("GET_FIRST","INSIDE");
                getFirst();
            } else {
                Log.i("GET_FIRST","ELSE");
                getLanguageFilter();
            }

        } else {
            Log.i("GET_FIRST","OUTELSE");
            getFirst();
        }


        // Taps are observed here, not consumed: the tapped card's texts are read and logged to
        // analytics, and its star is set to add that post to the favourites.
        recyclerView1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Only onSingleTapUp returns true, and the other SimpleOnGestureListener callbacks
            // return false by default, so onTouchEvent reports true on the up event that completes
            // a single tap and false on drags and flings.
            GestureDetector gestureDetector = new GestureDetector(getActivity(),new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {

                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
                // Null when the touch falls between cards, in which case nothing is read or
                // logged.
                ChildView = Recyclerview.findChildViewUnder(motionEvent.getX(),motionEvent.getY());
                if(ChildView != null && gestureDetector.onTouchEvent(motionEvent))
                {
                    // Adapter position of the tapped card; RecyclerView gives NO_POSITION for a
                    // card that is being removed.
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView);
                    // Each lookup searches inside the tapped card and gives null if the card's
                    // layout has no view with that id.
                    text_duration = ChildView.findViewById(R.id.text_duration);
                    txtvideoCon = ChildView.findViewById(R.id.videoCon);
                    txtvideotit = ChildView.findViewById(R.id.text_title);
                    tvlike = ChildView.findViewById(R.id.text_details);
                    tvdislike = ChildView.findViewById(R.id.tvdislike1);
                    tvview = ChildView.findViewById(R.id.text_views);
                    tvvideodesc = ChildView.findViewById(R.id.tvdesc1);
                    star = ChildView.findViewById(R.id.star);
                    thumbnail = ChildView.findViewById(R.id.thumbnail);
                    // View.findViewById returns the view itself when its own id matches, so this
                    // holds only when the tapped row's root is the card_view_continue view; other
                    // row layouts are skipped.
                    if (ChildView == ChildView.findViewById(R.id.card_view_continue)) {
                        String videoCon = txtvideoCon.getText().toString();
                        // The post id is read from the text shown in tvdislike1, so that view must
                        // carry the post id for addFavourite to send the right post.
                        tappedPostId = tvdislike.getText().toString();
                        // The tapped card's star adds its post to this device's favourites.
                        star.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addFavourite();
                            }
                        });
                        // SELECT_CONTENT event whose item id is the tapped card's videoCon text.
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID,videoCon);
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked_Image");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    }




                }

                // Returning false leaves every event to the RecyclerView, so scrolling and the
                // cards' own click handling keep working, including the star click wired above.
                return false;
            }

            // RecyclerView calls this only after onInterceptTouchEvent returns true, which this
            // listener does not do, so it is left empty.
            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            // Nothing is intercepted, so there is no gesture state to drop when a child disallows
            // interception.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only downward scrolls (positive dy) are checked; scrolling up never loads a page.
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = manager1.getChildCount();
                    totalItemCount = manager1.getItemCount();
                    pastVisiblesItems = manager1.findFirstVisibleItemPosition();

                    // The end is reached when the attached children plus the first visible
                    // position cover every item. For example with 30 items, the first visible at
                    // 21 and 9 children attached, 9 + 21 = 30 ≥ 30 and the next page is asked for;
                    // with the first visible at 12 it is 21 and nothing happens.
                    if (loading)
                    {
                        // reached the end of the list: load the next page
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // Same source choice as in onCreateView; it must stay in step so later
                            // pages come from the listing that gave page 1.
                            if(from_intent != null && !from_intent.isEmpty()) {
                                if(UrlFilterTwo.equals("empty")) {
                                    getFirstNext();
                                } else {
                                    getLanguageFilterNext();
                                }
                            } else {
                                getFirstNext();
                            }
                        }
                    }
                }
            }
        });
        return view;
    }
    /**
     * The default listing's URL without a page number; the other tabs list their own.
     */
    String listingUrl() {
        // The next-page requests append "&pageno=N" to this, so it must already carry a query
        // string.
        return "https://api.example/api/memes/listings.ashx?channelYid=CHANNEL_YID&productid=1";
    }

    /**
     * The grid's item for the row just read into the fields.
     */
    Object newItem(String category) {
        // Reads the row fields set just before, so it must be called after a row's fields are
        // filled and before the next row overwrites them. likes is already the formatted label,
        // such as "3 Likes", not the raw count.
        return new Model1(commentscount,imageurl,posttitle,category,imageurl, likes,pagenumber,postid,"1");
    }

    /**
     * Called with arrayList1 by both page-1 handlers, which set the result on the grid.
     */
    RecyclerView.Adapter newAdapter(List<Object> items) {
        return new Adapter1(getActivity(), items);
    }

    /**
     * Fetches page 1 of the tab's listing, fills arrayList1 and installs a new adapter. A full
     * page chains straight to getFirstNext.
     */
    private void getFirst() {
        // Page 1 is requested with no page parameter; getFirstNext then asks for pageno=2 onward.
        final String urlpath=listingUrl();
        Log.i("ALL_URL_CHECK","I:"+urlpath);
        RequestQueue requestQueue= VolleyQueue.get(getContext());
        JSONObject param=null;
        try {
            // The body is an empty JSON object, so the POST sends "{}"; the listing is chosen by
            // the URL alone.
            param=new JSONObject();
        } catch (Exception e){}
        final String requestBody=param.toString();
        StringRequest request=new StringRequest(Request.Method.POST, urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONObject gives null when "data" is missing or not an object; the method
                    // then returns before an adapter is set, so the grid stays without one and no
                    // further page is chained.
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    // getJSONArray and every getString below throw JSONException when a key is
                    // missing; rows added before the failing one stay in arrayList1, but no
                    // adapter is installed for this page.
                    JSONArray jsonArray = dataobj.getJSONArray("applist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appobj = jsonArray.getJSONObject(i);
                        postid = appobj.getString("postid");
                        tcatone=appobj.getString("tcatone");
                        if(!tcatone.equals("")) {
                            tcatone =tcatone + "/"; }
                        tcattwo=appobj.getString("tcattwo");
                        if(!tcattwo.equals("")) {
                            tcattwo =tcattwo + "/";
                        }
                        tcatthree=appobj.getString("tcatthree");
                        tcatfour=appobj.getString("tcatfour");
                        if(!tcatthree.equals("") || !tcatfour.equals("")){
                            if (tcatfour.equals("")) {
                                tcatthree =tcatthree;
                            }else {
                                tcatthree =tcatthree + "/";
                            }}
                        // The category path is built from four levels, each non-empty level
                        // followed by "/" only when something comes after it. For example
                        // "a","b","c","d" gives "a/b/c/d" and "a","b","c","" gives "a/b/c". A slash
                        // left at the end, as "a","","","" leaves, is dropped, so that gives "a".
                        // The same steps are repeated in every listing handler and must stay in
                        // step with them.
                        String category = (tcatone + tcattwo + tcatthree + tcatfour).trim().replaceAll("/+$", "");

                        imageurl = appobj.getString("imageurl");
                        commentscount = appobj.getString("commentscount");

                        channelid =appobj.getString("channelid");
                        createdate = appobj.getString("createdate");
                        posttitle = appobj.getString("posttitle");
                        postdescription = appobj.getString("postdescription");
                        postimageurl = appobj.getString("postimageurl");
                        likes=appobj.getString("Likes");
                        // Likes becomes a display label compared as text: "0" gives "", "1" gives
                        // "1 Like" and "7" gives "7 Likes".
                        if(likes.equals("0")){
                            likes ="";}
                        else if(likes.equals("1")) {
                            likes =likes + " Like";
                        }else {
                            likes =likes + " Likes";
                        }

                        userid=appobj.getString("userid");
                        pcatone=appobj.getString("pcatone");
                        pcattwo=appobj.getString("pcattwo");
                        pcatthree=appobj.getString("pcatthree");
                        pcatfour=appobj.getString("pcatfour");
                        // Keys are case-sensitive, so this one must arrive as "Pagenumber", like
                        // "Likes" above with its capital L.
                        pagenumber = appobj.getString("Pagenumber");

                        Log.i("FAV_POST_ID","F:"+fav_post_id.size());


                        for(int f=0;f<fav_post_id.size();f++){
                        }

                      // Items are appended in the order the server lists them.
                      arrayList1.add(newItem(category));
                    }

                     // A new adapter replaces any earlier one; getFirstNext later notifies this
                     // adapter1, so it must be set before a next page arrives.
                     adapter1=newAdapter(arrayList1);
                    recyclerView1.setAdapter(adapter1);
                    Log.i("ARRAY_LIST_1","A:"+arrayList1.size());
                    // Fifteen rows count as a full page, so page 2 is asked for at once without
                    // scrolling; a shorter page leaves further pages to the scroll listener. For
                    // example 15 rows chain getFirstNext, which raises pageno to 2, while 14 rows
                    // stop here.
                    if(jsonArray.length() == 15){
                        getFirstNext();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEYERROR","V:"+error.toString());
                // Errors are only logged; nothing is retried or shown, and the grid keeps whatever
                // it had.
                NetworkResponse networkResponse=error.networkResponse;
                if(error instanceof ServerError && networkResponse!=null){
                    try {
                        // For a server error that carried a body, the body is decoded with the
                        // charset named in its headers, falling back to utf-8, and logged.
                        String networkResponseString=new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers,"utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR","V:"+networkResponseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                // No headers are added beyond what Volley sets itself.
                Map<String,String> headers = new HashMap<>();

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try{
                    // Encodes the body as utf-8, matching getBodyContentType.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee){
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",requestBody,"utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString="";
                try {
                    // parseCharset takes the charset from the Content-Type header, with Volley's
                    // ISO-8859-1 default when none is named; if that charset is unsupported the
                    // platform default is used instead.
                    responseString=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    responseString=new String(response.data);
                }
                // parseCacheHeaders builds Volley's cache entry from the response's own headers.
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as utf-8 JSON.
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(request);
    }
    private void getFirstNext() {
        // pageno is raised before the request and not lowered on failure, so after page 2 fails
        // the next attempt asks for page 3.
        pageno=pageno+1;
        // Scrolling asks for no other page until this one is answered.
        loading=false;
        final String urlpath=listingUrl()+"&pageno="+pageno;
        Log.i("ANEXT_URL_CHECK","I:"+urlpath);
        RequestQueue requestQueue= VolleyQueue.get(context);
        JSONObject param=null;
        try {
            param=new JSONObject();
        } catch (Exception e){}
        final String requestBody=param.toString();
        StringRequest request=new StringRequest(Request.Method.POST, urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // loading is restored before parsing, so an empty or unreadable reply still lets
                // the next scroll ask again.
                loading=true;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    // An empty reply adds nothing and skips the notify below; pageno stays raised.
                    if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    JSONArray jsonArray = dataobj.getJSONArray("applist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appobj = jsonArray.getJSONObject(i);
                        postid = appobj.getString("postid");
                        tcatone=appobj.getString("tcatone");
                        if(!tcatone.equals("")) {
                            tcatone =tcatone + "/"; }
                        tcattwo=appobj.getString("tcattwo");
                        if(!tcattwo.equals("")) {
                            tcattwo =tcattwo + "/";
                        }
                        tcatthree=appobj.getString("tcatthree");
                        tcatfour=appobj.getString("tcatfour");
                        if(!tcatthree.equals("") || !tcatfour.equals("")){
                            if (tcatfour.equals("")) {
                                tcatthree =tcatthree;
                            }else {
                                tcatthree =tcatthree + "/";
                            }}
                        // Built exactly as in getFirst so items from every page show the same path
                        // form.
                        String category = (tcatone + tcattwo + tcatthree + tcatfour).trim().replaceAll("/+$", "");

                        imageurl = appobj.getString("imageurl");
                        commentscount = appobj.getString("commentscount");

                        channelid =appobj.getString("channelid");
                        createdate = appobj.getString("createdate");
                        posttitle = appobj.getString("posttitle");
                        postdescription = appobj.getString("postdescription");
                        postimageurl = appobj.getString("postimageurl");
                        pagenumber = appobj.getString("Pagenumber");
                        likes=appobj.getString("Likes");
                        if(likes.equals("0")){
                            likes ="";}
                        else if(likes.equals("1")) {
                            likes =likes + " Like";
                        }else {
                            likes =likes + " Likes";
                        }

                        isactive= appobj.getString("Pagenumber");
                        userid=appobj.getString("userid");

                        pcatone=appobj.getString("pcatone");
                        pcattwo=appobj.getString("pcattwo");
                        pcatthree=appobj.getString("pcatthree");
                        pcatfour=appobj.getString("pcatfour");



                        Log.i("FAV_POST_ID","F:"+fav_post_id.size());

                        // Appended after the items already shown, continuing the list from page 1.
                        arrayList1.add(newItem(category));
                    }
                    Log.i("ARRAY_LIST_2","A:"+arrayList1.size());
                    // adapter1 is the adapter installed by getFirst; notifyDataSetChanged makes it
                    // rebind the whole grid, new rows included.
                    adapter1.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Also restored on failure, so a failed page does not stop further scroll loading.
                loading=true;
                Log.e("VOLLEYERROR","V:"+error.toString());
                NetworkResponse networkResponse=error.networkResponse;
                if(error instanceof ServerError && networkResponse!=null){
                    try {
                        String networkResponseString=new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers,"utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR","V:"+networkResponseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try{
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee){
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",requestBody,"utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString="";
                try {
                    responseString=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    responseString=new String(response.data);
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(request);
    }

    /**
     * Posts the post held in tappedPostId as a favourite for this device. The response's applist
     * is read but nothing is stored from it.
     */
    private void addFavourite() {
        // ANDROID_ID from the secure settings is sent as the device key, as getFavourite does when
        // reading favourites.
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // tappedPostId is concatenated into the URL as it stands, and the same values are sent
        // again in the JSON body below.
        final String urlpath="https://api.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf="+deviceId+"&productid=1&postid="+tappedPostId+"&channelYid=CHANNEL_YID&channelid=1";
        Log.i("URL_FAV_ADD","A:"+urlpath);
        RequestQueue requestQueue= VolleyQueue.get(getActivity());
        JSONObject param=null;
        try {
            param=new JSONObject();
            param.put("pdsafasksdafklasdfjkasdfadf",deviceId);
            param.put("productid","1");
            param.put("postid",tappedPostId);
            param.put("channelYid","CHANNEL_YID");
            param.put("channelid","1");
        } catch (Exception e){}
        // Unlike the listing requests, this body carries fields, so it is the JSON object built
        // above rather than "{}".
        final String requestBody=param.toString();
        StringRequest request=new StringRequest(Request.Method.POST, urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    // A reply without data is ignored; fav_post_id is not updated by this request.
                    if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    // Only checks that applist exists; a missing array is reported through the
                    // catch below.
                    dataobj.getJSONArray("applist");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged only; nothing is shown on the screen either way.
                Log.e("VOLLEYERROR","V:"+error.toString());
                NetworkResponse networkResponse=error.networkResponse;
                if(error instanceof ServerError && networkResponse!=null){
                    try {
                        String networkResponseString=new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers,"utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR","V:"+networkResponseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }){
            // No headers are added beyond what Volley sets itself.
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try{
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee){
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",requestBody,"utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString="";
                try {
                    responseString=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    responseString=new String(response.data);
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(request);
    }

    private void getLanguageFilter() {

        // Page 1 of the filtered listing is built by inserting "1&pageno=1" between the two stored
        // parts, so UrlFilterOne must end where a value is expected. For example parts "A?x=" and
        // "&y=z" give "A?x=1&pageno=1&y=z".
        String urlpath = UrlFilterOne +"1&pageno=1"+ UrlFilterTwo;
        Log.i("MY_ALANG_URL","U:"+urlpath);
        RequestQueue requestQueue = VolleyQueue.get(getActivity());
        JSONObject param = null;
        try {
            param = new JSONObject();
        } catch (Exception e) {
        }

        // An empty object again; the filter lives entirely in the URL.
        final String requestBody = param.toString();
        StringRequest request = new StringRequest(Request.Method.POST, urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    // An empty reply returns before an adapter is installed, as in getFirst.
                    if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    JSONArray jsonArray = dataobj.getJSONArray("applist");
                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject appobj = jsonArray.getJSONObject(i);

                        postid = appobj.getString("postid");
                        tcatone=appobj.getString("tcatone");
                        if(!tcatone.equals("")) {
                            tcatone =tcatone + "/"; }
                        tcattwo=appobj.getString("tcattwo");
                        if(!tcattwo.equals("")) {
                            tcattwo =tcattwo + "/";
                        }
                        tcatthree=appobj.getString("tcatthree");
                        tcatfour=appobj.getString("tcatfour");
                        if(!tcatthree.equals("") || !tcatfour.equals("")){
                            if (tcatfour.equals("")) {
                                tcatthree =tcatthree;
                            }else {
                                tcatthree =tcatthree + "/";
                            }}
                        // Same category rule as the other listing handlers, so filtered and
                        // default items show paths in one form.
                        String category = (tcatone + tcattwo + tcatthree + tcatfour).trim().replaceAll("/+$", "");

                        imageurl = appobj.getString("imageurl");
                        commentscount = appobj.getString("commentscount");

                        channelid = appobj.getString("channelid");
                        createdate = appobj.getString("createdate");
                        posttitle = appobj.getString("posttitle");
                        postdescription = appobj.getString("postdescription");
                        postimageurl = appobj.getString("postimageurl");
                        likes = appobj.getString("Likes");
                        if (likes.equals("0")) {
                            likes = "";
                        } else if (likes.equals("1")) {
                            likes = likes + " Like";
                        } else {
                            likes = likes + " Likes";
                        }

                        userid = appobj.getString("userid");
                        pcatone = appobj.getString("pcatone");
                        pcattwo = appobj.getString("pcattwo");
                        pcatthree = appobj.getString("pcatthree");
                        pcatfour = appobj.getString("pcatfour");
                        pagenumber = appobj.getString("Pagenumber");

                        Log.i("FAV_POST_ID","F:"+fav_post_id.size());



                        // Filtered rows go into the same arrayList1 the default listing uses; only
                        // one source fills it per view creation.
                        arrayList1.add(newItem(category));
                    }
                    // Sets the grid's adapter over arrayList1; getLanguageFilterNext notifies this
                    // one.
                    adapter1=newAdapter(arrayList1);
                    recyclerView1.setAdapter(adapter1);
                    // A full page of 15 chains page 2 at once, as getFirst does for the default
                    // listing.
                    if(jsonArray.length() == 15){
                        getLanguageFilterNext();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are logged only, as for the default listing.
                Log.e("VOLLEYERROR", "V:" + error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String networkResponseString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR", "V:" + networkResponseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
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
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    responseString = new String(response.data);
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        requestQueue.add(request);
    }

    private void getLanguageFilterNext() {
        // Raised before use and not lowered on failure: the first call asks for page 2, and after
        // a failed page 2 the next asks for page 3.
        fpgno=fpgno + 1;
        // Blocks further scroll requests until this one answers.
        loading=false;
        // Only the page number differs from the page-1 URL; with parts "A?x=" and "&y=z" and fpgno
        // 3 this gives "A?x=1&pageno=3&y=z".
        String urlpath = UrlFilterOne +"1&pageno="+fpgno+ UrlFilterTwo;
        Log.i("MY_LANG_URL_NEXT","U:"+urlpath);
        // Uses the context kept from onCreateView, as this may run from a response callback.
        RequestQueue requestQueue = VolleyQueue.get(context);
        JSONObject param = null;
        try {
            param = new JSONObject();
        } catch (Exception e) {
        }

        final String requestBody = param.toString();
        StringRequest request = new StringRequest(Request.Method.POST, urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Restored first so any outcome of parsing leaves scrolling able to ask again.
                loading=true;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    JSONArray jsonArray = dataobj.getJSONArray("applist");
                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject appobj = jsonArray.getJSONObject(i);

                        postid = appobj.getString("postid");
                        tcatone=appobj.getString("tcatone");
                        if(!tcatone.equals("")) {
                            tcatone =tcatone + "/"; }
                        tcattwo=appobj.getString("tcattwo");
                        if(!tcattwo.equals("")) {
                            tcattwo =tcattwo + "/";
                        }
                        tcatthree=appobj.getString("tcatthree");
                        tcatfour=appobj.getString("tcatfour");
                        if(!tcatthree.equals("") || !tcatfour.equals("")){
                            if (tcatfour.equals("")) {
                                tcatthree =tcatthree;
                            }else {
                                tcatthree =tcatthree + "/";
                            }}
                        String category = (tcatone + tcattwo + tcatthree + tcatfour).trim().replaceAll("/+$", "");

                        imageurl = appobj.getString("imageurl");
                        commentscount = appobj.getString("commentscount");

                        channelid = appobj.getString("channelid");
                        createdate = appobj.getString("createdate");
                        posttitle = appobj.getString("posttitle");
                        postdescription = appobj.getString("postdescription");
                        postimageurl = appobj.getString("postimageurl");
                        likes = appobj.getString("Likes");
                        if (likes.equals("0")) {
                            likes = "";
                        } else if (likes.equals("1")) {
                            likes = likes + " Like";
                        } else {
                            likes = likes + " Likes";
                        }

                        userid = appobj.getString("userid");
                        pcatone = appobj.getString("pcatone");
                        pcattwo = appobj.getString("pcattwo");
                        pcatthree = appobj.getString("pcatthree");
                        pcatfour = appobj.getString("pcatfour");
                        pagenumber = appobj.getString("Pagenumber");



                        // Appended after the rows already shown.
                        arrayList1.add(newItem(category));
                    }
                    // Notifies the adapter installed by getLanguageFilter.
                    adapter1.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure also clears the block on scroll requests.
                loading=true;
                Log.e("VOLLEYERROR", "V:" + error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String networkResponseString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR", "V:" + networkResponseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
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
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    responseString = new String(response.data);
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        requestQueue.add(request);
    }

    /**
     * Loads page 1 of this device's favourite post ids into fav_post_id and keeps requesting pages
     * while they come back full.
     */
    private void getFavourite() {
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);


        // Page 1 is fixed in the URL; getFavouriteNext continues from pgno.
        final String urlpath = "https://api.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf="+deviceId+"&productid=2&pageno=1&channelYid=CHANNEL_YID&channelid=1";
        Log.i("URL_FAVOURITE","F:"+urlpath);
        RequestQueue requestQueue = VolleyQueue.get(getActivity());
        JSONObject param = null;

        try {
            param = new JSONObject();

        } catch (Exception e) {
        }

        final String requestBody = param.toString();
        StringRequest request = new StringRequest(Request.Method.POST, urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    Log.i("MY_JSON_OBJ","O:"+dataobj);
                   // An empty reply ends the chain here with fav_post_id unchanged.
                   if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    JSONArray jsonArray = dataobj.getJSONArray("applist");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appobj = jsonArray.getJSONObject(i);

                        // imageurl and postid are the same scratch fields the listing handlers
                        // use; Volley delivers responses one at a time on the main thread, so a
                        // favourites reply cannot run in the middle of a listing row.
                        imageurl = appobj.getString("imageurl");
                        postid = appobj.getString("postid");
                        // Ids are added as given, with no check for ones already present.
                        fav_post_id.add(postid);

                    }

                    Log.i("MY_FAV_ID","F:"+fav_post_id.size());
                    // Fifteen ids count as a full page, so the next page is requested; fewer ends
                    // the chain.
                    if(jsonArray.length() == 15){
                        getFavouriteNext();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged only; an error ends the chain, and the ids gathered so far stay.
                Log.e("VOLLEYERROR", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String networkResponseString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR", networkResponseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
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
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    responseString = new String(response.data);
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(request);
    }

    private void getFavouriteNext() {
        // Raised before the request, so the first follow-up asks for page 2 and each later one for
        // the next.
        pgno=pgno+1;
        // Called from a response, which can arrive after the fragment has left its activity, so
        // this uses the context kept from onCreateView.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String urlpath = "https://api.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf="+deviceId+"&productid=2&pageno="+pgno+"&channelYid=CHANNEL_YID&channelid=1";
        Log.i("URL_FAVOURITE_NEXT","F:"+urlpath);
        // Same queue source as the other follow-up requests, using the kept context.
        RequestQueue requestQueue = VolleyQueue.get(context);
        JSONObject param = null;

        try {
            param = new JSONObject();

        } catch (Exception e) {
        }

        final String requestBody = param.toString();
        StringRequest request = new StringRequest(Request.Method.POST, urlpath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    Log.i("MY_JSON_OBJ","O:"+dataobj);
                    // An empty page stops the chain.
                    if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    JSONArray jsonArray = dataobj.getJSONArray("applist");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appobj = jsonArray.getJSONObject(i);

                        imageurl = appobj.getString("imageurl");
                        postid = appobj.getString("postid");
                        fav_post_id.add(postid);

                    }

                    Log.i("MY_FAV_ID","F:"+fav_post_id.size());
                    // Calls itself for as long as pages come back with 15 ids; a short page, an
                    // empty reply, a parse failure or an error stops it.
                    if(jsonArray.length() == 15){
                        getFavouriteNext();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are logged and end the chain.
                Log.e("VOLLEYERROR", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String networkResponseString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        Log.i("VOLLEYRESPOSNSEERROR", networkResponseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends the empty object as utf-8, matching the declared content type.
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
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    responseString = new String(response.data);
                }
                // Decoded as in the other requests: the header charset, else the platform default.
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(request);
    }
}
