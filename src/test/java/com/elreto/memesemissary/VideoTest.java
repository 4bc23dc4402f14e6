package com.elreto.memesemissary;

import static com.elreto.memesemissary.TestBackend.fragment;
import static com.elreto.memesemissary.TestBackend.idleUntil;
import static com.elreto.memesemissary.TestBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The Video tab and the video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    static final String MEDIA = "https://api.example/media/";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static VideoActivity open(String page, int videoId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.ARG_VIDEO_URL, MEDIA + (501 + videoId + 15 * (Integer.parseInt(page) - 1)) + ".mp4")
                .putExtra("Pagenumber", page).putExtra("VideoId", videoId);
        final VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        idleUntil(() -> activity.recyclerView1.getAdapter() != null);
        return activity;
    }

    private static ShadowVideoView player(VideoActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.videoView));
    }

    @Test
    public void videoTabOpensThePlayingClip() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        final RecyclerView grid = fragment(main, VideoFragment.class).getView().findViewById(R.id.recycler_view1);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
        tap(grid, grid.getChildAt(2));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MEDIA + "503.mp4", intent.getStringExtra(VideoActivity.ARG_VIDEO_URL));
        assertEquals("1", intent.getStringExtra("Pagenumber"));
        assertEquals(2, intent.getIntExtra("VideoId", -1));

        final VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(MEDIA + "503.mp4", player(video).getVideoURIString());
        idleUntil(() -> video.recyclerView1.getAdapter() != null);
        assertEquals(15, video.recyclerView1.getAdapter().getItemCount());
        video.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picturesArePngsOfTheClipAndPagesCountOn() throws Exception {
        final VideoActivity activity = open("1", 0);
        Model3 first = (Model3) ((Adapter5) activity.recyclerView1.getAdapter()).recyclerViewItems.get(0);
        assertEquals(MEDIA + "501.png", first.getImg());
        assertEquals(MEDIA + "501.mp4", first.getVideoCon());
        activity.recyclerView1.scrollBy(100000, 0);
        // More scrolling at the end while that page is on its way asks for it only once.
        activity.recyclerView1.scrollBy(-50, 0);
        activity.recyclerView1.scrollBy(50, 0);
        idleUntil(() -> activity.recyclerView1.getAdapter().getItemCount() == 20);
        assertEquals(MEDIA + "520.mp4", activity.videoLink.get(19));
        assertEquals(2, (int) ReflectionHelpers.getField(activity, "pno"));
        assertEquals(4, TestBackend.dispatchers());

        VideoActivity second = open("2", 0);
        assertEquals(5, second.recyclerView1.getAdapter().getItemCount());
        assertEquals(MEDIA + "516.mp4", second.videoLink.get(0));
    }

    @Test
    public void completionsAdvanceThroughThePageAndAskForAnAd() throws Exception {
        VideoActivity activity = open("1", 2);
        ShadowVideoView player = player(activity);
        // The first completion plays two links in a row and ends on the one after the starting clip.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "504.mp4", player.getVideoURIString());
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "505.mp4", player.getVideoURIString());
        player.getOnCompletionListener().onCompletion(null);
        assertFalse(activity.interstitial.isLoading());
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "507.mp4", player.getVideoURIString());
        assertTrue(activity.interstitial.isLoading());
        assertEquals(6, activity.adcount);
    }

    @Test
    public void theLastLoadedClipStaysAtItsEndAndNoUrlFinishes() throws Exception {
        ShadowVideoView player = player(open("1", 13));
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "515.mp4", player.getVideoURIString());
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "515.mp4", player.getVideoURIString());
        player = player(open("2", 4));
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "520.mp4", player.getVideoURIString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("Pagenumber", "1");
        assertTrue(Robolectric.buildActivity(VideoActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void aTappedThumbnailPlaysAndItsStarReachesTheStandIn() throws Exception {
        String device = "video-" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        VideoActivity activity = open("1", 0);
        RecyclerView list = activity.recyclerView1;
        idleUntil(() -> list.getChildCount() > 1);
        tap(list, list.getChildAt(1));
        list.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals(MEDIA + "502.mp4", player(activity).getVideoURIString());
        assertEquals(2, activity.vposition);

        // An undone star stores nothing; one left alone is stored when its snackbar closes.
        list.getChildAt(0).findViewById(R.id.star).performClick();
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        list.getChildAt(1).findViewById(R.id.star).performClick();
        final String favourites = "https://favourites.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf=" + device;
        idleUntil(() -> TestBackend.post(favourites).contains("\"postid\":\"502\""));
        assertFalse(TestBackend.post(favourites).contains("\"postid\":\"501\""));
        List<Object> items = ((Adapter5) list.getAdapter()).recyclerViewItems;
        assertEquals("502", ((Model3) items.get(1)).getTvdislike1());
    }
}
