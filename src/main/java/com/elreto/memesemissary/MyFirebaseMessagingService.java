/*
 * Handles Firebase Cloud Messaging events. A new token subscribes the device to the "all" topic.
 * An incoming data message is shown as a notification only when the "push" preference in
 * "PREFS_NAME" is exactly "true". The message's title, content and imageUrl are copied into static
 * Config fields and the post field, and createNotification reads them back from there, so those
 * fields are state shared between the two methods. The file name at the end of imageUrl decides
 * which screen the notification opens, and the image, when present, is downloaded synchronously
 * and shown as a big picture.
 */
package com.elreto.memesemissary;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingServ";

    // Overrides receipt of 'new' FCM token
    @Override
    public void onNewToken(String token) {

        // method to get the device token and subscribe to the "all" topic
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Runs on every token refresh, so the topic subscription is renewed whenever the token
        // changes.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        Log.d("R_token", "Refreshed_token received");

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Only logs that a token arrived; the token is not passed on anywhere.
     */
    private void sendRegistrationToServer(String refreshedToken) {

        Log.d("TOKEN_Recev ", "token received");
    }


    // Overrides receipt of FCM message
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // shared preference get to check push enable or not
        final SharedPreferences getPrefs = this.getSharedPreferences("PREFS_NAME",
                MyFirebaseMessagingService.MODE_PRIVATE);
        // A missing key yields "", so notifications stay off until the switch in MoreActivity or
        // NotificationActivity has been turned on once.
        String getmypushvalue = getPrefs.getString("push", "");
        Log.i("MESSAGE_RECEIVED", "P:" + getmypushvalue);
        if (getmypushvalue.equals("true")){

            // notification service
            Map<String, String> data = remoteMessage.getData();

            // Absent keys give null; a null imageUrl skips the image download, and routing then
            // finds an empty file name and opens MainActivity.
            Config.title = data.get("title");
            Config.content = data.get("content");
            Config.imageUrl = data.get("imageUrl");
            post = data.get("imageUrl");

            Log.i("MESSAGE_RECEIVED", "P:" + post);

            createNotification(Config.title, Config.content, Config.imageUrl);
        }
    }

    /**
     * notificationId is never assigned in this class, so every notification posted here uses its
     * default value of 0.
     */
    int notificationId;
    int badgeCount;
    String boolval,post;

    private void createNotification(String title, String content, String imgurl) {

        // defining notification manager builder
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, getResources().getString(R.string.notification_channel_id));

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //for android o support
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O onward. Creating a channel whose id
            // already exists does not change its lights or vibration, so repeating this for every
            // message keeps the first settings.
            NotificationChannel channel = new NotificationChannel(
                    getResources().getString(R.string.notification_channel_id),
                    getResources().getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300});

            notificationManager.createNotificationChannel(channel);
        }

        // Creating default sound URI
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // the file name of the post decides which screen opens; a message without one has none
        final String v = post == null ? "" : post;

        // Takes the text after the last slash: "posts/abc.jpg" gives "abc.jpg". With no slash,
        // lastIndexOf is -1, so the whole string is kept, and an empty post gives an empty name.
        String myimage = v.substring(v.lastIndexOf("/") + 1, v.length());

        Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
        Log.i("MYIMAGEURL", "M:" + myimage);
        // Routing checks for a substring, not a suffix, so "a.jpg.png" still counts as an image.
        // Names containing neither ".jpg" nor ".mp4" open the main screen.
        if(myimage.contains(".jpg"))
        {
            Log.i("MYIMAGEURL_IMG", "M:" + myimage);
            // Image posts open PagerActivity with the full post URL, its file name and page "1";
            // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance instead of
            // stacking another one.
            newIntent = new Intent(getApplicationContext(), PagerActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            newIntent.putExtra("MypostId", post);
            newIntent.putExtra("MyImageUrl", myimage);
            newIntent.putExtra("Pagenumber", "1");
        }
        else if(myimage.contains(".mp4")){
            Log.i("MYIMAGEURL_VID", "M:" + myimage);
            newIntent = new Intent(getApplicationContext(), VideoActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            newIntent.putExtra("VideoActivity.POSITION", "0");
            // The video URL is rebuilt from a fixed base plus the file name alone, so any
            // directories in the original path are dropped.
            String videourl = "https://media.example/videoapp/APP_ID_PLACEHOLDER/"+myimage;
            newIntent.putExtra("VideoActivity.URL",videourl);
            newIntent.putExtra("Pagenumber", "1");
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means that a later notification for the same
        // target activity overwrites the extras of the earlier PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this
                .getApplicationContext(), 0, newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        // The title and text come from the static Config fields set in onMessageReceived, not from
        // this method's parameters.
        mNotifyBuilder.setContentTitle(Config.title).setContentText(Config.content)
                .setSmallIcon(R.drawable.mm1).setSound(soundUri)
                .setContentIntent(contentIntent).setAutoCancel(true);

        // if image url not equal to null then it will execute this header.
        if (Config.imageUrl != null) {

            // download the notification image
            Bitmap newMap = getBitmapfromUrl(Config.imageUrl);

            // bigLargeIcon(null) clears the large icon in the expanded view, where the big picture
            // already shows the image; a failed download leaves newMap null.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(newMap).bigLargeIcon(null);
            mNotifyBuilder.setStyle(bigPictureStyle).setLargeIcon(newMap);

        }

        notificationManager.notify(notificationId, mNotifyBuilder.build());
    }

    /**
     * A blocking download that runs on the thread that delivered the message. Any failure, such as
     * a malformed URL or a network error, is logged and returns null; an image that cannot be
     * decoded also gives null from decodeStream.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {

        try {

            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            Log.e("awesome", "Error in getting notification image: " + e.getLocalizedMessage());
            return null;
        }
    }
}
