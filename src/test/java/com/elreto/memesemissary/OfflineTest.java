/*
 * Fakes connectivity through the ConnectivityManager shadow and checks how screens react while
 * offline. With both networks down, and again with no mobile network entry at all, the More,
 * BlogReply and video screens each start NetworkActivity. On that screen the network_error button
 * shows a toast and starts nothing while offline, and starts MainActivity once the network is
 * connected. network() gives the mobile and Wi-Fi entries the same state, so the tests only set
 * all-down or all-up.
 */
package com.elreto.memesemissary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The offline screen. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /**
     * The detailed state mirrors the coarse one: CONNECTED for a connected state and DISCONNECTED
     * for every other state.
     */
    private static void network(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        String[] names = {"MOBILE", "WIFI"};
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
            // names is indexed by the type constant: TYPE_MOBILE is 0 and TYPE_WIFI is 1, so the
            // array order must follow them. The factory takes no type name, so it is set by
            // reflection to give getTypeName() a value.
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    @Test
    public void offlineScreensOpenTheNetworkScreenWhoseButtonWaitsForAConnection() {
        network(NetworkInfo.State.DISCONNECTED);
        Intent video = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.ARG_VIDEO_URL, "https://api.example/media/501.mp4").putExtra("Pagenumber", "1");
        // The second round is a Wi-Fi-only device, which has no mobile network at all.
        for (int round = 0; round < 2; round++) {
            Activity[] screens = {
                    Robolectric.buildActivity(MoreActivity.class).setup().get(),
                    Robolectric.buildActivity(BlogReply.class).setup().get(),
                    Robolectric.buildActivity(VideoActivity.class, video).setup().get()};
            for (Activity screen : screens) {
                // Every screen, when built offline, must start NetworkActivity as its first
                // recorded start.
                assertEquals(NetworkActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Removing the mobile entry after the first round makes the second round the
            // Wi-Fi-only case.
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        }
        // Puts the mobile entry back, disconnected, before the network screen is tested.
        network(NetworkInfo.State.DISCONNECTED);

        NetworkActivity offline = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        offline.findViewById(R.id.network_error).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // While offline the button starts nothing.
        assertEquals(null, shadowOf(offline).getNextStartedActivity());
        network(NetworkInfo.State.CONNECTED);
        offline.findViewById(R.id.network_error).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }
}
