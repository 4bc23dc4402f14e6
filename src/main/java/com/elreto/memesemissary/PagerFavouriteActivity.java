package com.elreto.memesemissary;

/**
 * Swipes through the images of this device's favourites ("LoadUrl"), opened at "Position".
 */
public class PagerFavouriteActivity extends PagerActivity {

    @Override
    int layout() {
        return R.layout.activity_pager_favourite;
    }

    @Override
    String loadUrl() {
        return getIntent().getStringExtra("LoadUrl");
    }

    @Override
    int startAt() {
        return getIntent().getIntExtra("Position", 0);
    }
}
