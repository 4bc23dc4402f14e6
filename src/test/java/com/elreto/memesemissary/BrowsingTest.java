package com.elreto.memesemissary;

import static com.elreto.memesemissary.TestBackend.fragment;
import static com.elreto.memesemissary.TestBackend.idleUntil;
import static com.elreto.memesemissary.TestBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The grids, favourites and the image pagers, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    MainActivity activity;
    String device = "device-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    private String storedFavourites() throws Exception {
        return TestBackend.post("https://favourites.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf=" + device);
    }

    private RecyclerView grid(HomeFragment tab) throws Exception {
        final RecyclerView grid = tab.getView().findViewById(R.id.recycler_view1);
        idleUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    private List<Object> items(RecyclerView grid) {
        return ((Adapter4) grid.getAdapter()).recyclerViewItems;
    }

    private HomeFragment openTab(int index, Class<? extends HomeFragment> type) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(activity, type);
    }

    @Test
    public void homeChainsFullPagesAndLoadsMoreOnScroll() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = fragment(activity, HomeFragment.class);
        final RecyclerView grid = grid(home);
        idleUntil(() -> grid.getAdapter().getItemCount() == 30);
        grid.scrollBy(0, 100000);
        // More scrolling at the end while that page is on its way asks for it only once.
        grid.scrollBy(0, -50);
        grid.scrollBy(0, 50);
        idleUntil(() -> grid.getAdapter().getItemCount() == 36);
        assertEquals(3, home.pageno);
        Model1 first = (Model1) items(grid).get(0), last = (Model1) items(grid).get(35);
        assertEquals("Cats meme 1", first.getTitle());
        assertEquals("3", last.getText_views());
        // Every request goes through one queue, whose four network threads serve them all.
        assertEquals(4, TestBackend.dispatchers());
    }

    @Test
    public void leavingWhileFavouritesPageInDoesNotCrash() throws Exception {
        for (int post = 101; post <= 116; post++) {
            TestBackend.post("https://favourites.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf=" + device + "&productid=1&postid=" + post);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleUntil(() -> fragment(activity, HomeFragment.class).fav_post_id.size() == 16);
        // The tab's first pages are asked for here and answered only after the screen is gone.
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(4).select();
        final FavouriteFragment tab = fragment(activity, FavouriteFragment.class);
        controller.pause().stop().destroy();
        idleUntil(() -> tab.fav_post_id.size() == 16 && tab.pageno == 2);
    }

    @Test
    public void filterPreferencesLoadTheFilteredListing() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Filter", Context.MODE_PRIVATE).edit()
                .putString("filter", "Movies")
                .putString("URL_INTENT_ONE", "https://api.example/api/memes/listings.ashx?channelYid=CHANNEL_YID&tcatone=Movies&productid=")
                .putString("URL_INTENT_TWO", "").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> items = items(grid(fragment(activity, HomeFragment.class)));
        assertEquals(12, items.size());
        for (Object item : items) {
            assertEquals("Movies", ((Model1) item).getText_details().split("/")[0]);
        }
    }

    @Test
    public void trendAndMovieTabsShowOnlyTheirCategoryAndShortPagesEndTheChain() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] categories = {"Trending", "Movies"};
        Class<?>[] tabs = {TrendFragment.class, MovieFragment.class};
        for (int t = 0; t < 2; t++) {
            @SuppressWarnings("unchecked")
            RecyclerView grid = grid(openTab(t + 1, (Class<? extends HomeFragment>) tabs[t]));
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(12, grid.getAdapter().getItemCount());
            for (Object item : items(grid)) {
                assertEquals(categories[t], ((Model1) item).getText_details().split("/")[0]);
            }
        }
    }

    @Test
    public void listingRulesForLikesCategoryAndEmptyData() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> items = items(grid(fragment(activity, HomeFragment.class)));
        // Likes in the seed: post 105 has 0, 101 has 1, 102 has 12.
        assertEquals("", ((Model1) items.get(4)).getTvlike1());
        assertEquals("1 Like", ((Model1) items.get(0)).getTvlike1());
        assertEquals("12 Likes", ((Model1) items.get(1)).getTvlike1());
        assertEquals("Trending", ((Model1) items.get(0)).getText_details());
        assertEquals("Trending/Classic", ((Model1) items.get(3)).getText_details());
        assertEquals("Movies/Classic/Old", ((Model1) items.get(7)).getText_details());

        RuntimeEnvironment.getApplication().getSharedPreferences("Filter", Context.MODE_PRIVATE).edit()
                .putString("filter", "none")
                .putString("URL_INTENT_ONE", "https://api.example/api/memes/listings.ashx?channelYid=CHANNEL_YID&tcatone=None&productid=")
                .putString("URL_INTENT_TWO", "").commit();
        MainActivity filtered = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView empty = fragment(filtered, HomeFragment.class).getView().findViewById(R.id.recycler_view1);
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(empty.getAdapter());
    }

    @Test
    public void starsAddFavouritesThatTheFavouritesTabLists() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = grid(fragment(activity, HomeFragment.class));
        View card = home.getChildAt(2);
        // The first tap selects the card, which arms its star; the star's own tap then adds it.
        tap(home, card);
        tap(home, card.findViewById(R.id.star));
        Thread.sleep(500);

        final RecyclerView videos = grid(openTab(3, VideoFragment.class));
        View videoCard = videos.getChildAt(1);
        videoCard.findViewById(R.id.star).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Added to Favourite", ((TextView) snackbar).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("empty", videoCard.findViewById(R.id.star).getTag());
        // A star left alone is stored when its snackbar closes; the one undone above never is.
        View kept = videos.getChildAt(2);
        ImageView star = kept.findViewById(R.id.star);
        star.performClick();
        assertEquals(R.drawable.ic_star_gold_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        idleUntil(() -> storedFavourites().contains("\"postid\":\"503\""));
        assertFalse(storedFavourites().contains("\"postid\":\"502\""));
        // The starred card's holder, bound to another clip, shows that clip's empty star.
        videos.getAdapter().onBindViewHolder(videos.getChildViewHolder(kept), 7);
        assertEquals(R.drawable.download, shadowOf(star.getDrawable()).getCreatedFromResId());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView favourites = grid(openTab(4, FavouriteFragment.class));
        idleUntil(() -> favourites.getAdapter().getItemCount() == 2);
        assertEquals("103", ((Model1) items(favourites).get(0)).getTvdislike1());
        assertEquals("503", ((Model1) items(favourites).get(1)).getTvdislike1());

        // A tap on a favourite opens the favourites pager at that position.
        favourites.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerFavouriteActivity.class.getName(), intent.getComponent().getClassName());
        final PagerFavouriteActivity pager = Robolectric.buildActivity(PagerFavouriteActivity.class, intent).setup().get();
        idleUntil(() -> pager.viewPager.getAdapter() != null);
        assertEquals(2, pager.viewPager.getAdapter().getCount());
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertTrue(pager.images.get(1).endsWith("/503.mp4"));
    }

    @Test
    public void homeImageOpensThePagerAtThatImage() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = grid(fragment(activity, HomeFragment.class));
        home.getChildAt(4).findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("105.jpg", intent.getStringExtra("MyImageUrl"));
        final PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        idleUntil(() -> pager.viewPager.getAdapter() != null);
        ViewPager viewPager = pager.viewPager;
        assertEquals(15, viewPager.getAdapter().getCount());
        assertEquals(4, viewPager.getCurrentItem());
        viewPager.arrowScroll(View.FOCUS_RIGHT);
        viewPager.setCurrentItem(5);
        assertTrue(pager.images.get(viewPager.getCurrentItem()).endsWith("/106.jpg"));
    }
}
