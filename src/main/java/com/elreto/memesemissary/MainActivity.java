package com.elreto.memesemissary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: five tabs over MyAdapter's fragments, and a menu for the editor and settings.
 */
public class MainActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        for (String title : new String[]{"Home", "Trend", "Movie", "Video", "Favourite"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), 5));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.meme_editor:
                startActivity(new Intent(this, Main2Activity.class));
                return true;
            case R.id.notification_settings:
                startActivity(new Intent(this, NotificationActivity.class));
                return true;
            case R.id.settings:
                startActivity(new Intent(this, MoreActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
