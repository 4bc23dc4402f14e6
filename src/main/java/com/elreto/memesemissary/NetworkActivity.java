/*
 * Shows a full-screen "no connection" page, which MoreActivity opens when it finds the device
 * offline, and offers a retry that goes to MainActivity once a Wi-Fi or mobile network is
 * connected. It also holds the static state helper that MoreActivity uses to read the state of one
 * network type.
 */
package com.elreto.memesemissary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class NetworkActivity extends Activity {
    TextView textView;
    Button button;
    ImageView img;

    /**
     * Scans every network the system reports and matches the type names "WIFI" and "MOBILE"
     * case-insensitively. Only a connected state counts, so a network that is still connecting is
     * treated as offline here, unlike in MoreActivity's isInternetOn.
     */
    private boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * The state of one network type. A type the device lacks, such as mobile on a Wi-Fi-only
     * tablet, has no network info and counts as disconnected.
     */
    static NetworkInfo.State state(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_network);


        button = findViewById(R.id.network_error);
        textView = findViewById(R.id.text_network);
        textView.setText("Check your internet connection");
        img = findViewById(R.id.network);

    }

    /**
     * Starts MainActivity when a connection exists, leaving this page on the back stack; otherwise
     * it shows a toast and the page stays.
     */
    public void buttonClick(View v){
        if (haveNetworkConnection()){
            Intent i = new Intent(NetworkActivity.this, MainActivity.class);
            startActivity(i);
        } else {
            Toast.makeText(this,"No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
}
