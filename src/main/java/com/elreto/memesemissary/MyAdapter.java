/*
 * Supplies fragments for a tabbed ViewPager, mapping positions 0 to 4 to HomeFragment,
 * TrendFragment, MovieFragment, VideoFragment and FavouriteFragment. The page count comes from the
 * constructor argument. The fragment manager passed there is kept so existing fragments can be
 * looked up before new ones are created.
 */
package com.elreto.memesemissary;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;
    private FragmentManager objfragment;

    public MyAdapter(Context context, FragmentManager fm,int Numoftabs) {
        super(fm);
        myContext = context;
        this.totalTabs = Numoftabs;
        objfragment = fm;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Each position first looks for a fragment tagged with its own number (position 2 looks up
        // tag "2") and returns it if found, otherwise a fresh instance. Positions other than 0 to
        // 4 return null, so the tab count given to the constructor is expected to be at most five.
        switch (position) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) objfragment.findFragmentByTag(String.valueOf(position));

                return (homeFragment == null) ? new HomeFragment() : homeFragment;
            case 1:
                TrendFragment trendFragment = (TrendFragment) objfragment.findFragmentByTag(String.valueOf(position));

                return (trendFragment == null) ? new TrendFragment() : trendFragment;
            case 2:
                MovieFragment movieFragment = (MovieFragment) objfragment.findFragmentByTag(String.valueOf(position));

                return (movieFragment == null) ? new MovieFragment() : movieFragment;
            case 3:
                VideoFragment videoFragment = (VideoFragment) objfragment.findFragmentByTag(String.valueOf(position));

                return (videoFragment == null) ? new VideoFragment() : videoFragment;
            case 4:
                FavouriteFragment favouriteFragment = (FavouriteFragment) objfragment.findFragmentByTag(String.valueOf(position));

                return (favouriteFragment == null) ? new FavouriteFragment() : favouriteFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every item has changed on notifyDataSetChanged, so it
        // rebuilds all pages instead of keeping the current ones.
        return POSITION_NONE;
    }
}
