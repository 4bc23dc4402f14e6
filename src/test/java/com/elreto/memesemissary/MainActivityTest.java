/*
 * Builds MainActivity and checks that its tab bar and pager agree: five tabs in a fixed order,
 * each title matched to the fragment class the pager's MyAdapter returns at that position.
 * Selecting a tab moves the pager, and three options menu items each start their own screen.
 */
package com.elreto.memesemissary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFiveTabsAndMenuOpensEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        String[] titles = {"Home", "Trend", "Movie", "Video", "Favourite"};
        Class<?>[] pages = {HomeFragment.class, TrendFragment.class, MovieFragment.class, VideoFragment.class, FavouriteFragment.class};
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // The cast requires the pager's adapter to be a MyAdapter; position i must hold the
            // fragment class paired with titles[i].
            assertEquals(pages[i], ((MyAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // Selecting tab 3 moves the pager to page 3, so the tab layout and pager are linked.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());

        // items[i] pairs with screens[i]; each click records one started activity, which is read
        // before the next click.
        int[] items = {R.id.meme_editor, R.id.notification_settings, R.id.settings};
        Class<?>[] screens = {Main2Activity.class, NotificationActivity.class, MoreActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
