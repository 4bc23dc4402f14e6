package com.elreto.memesemissary;

/**
 * Home's grid for the backend's "Trending" category.
 */
public class TrendFragment extends HomeFragment {

    @Override
    String listingUrl() {
        return super.listingUrl() + "&tcatone=Trending";
    }
}
