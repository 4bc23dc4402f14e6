package com.elreto.memesemissary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): opens MainActivity as a user would, with the backend stand-in
 * running, prints what the screen shows and writes a picture of it to target/main-screen.png.
 * It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler_view1);
        try {
            TestBackend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 15);
        } catch (AssertionError e) {
            System.out.println("The Home grid did not fill: " + e.getMessage());
        }
        Thread.sleep(500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder out = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(' ').append(tabs.getTabAt(i).getText());
        }
        out.append("\nHome grid items: ").append(grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount());
        out.append("\nTexts on screen:");
        View root = activity.getWindow().getDecorView();
        appendTexts(root, out);
        System.out.println(out);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Picture of the screen: target/main-screen.png");
    }

    private static void appendTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
