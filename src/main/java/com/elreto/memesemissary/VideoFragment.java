package com.elreto.memesemissary;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The video listing in Home's grid, as Model3 rows; a tap on a card opens VideoActivity at that clip.
 */
public class VideoFragment extends HomeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
        // Like Home's listener, this only watches taps: a tap anywhere on a card opens its clip.
        recyclerView1.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                View card = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (card != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int position = recyclerView.getChildAdapterPosition(card);
                    Model3 video = (Model3) ((Adapter3) adapter1).recyclerViewItems.get(position);
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra(VideoActivity.ARG_VIDEO_URL, video.getVideoCon());
                    intent.putExtra("Pagenumber", video.getText_views());
                    // Pages hold 15 clips, so this is the clip's index in the page VideoActivity loads.
                    intent.putExtra("VideoId", position % 15);
                    startActivity(intent);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    String listingUrl() {
        return "https://api.example/api/memes/listings.ashx?channelYid=CHANNEL_YID&productid=2";
    }

    @Override
    Object newItem(String category) {
        return new Model3(commentscount, imageurl.substring(0, imageurl.length() - 3) + "png", posttitle, category,
                imageurl, likes, pagenumber, postid, postdescription);
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Object> items) {
        return new Adapter3(getActivity(), items);
    }
}
