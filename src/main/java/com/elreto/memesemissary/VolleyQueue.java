package com.elreto.memesemissary;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. A queue keeps its cache and network threads running until it is
 * stopped, so every request goes through this one, made on the application context.
 */
final class VolleyQueue {
    private static RequestQueue queue;

    private VolleyQueue() {
    }

    static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
