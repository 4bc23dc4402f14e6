/*
 * Sends RemoteMessages straight to MyFirebaseMessagingService.onMessageReceived and reads the
 * posted notification from the NotificationManager shadow. The "push" string in the PREFS_NAME
 * preferences gates posting: "true" posts, while "false" or no value posts nothing. The tap Intent
 * depends on the imageUrl data: a .jpg URL opens PagerActivity with the file name, an .mp4 URL
 * opens VideoActivity, and no URL or a .png URL opens MainActivity. setUp starts TestBackend
 * before the service is created, and a last test checks that a new token is handled once Firebase
 * is initialised.
 */
package com.elreto.memesemissary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages, gated by the "push" setting, and a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * A null push leaves the preference unwritten, which is how the unset case is tested. The
     * return is the notification posted under id 0, or null when none was posted.
     */
    private Notification receive(String push, String imageUrl) {
        if (push != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_NAME", 0).edit().putString("push", push).commit();
        }
        service.onMessageReceived(new RemoteMessage.Builder("all").addData("title", "New meme")
                .addData("content", "Have a look").addData("imageUrl", imageUrl).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only id 0 is read, so a notification posted under any other id would look absent here.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void imageMessageNotifiesAndOpensThePager() {
        Notification notification = receive("true", "https://api.example/media/105.jpg");
        assertEquals("New meme", shadowOf(notification).getContentTitle().toString());
        assertEquals("Have a look", shadowOf(notification).getContentText().toString());
        assertNotNull(shadowOf(notification).getBigPicture());
        // contentIntent is a PendingIntent; its shadow exposes the Intent it wraps.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PagerActivity.class.getName(), open.getComponent().getClassName());
        // MyImageUrl gets only the last path segment, while MypostId carries the full message URL.
        assertEquals("105.jpg", open.getStringExtra("MyImageUrl"));
        assertEquals("https://api.example/media/105.jpg", open.getStringExtra("MypostId"));
        assertEquals("1", open.getStringExtra("Pagenumber"));
    }

    @Test
    public void videoMessageOpensTheVideoScreen() {
        Notification notification = receive("true", "https://api.example/media/503.mp4");
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        // The video extra is not the message URL but a different URL ending in the same file name,
        // 503.mp4.
        assertEquals("https://media.example/videoapp/APP_ID_PLACEHOLDER/503.mp4", open.getStringExtra(VideoActivity.ARG_VIDEO_URL));
        assertEquals("1", open.getStringExtra("Pagenumber"));
    }

    @Test
    public void messageWithoutAnImageOrVideoOpensTheMainScreen() {
        // Neither a missing URL nor a .png URL counts as a pager image; both open the main screen.
        String[] imageUrls = {null, "https://api.example/media/avatar-Ann.png"};
        for (String imageUrl : imageUrls) {
            Notification notification = receive("true", imageUrl);
            assertEquals("New meme", shadowOf(notification).getContentTitle().toString());
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        }
    }

    @Test
    public void pushOffOrUnsetPostsNothing() {
        // The unset case runs first, since the preference only exists after a string has been
        // written.
        assertEquals(null, receive(null, "https://api.example/media/105.jpg"));
        assertEquals(null, receive("false", "https://api.example/media/105.jpg"));
    }

    @Test
    public void newTokenSubscribesWithoutACrash() {
        // Registering the provider under the app's authority initialises FirebaseApp, which is
        // checked before onNewToken runs; the test passes as long as no exception is thrown.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.elreto.memesemissary.firebaseinitprovider");
        assertNotNull(FirebaseApp.getInstance());
        service.onNewToken("token");
    }
}
