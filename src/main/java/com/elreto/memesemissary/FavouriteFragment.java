package com.elreto.memesemissary;

import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * This device's favourites, in pages of 15, in Home's grid; a tap opens the favourites pager.
 */
public class FavouriteFragment extends HomeFragment {

    @Override
    String listingUrl() {
        // getFirstNext asks for it from a response, which can arrive after the fragment has left
        // its activity, so this uses the context kept from onCreateView.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "https://api.example/api/myfav.ashx?pdsafasksdafklasdfjkasdfadf=" + deviceId + "&productid=2&channelYid=CHANNEL_YID&channelid=1";
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Object> items) {
        return new Adapter4(getActivity(), items);
    }
}
