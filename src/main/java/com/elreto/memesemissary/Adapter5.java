/*
 * Fills card5 rows in a RecyclerView from a list of Model3 items, setting their text views and
 * loading thumbnails with Glide. A row's star turns gold on tap and raises a snackbar with UNDO.
 * If the snackbar closes without UNDO, addFavourite sends a Volley POST to the favourites
 * endpoint. The request carries that row's id, taken from its tvdislike1 view, and the device's
 * ANDROID_ID. The tap handlers and addFavourite share one post_id field, which must hold the right
 * id just before each send.
 */
package com.elreto.memesemissary;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType never returns anything but RECENT_TYPE, so only that type inflates and binds
     * a card.
     */
    private static final int RECENT_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    private static final int OWN_AD_VIEW_TYPE = 2;
    /**
     * One charset serves three purposes: encoding the request body, labelling it in Content-Type,
     * and decoding server error bodies when the reply names none.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Gives access to the content resolver for ANDROID_ID and to the shared request queue.
     */
    Context context;
    /**
     * Held by reference from the caller, so the row count is its current size and changes show
     * after the adapter is notified.
     */
    List<Object> recyclerViewItems;
    int row_index = -1;
    /**
     * One field for all rows: a star handler sets it right before addFavourite reads it, so the
     * request carries whichever id was written last.
     */
    String post_id;


    public Adapter5(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // With RECENT_TYPE as the only type ever returned, the default branch returning null is
        // not reached.
        switch (viewType) {
            case RECENT_TYPE:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card5, viewGroup, false);
                return new Adapter5.ProductViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {
            case RECENT_TYPE:

                final Adapter5.ProductViewHolder productHolder = (Adapter5.ProductViewHolder) holder;
                // Items must be Model3 instances, as the view type is the same for any class;
                // another object fails this cast with ClassCastException.
                final Model3 product = (Model3) recyclerViewItems.get(position);

                productHolder.tv.setText(product.getTitle());
                // equals is called on getTitle's result, so it must be non-null; getTvlike1 and
                // getText_views below carry the same requirement.
                if (product.getTitle().equals("")) {
                    productHolder.tv.setText("");
                }
                productHolder.duration.setText(product.getDuration());
                final String img = product.getImg();
                // A recycled holder may still show the gold star of the row it held before.
                productHolder.star.setImageResource(R.drawable.download);

                post_id = productHolder.tvdislike1.getText().toString();


                // Tapping the thumbnail only logs, using the link this bind places in the videoCon
                // view further down.
                productHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoCon = productHolder.videoCon.getText().toString();
                        String tvlike1 = product.getTvlike1();
                        productHolder.tvlike1.setText(tvlike1);
                        // Keeps the text after the last slash: "x/y/clip.mp4" has its last slash
                        // at 3, so "clip.mp4" is logged, while a link with no slash gives -1 and
                        // stays whole.
                        Log.i("MU_URL", "M:" + videoCon.substring(videoCon.lastIndexOf("/") + 1, videoCon.length()) + tvlike1);
                    }
                });

                productHolder.star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reread from this row's own view so the request carries this row's id
                        // rather than the id of the last bound row.
                        post_id = productHolder.tvdislike1.getText().toString();
                        // A final copy lets the dismiss callback send this tap's id even if later
                        // binds have overwritten post_id before the snackbar closes.
                        final String tapped = post_id;
                        // The flag is a one-element array so the UNDO handler can change it and
                        // the separate dismiss callback can read the change; a captured plain
                        // local must stay effectively final.
                        final boolean[] undone = {false};

                        // The star turns gold immediately, while the server is only contacted once
                        // the snackbar closes.
                        productHolder.star.setImageResource(R.drawable.ic_star_gold_24dp);
                        Snackbar.make(productHolder.card, "Added to Favourite", Snackbar.LENGTH_LONG)
                                .setAction("UNDO", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Snackbar calls onDismissed even after its action is
                                        // tapped, so this flag is what makes that callback skip
                                        // addFavourite.
                                        undone[0] = true;
                                        productHolder.star.setImageResource(R.drawable.download);
                                        productHolder.star.setTag("empty");
                                        Snackbar.make(productHolder.card, "Removed from Favourite", Snackbar.LENGTH_SHORT).show();
                                    }
                                })
                                // The favourite is sent once the snackbar closes, unless UNDO was
                                // tapped, so an undone star leaves nothing stored.
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        if (!undone[0]) {
                                            // addFavourite takes no argument and reads the field,
                                            // so the field is set back to this tap's id just
                                            // before calling it.
                                            post_id = tapped;
                                            addFavourite();
                                        }
                                    }
                                }).show();
                    }
                });

                // Glide displays the placeholder, then a half-size preview, then the image scaled
                // to 200 by 200 pixels, keeping source and resized copies in its disk cache;
                // loading into this view drops any load still pending from the holder's previous
                // row.
                Glide.with(holder.itemView.getContext())
                        .load(img)
                        .thumbnail(0.5f)
                        .override(200, 200)
                        .placeholder(R.mipmap.loading_small)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(productHolder.itemImage);

                productHolder.videoCon.setText(product.getVideoCon());

                productHolder.tvlike1.setText(product.getTvlike1());
                if (product.getTvlike1().equals("")) {
                    productHolder.tvlike1.setText("");
                }
                // The star handler takes the post id from this view's text, so this is the link
                // between a star tap and this row's product.
                productHolder.tvdislike1.setText(product.getTvdislike1());

                productHolder.text_details.setText(product.getText_details());

                productHolder.text_views.setText(product.getText_views());
                if (product.getText_views().equals("")) {
                    productHolder.text_views.setText("");
                }
                productHolder.tvdesc1.setText(product.getTvdesc1());
                break;

            case BANNER_AD_VIEW_TYPE:
                //Nothing
                break;

            case OWN_AD_VIEW_TYPE:
            default:
                //Nothing
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Logs the item's class each time; get(position) requires a position inside the list.
        Log.d("Testclass", recyclerViewItems.get(position).getClass().toString().trim());
        // Both branches return RECENT_TYPE, so every item is bound as one.
        if (recyclerViewItems.get(position) instanceof Model3) {
            return RECENT_TYPE;
        }
        else return RECENT_TYPE;
    }

    // Sends the current post_id to the favourites endpoint as a JSON POST.
    private void addFavourite() {

        // The device's ANDROID_ID is sent in both the query string and the JSON body to identify
        // it to the server.
        String Android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The query string repeats the five fields that also go into the JSON body below.
        String ui = "https://favourites.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf=" + Android_id + "&productid=1&postid=" + post_id + "&channelYid=CHANNEL_YID_PLACEHOLDER&channelid=1";
        Log.i("URL_FAV_ADD", "A:" + ui);
        // Every call shares the app's one queue.
        RequestQueue queue = VolleyQueue.get(context);
        // These puts throw only for a null key or a non-finite number, so with string values the
        // catch stays silent and object is non-null when toString runs.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("pdsafasksdafklasdfjkasdfadf", Android_id);
            object.put("productid", "1");
            object.put("postid", post_id);
            object.put("channelYid", "CHANNEL_YID_PLACEHOLDER");
            object.put("channelid", "1");
        } catch (Exception e) {
        }
        final String requestBody = object.toString();

        // Volley hands the reply to this listener on the main thread, after parseNetworkResponse
        // below has decoded it to text.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ui, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // A missing or non-object "data" gives null and is passed over. A non-empty
                    // data lacking an "applist" array throws JSONException, which, like a non-JSON
                    // reply, is only printed.
                    JSONObject dataObj = jsonObject.optJSONObject("data");

                    if (dataObj != null && dataObj.length() != 0) {
                        dataObj.getJSONArray("applist");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEYERROR", "V:" + error.toString());
                NetworkResponse response = error.networkResponse;

                // The body is decoded only for ServerError with a response attached; every other
                // failure logs just the error text above.
                if (error instanceof ServerError && response != null) {
                    try {
                        // Uses the charset named in the Content-Type header, defaulting to utf-8.
                        Log.i("VOLLEYRESPOSNSEERROR", "V:" + new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET)));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds no headers of its own; getBodyContentType supplies the content type.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    if (requestBody != null) {
                        // Sends the JSON text as UTF-8 bytes; an unsupported charset would leave
                        // the request without a body.
                        return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);

                    }
                    return null;
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, PROTOCOL_CHARSET);
                    return null;

                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString;
                try {
                    // With no default given, parseCharset assumes ISO-8859-1 when the header names
                    // no charset; an unknown named charset lands in the catch, which uses the
                    // platform default.
                    responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                } catch (UnsupportedEncodingException uee) {
                    responseString = new String(response.data);

                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + PROTOCOL_CHARSET;
            }
        };

        // Queuing starts the request in the background, so this method returns before the server
        // replies.
        queue.add(stringRequest);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it moves whenever rows are inserted or removed in front
        // of it.
        return position;
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Resolves the card's child views once per inflate; card hosts the snackbars and star is the
     * favourite toggle.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView duration, tv, videoCon, text_details, text_views, tvlike1, tvdislike1, tvdesc1;
        CardView card;
        ImageView itemImage, star;

        public ProductViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view_continue);
            duration = itemView.findViewById(R.id.text_duration);
            tv = itemView.findViewById(R.id.text_title);
            itemImage = itemView.findViewById(R.id.thumbnail);
            videoCon = itemView.findViewById(R.id.videoCon);
            text_details = itemView.findViewById(R.id.text_details);
            text_views = itemView.findViewById(R.id.text_views);
            tvlike1 = itemView.findViewById(R.id.tvlike1);
            tvdislike1 = itemView.findViewById(R.id.tvdislike1);
            tvdesc1 = itemView.findViewById(R.id.tvdesc1);
            star = itemView.findViewById(R.id.star);
        }
    }

}
