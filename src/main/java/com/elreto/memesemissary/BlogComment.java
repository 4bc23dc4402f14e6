package com.elreto.memesemissary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * The comments of post "clicked_id". A tap on a comment's "View N Replies" opens BlogReply, which
 * gets this screen's extras to come back with.
 */
public class BlogComment extends AppCompatActivity {
    String URL_COMMENT_LISTING = "https://backend.example/api/GetCommentDetails.ashx";
    RecyclerView recyclerView;
    TextView emptyView;
    List<CommentData> dataList = new ArrayList<>();
    String curPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_comment);
        getSupportActionBar().setTitle("Comments");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        curPostId = getIntent().getStringExtra("clicked_id");
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View card) {
                card.findViewById(R.id.viewReply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReplies(dataList.get(recyclerView.getChildAdapterPosition(card)));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View card) {
            }
        });
        getJSON();
    }

    void openReplies(CommentData data) {
        Intent intent = new Intent(this, BlogReply.class);
        intent.putExtras(getIntent());
        intent.putExtra("postid", data.getPostId());
        intent.putExtra("responseid", data.getRespId());
        intent.putExtra("comment", data.getComment());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getJSON() {
        final JSONObject object = new JSONObject();
        try {
            object.put("PostId", curPostId);
            object.put("strmode", "1");
        } catch (JSONException e) {
            Log.i("JSONEXCEPTION", e.getMessage());
        }
        VolleyQueue.get(this).add(new StringRequest(Request.Method.POST, URL_COMMENT_LISTING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject outnested = new JSONObject(response).optJSONObject("data");
                    if (outnested == null || outnested.length() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    emptyView.setVisibility(View.GONE);
                    JSONArray array = outnested.getJSONArray("applist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        dataList.add(new CommentData(json.getString("DisplayName"), json.getString("comment"),
                                json.getString("ProfileImage"), json.getString("ReplyCount"),
                                json.getString("LikeCount"), json.getString("PostId"), json.getString("RespId")));
                    }
                    recyclerView.setAdapter(new CommentAdapter(BlogComment.this, dataList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEYERROR", error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                return object.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        });
    }
}
