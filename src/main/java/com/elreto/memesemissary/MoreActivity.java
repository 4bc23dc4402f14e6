/*
 * Builds the settings screen: a sign-in row, a push-notification switch, and links to rate the
 * app, share it, see more apps, the terms, the privacy policy and advertising. onCreate first
 * checks connectivity. It then reads the signed-in name from the "details" preferences to set up
 * the sign-in and sign-out rows. It restores the switch from the "push" key in "PREFS_NAME", the
 * same file and key that NotificationActivity writes and MyFirebaseMessagingService reads before
 * showing a notification. Signing out goes through a confirmation dialog that clears "details" and
 * restores the sign-in row on the spot. The store links are static helpers that accept any
 * Context.
 */
package com.elreto.memesemissary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

public class MoreActivity extends AppCompatActivity {

    SharedPreferences prf;
    TextView signin,signout,rate,share,more_app,privacy_policy,terms,for_ad;
    SwitchCompat myswitch;
    String back_intent, type, credential, username;
    CompoundButton.OnCheckedChangeListener listener1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before content is added, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more);
        // Runs before any view lookup; if neither mobile nor Wi-Fi is up it opens NetworkActivity
        // on top, but the rest of onCreate still runs.
        isInternetOn();

        username = getIntent().getStringExtra("username");

        prf = getSharedPreferences("details", MODE_PRIVATE);
        credential = prf.getString("mcredential",null);
        // The stored name replaces the intent extra read just above, so the signed-in look below
        // depends only on the "name" preference; a null there leaves the row as the layout defines
        // it.
        username = prf.getString("name", null);
        type = prf.getString("Type", null);

        // A missing "Type" entry falls back to the literal "type", so the field is never null
        // after this point.
        if (type == null){
            type = "type";
        }

        signin = findViewById(R.id.signin);
        signout = findViewById(R.id.signout);
        myswitch = findViewById(R.id.myswitch);
        rate = findViewById(R.id.rate);
        share = findViewById(R.id.share);
        more_app = findViewById(R.id.more_app);
        privacy_policy = findViewById(R.id.privacy_policy);
        terms = findViewById(R.id.terms);
        for_ad = findViewById(R.id.for_ad);

        // In the signed-in state the row shows the name, the sign-out row appears and the row is
        // disabled; the click listener registered later does not change this, because a disabled
        // view delivers no clicks.
        if (username != null) {
            signin.setText("Signed in As " + username);
            signout.setVisibility(View.VISIBLE);
            signin.setOnClickListener(null);
            signin.setEnabled(false);
            signin.setClickable(false);
        }

        final SharedPreferences getPrefs = this.getSharedPreferences("PREFS_NAME",
                MoreActivity.MODE_PRIVATE);

        // With an empty default, a missing key matches neither branch, so the switch keeps its
        // layout state until the user toggles it once.
        String getmypushvalue = getPrefs.getString("push", "");
        Log.i("PUSH_VALUE", "P:" + getmypushvalue);
        if (getmypushvalue.equals("true")){
            myswitch.setChecked(true);
        } else if (getmypushvalue.equals("false")){
            myswitch.setChecked(false);
        }
        // Each change is written at once with commit, as the exact string "true" or "false"; the
        // messaging service shows notifications only when it finds "true".
        listener1 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences getPrefs1 = getSharedPreferences("PREFS_NAME",
                            MoreActivity.MODE_PRIVATE);
                    SharedPreferences.Editor check = getPrefs1.edit();
                    check.putString("push", "true");
                    check.commit();
                } else {
                    SharedPreferences getPrefs1 = getSharedPreferences("PREFS_NAME",
                            MoreActivity.MODE_PRIVATE);
                    SharedPreferences.Editor check = getPrefs1.edit();
                    check.putString("push", "false");
                    check.commit();
                }
            }
        };

        // Registered even when signed in; the disabled state set above keeps it from firing until
        // sign-out enables the row again.
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signIn = new Intent(MoreActivity.this, SignInActivity.class);
                signIn.putExtra("from_more","More");
                signIn.putExtra("back_intent","More");
                startActivity(signIn);
            }
        });

        signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signoutConfirm("LOGOUT ", "Do you really want to sign out google account?").show();
            }
        });

        // Attached only after the saved value has been applied, so restoring the switch does not
        // write the value back.
        myswitch.setOnCheckedChangeListener(listener1);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.openAppInPlayStore(getApplicationContext());
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareApp();
            }
        });

        more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.moreAppInPlayStore(getApplicationContext());
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this Activity, so unlike the store helpers it needs no new-task
                // flag.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://makers.example/api/terms.html"));
                startActivity(intent);
            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://makers.example/api/privacy_policy.html"));
                startActivity(intent);
            }
        });


        for_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://ads.example"));
                startActivity(intent);
            }
        });
    }

    public static void openAppInPlayStore(Context context){
        final String APP_STORE_LINK = "https://play.google.com/store/apps/details?id=com.elreto.memesemissary";
        Intent intentApp  = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_STORE_LINK));
        // Needed because callers may pass a non-Activity context, as the rate row does with the
        // application context, and starting an activity from such a context requires a new task.
        intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentApp);
    }

    public void shareApp() {

        final String APP_TITLE = "App Name";

        final String APP_PACKAGE = "com.elreto.memesemissary";

        String APP_DOWNLOAD_PAYLOAD =  "\nLet me recommend you this app\n\n"+ "https://play.google.com/store/apps/details?id="+APP_PACKAGE+"\n";

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, APP_TITLE);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, APP_DOWNLOAD_PAYLOAD);
        // The chooser is shown on every share, even when a default app for text/plain is set.
        startActivity(Intent.createChooser(intent, "choose one"));
    }

    public static void moreAppInPlayStore(Context context) {
        final String APP_STORE_LINK1 = "https://play.google.com/store/apps/developer?id=Example+Developer&hl=en_IN";
        Intent intentApp  = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_STORE_LINK1));
        intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentApp);
    }


    /**
     * The two string parameters become the dialog's title and message. Only YES changes anything:
     * it returns the sign-in row to its signed-out form and clears the whole "details" file, so
     * the stored credential, name and Type all go, not just the name.
     */
    private AlertDialog signoutConfirm(String RATE_APP_TITLE, String RATE_APP_DESCRITION) {
        return new AlertDialog.Builder(this)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signin.setText("Sign In");
                        // The listener has to be set again because the signed-in branch of
                        // onCreate cleared it; enabling the row below makes it clickable again.
                        signin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent signIn = new Intent(MoreActivity.this, SignInActivity.class);
                                signIn.putExtra("from_more","More");
                                signIn.putExtra("back_intent","More");
                                startActivity(signIn); 
                            }
                        });
                        signin.setEnabled(true);
                        signin.setClickable(true);
                        signout.setVisibility(View.GONE);
                        prf = getSharedPreferences("details", MODE_PRIVATE);
                        // commit writes synchronously, so the file is already empty when the toast
                        // appears.
                        prf.edit().clear().commit();

                        Toast.makeText(MoreActivity.this, "Please Sign in with gmail", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setMessage(RATE_APP_DESCRITION)
                .setTitle(RATE_APP_TITLE)
                .create();
    }

    /**
     * Connected or connecting on the mobile or the Wi-Fi network counts as online.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
                NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
                NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
                NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            // if connected with internet
            return true;

        } else if (
                NetworkActivity.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
                        NetworkActivity.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

            // Reached when neither network type is connected or connecting and at least one is
            // disconnected. Examples are both types DISCONNECTED, or mobile absent (reported as
            // DISCONNECTED by the helper) with Wi-Fi SUSPENDED. CLEAR_TOP reuses a NetworkActivity
            // already in the task by closing the activities above it.
            Intent networkact = new Intent(MoreActivity.this, NetworkActivity.class);
            networkact.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(networkact);

            return false;
        }
        // States outside both tests, such as mobile and Wi-Fi both SUSPENDED, also count as
        // offline but open no screen.
        return false;
    }
}
