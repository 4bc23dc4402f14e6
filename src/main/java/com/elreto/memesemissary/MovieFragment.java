package com.elreto.memesemissary;

/**
 * Home's grid for the backend's "Movies" category.
 */
public class MovieFragment extends HomeFragment {

    @Override
    String listingUrl() {
        return super.listingUrl() + "&tcatone=Movies";
    }
}
