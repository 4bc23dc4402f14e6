/*
 * Feeds a ViewPager with one page per image URL; each page is inflated from pager_layout and its
 * image is loaded with Glide. The four lists passed in run in parallel, indexed by page position,
 * and the page count comes from the image list alone. Each page's view serves as its own key,
 * which links instantiateItem, isViewFromObject and destroyItem. No state is saved across
 * recreation.
 */
package com.elreto.memesemissary;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;

import java.util.List;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private List<String> imageModelArrayList,ptype,re_url,likes;
    private LayoutInflater inflater;
    private Context context;
    Activity activity;
    String p_type, redirect_url,likecount;
    TelephonyManager mngr;
    public static final String UserIMINO = "imeino";
    String imageUrl;
    String imei;
    float x1, x2, y1, y2;

    public PagerAdapter(Context context, List<String> imageModelArrayList,List<String> re_url,List<String> ptype,List<String> likes) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        this.re_url = re_url;
        this.ptype = ptype;
        this.likes = likes;
        inflater = LayoutInflater.from(context);
    }


    public Activity getActivity() {
        return activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The other three lists are read at the same position, so each must be at least as long as
        // the image list or instantiateItem throws.
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        View imageLayout = inflater.inflate(R.layout.pager_layout, view, false);
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        imageUrl = imageModelArrayList.get(position);

        Glide.with(context).load(imageUrl).into(imageView);

        // These fields are overwritten each time a page is built, so they hold the values of the
        // last page instantiated, which the pager may have created ahead of the page on screen.
        redirect_url = re_url.get(position);
        p_type = ptype.get(position);
        likecount = likes.get(position);

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the match is plain equality
        // with that view.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


    @Override
    public Parcelable saveState() {
        // Because this returns null and restoreState does nothing, the adapter keeps nothing
        // across recreation.
        return null;
    }

    private boolean visible = false;
    LinearLayout mControlsView;

    ActionBar actionBar;
}
