/*
 * Binds a list of Model1 items to card4 rows in a RecyclerView. Each bind copies the item's fields
 * into the card's text views and loads its thumbnail with Glide. Tapping a thumbnail opens
 * PagerFavouriteActivity. The intent carries a favourites URL built from the device's ANDROID_ID,
 * a "from" marker and the tapped row's index. No network call is made here; the adapter only hands
 * the URL to that activity.
 */
package com.elreto.memesemissary;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class Adapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only RECENT_TYPE, so the other two constants never lead to an
     * inflated view.
     */
    private static final int RECENT_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    private static final int OWN_AD_VIEW_TYPE = 2;
    Context context;
    /**
     * Kept by reference from the caller; its size is the row count.
     */
    List<Object> recyclerViewItems;
    int row_index = -1;


    public Adapter4(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Because the view type is always RECENT_TYPE, the default branch returning null is never
        // reached.
        switch (viewType) {
            case RECENT_TYPE:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card4, viewGroup, false);
                return new Adapter4.ProductViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {
            case RECENT_TYPE:

                final Adapter4.ProductViewHolder productHolder = (Adapter4.ProductViewHolder) holder;
                // Every item must be a Model1, since the view type does not check the class; any
                // other object throws ClassCastException here.
                final Model1 product = (Model1) recyclerViewItems.get(position);

                productHolder.tv.setText(product.getTitle());
                // getTitle must return non-null, because equals is called on the result;
                // getTvlike1 and getText_views below need the same.
                if (product.getTitle().equals("")) {
                    productHolder.tv.setText("");
                }
                productHolder.duration.setText(product.getDuration());
                final String img = product.getImg();

                // The listener captures this bind's position and product, so each card opens the
                // pager at its own index.
                productHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Android_id = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // This URL carries the device id and the two channel fields but no post
                        // id, so it names the device's favourites as a whole.
                        String ui = "https://favourites.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf=" + Android_id + "&channelYid=CHANNEL_YID_PLACEHOLDER&channelid=1";
                        Intent intent = new Intent(context, PagerFavouriteActivity.class);
                        intent.putExtra("LoadUrl", ui);
                        intent.putExtra("from", "Fav");
                        intent.putExtra("Position", position);
                        // No FLAG_ACTIVITY_NEW_TASK is set, so this call needs context to be an
                        // Activity.
                        context.startActivity(intent);
                    }
                });

                // Shows the placeholder, then a half-size thumbnail, then the image scaled to 200
                // by 200 pixels, with both source and resized copies cached on disk.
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

        // Logs each item's class on every call; position must be inside the list for get to
        // succeed.
        Log.d("Testclass", recyclerViewItems.get(position).getClass().toString().trim());
        // Both branches return RECENT_TYPE, so every item is bound as one.
        if (recyclerViewItems.get(position) instanceof Model1) {
            return RECENT_TYPE;
        } else return RECENT_TYPE;
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the card's child views once per inflate, so each bind only sets their values.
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
