package com.elreto.memesemissary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipes through the images of one listing page, opened at the image named "MyImageUrl"; its
 * Comments button opens the shown post's comments.
 */
public class PagerActivity extends AppCompatActivity {
    ViewPager viewPager;
    List<String> images = new ArrayList<>(), postIds = new ArrayList<>(), categories = new ArrayList<>(), likes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        viewPager = findViewById(R.id.pager);
        View comments = findViewById(R.id.comments);
        if (comments != null) {
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewPager.getCurrentItem();
                    if (position >= postIds.size()) {
                        return;
                    }
                    Intent intent = new Intent(PagerActivity.this, BlogComment.class);
                    intent.putExtra("clicked_id", postIds.get(position));
                    intent.putExtra("back_intent", "AdminView");
                    intent.putExtra("VideoUrl", images.get(position));
                    intent.putExtra("Position", position);
                    intent.putExtra("Category", categories.get(position));
                    startActivity(intent);
                }
            });
        }
        VolleyQueue.get(this).add(new StringRequest(Request.Method.POST, loadUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataobj = new JSONObject(response).optJSONObject("data");
                    if (dataobj == null || dataobj.length() == 0) {
                        return;
                    }
                    JSONArray jsonArray = dataobj.getJSONArray("applist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appobj = jsonArray.getJSONObject(i);
                        images.add(appobj.getString("imageurl"));
                        postIds.add(appobj.getString("postid"));
                        categories.add(appobj.getString("tcatone"));
                        likes.add(appobj.getString("Likes"));
                    }
                    viewPager.setAdapter(new PagerAdapter(PagerActivity.this, images, postIds, categories, likes));
                    viewPager.setCurrentItem(startAt());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEYERROR", "V:" + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                return "{}".getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        });
    }

    int layout() {
        return R.layout.activity_pager;
    }

    String loadUrl() {
        return "https://api.example/api/memes/listings.ashx?channelYid=CHANNEL_YID&productid=1&pageno="
                + getIntent().getStringExtra("Pagenumber");
    }

    /**
     * The index of the image whose file name is "MyImageUrl", or the first one.
     */
    int startAt() {
        String name = getIntent().getStringExtra("MyImageUrl");
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).substring(images.get(i).lastIndexOf("/") + 1).equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
