/*
 * Hosts a single switch that turns push notifications on or off, with a custom action-bar title
 * and an up arrow that closes the screen. The switch reads and writes the "push" key in
 * "PREFS_NAME". MoreActivity's switch uses the same key, and MyFirebaseMessagingService checks it
 * before showing anything, so both screens stay in step through that file.
 */
package com.elreto.memesemissary;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

public class NotificationActivity extends AppCompatActivity {

    SwitchCompat aSwitch;
    TextView textView;
    String noti;
    CompoundButton.OnCheckedChangeListener listener1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        aSwitch = findViewById(R.id.myswitch);

        textView = findViewById(R.id.text);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_black_24dp, 0, 0, 0);
        int pad = 20;
        textView.setCompoundDrawablePadding(pad);

        // A second TextView, built in code, becomes the action-bar title; the field keeps the
        // layout's TextView that carries the bell icon.
        TextView textView = new TextView(getApplicationContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Loads the font from the app's assets folder; createFromAsset throws if that file is
        // missing.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        textView.setTypeface(typeface);
        textView.setText("Notification");
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#ffffff"));
        // setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM alone, so the up
        // arrow has to be enabled afterwards, as done below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final SharedPreferences getPrefs = this.getSharedPreferences("PREFS_NAME",
                NotificationActivity.MODE_PRIVATE);

        // As in MoreActivity, a missing key matches neither branch and the switch keeps its layout
        // state.
        String getmypushvalue = getPrefs.getString("push", "");
        Log.i("PUSH_VALUE", getmypushvalue);
        if (getmypushvalue.equals("true")){
            aSwitch.setChecked(true);
        } else if (getmypushvalue.equals("false")){
            aSwitch.setChecked(false);
        }

        // Writes synchronously with commit, then reads the value back only to log it.
        listener1 = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences getPrefs1 = getSharedPreferences("PREFS_NAME",
                            NotificationActivity.MODE_PRIVATE);
                    SharedPreferences.Editor check = getPrefs1.edit();
                    check.putString("push", "true");
                    check.commit();
                    String getmypushvalue1 = getPrefs1.getString("push", "");
                    Log.i("PUSH_VALUE", getmypushvalue1);
                } else {
                    SharedPreferences getPrefs1 = getSharedPreferences("PREFS_NAME",
                            NotificationActivity.MODE_PRIVATE);
                    SharedPreferences.Editor check = getPrefs1.edit();
                    check.putString("push", "false");
                    check.commit();
                    String getmypushvalue2 = getPrefs1.getString("push", "");
                    Log.i("PUSH_VALUE", getmypushvalue2);
                }

            }
        };

        // Set after the saved state is restored, so that restoring it does not trigger a write.
        aSwitch.setOnCheckedChangeListener(listener1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only finishes the activity, without calling the superclass.
        finish();
    }
}
