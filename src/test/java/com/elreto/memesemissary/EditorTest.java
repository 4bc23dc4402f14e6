/*
 * Tests the meme editor Main2Activity: text typed into editText goes into up to four TextView
 * slots through the addtext button, a touch selects a slot, and bottom bar items and dialogs
 * change it. Saving writes a JPEG of the frame into a "Memes Directory" folder of external
 * storage, counts it under ImageCount in SharedPreferences, and starts a viewer. setUp grants both
 * storage permissions before each build, since without them the editor requests permissions
 * instead. The helpers click positive dialog buttons and idle the main looper so posted work has
 * run before assertions, and one test sends a picked background through the cropper and back.
 */
package com.elreto.memesemissary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The meme editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    Main2Activity editor;

    @Before
    public void setUp() {
        // Granted before the build so that startup goes to the gallery pick asserted in the first
        // test rather than to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor = Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /**
     * An empty string takes no slot, as the slots test shows with tv1 staying hidden.
     */
    private void addText(String text) {
        editor.editText.setText(text);
        editor.addtext.performClick();
    }

    /**
     * Sends only an ACTION_DOWN at (1, 1) in the view's own coordinates, with no ACTION_UP; the
     * tests rely on that down alone marking the slot for the next bar action.
     */
    private void select(TextView text) {
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Idling the main looper after the selection lets any work the selection posted run before the
     * caller checks toasts or dialogs.
     */
    private void bar(int item) {
        ((BottomNavigationView) editor.findViewById(R.id.nav_view)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects an android.app.AlertDialog; any other dialog type fails on the cast.
     */
    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the name into the save dialog's field and confirms it, then returns the path the
     * editor is expected to write: "first meme" becomes "first meme.jpg" in the memes folder.
     * Existence is left to callers to check.
     */
    private File save(String name) {
        shadowOf(editor).clickMenuItem(R.id.save);
        editor.inputs.setText(name);
        ok(ShadowDialog.getLatestDialog());
        return new File(Environment.getExternalStorageDirectory() + "/Memes Directory", name + ".jpg");
    }

    @Test
    public void twoTextsSavedAsAJpegOfTheFrame() throws Exception {
        // The first recorded start is the gallery pick that the editor launches on startup.
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        addText("Top line");
        addText("Bottom line");
        assertEquals("Top line", editor.tv1.getText().toString());
        assertEquals("Bottom line", editor.tv2.getText().toString());
        assertEquals(View.VISIBLE, editor.tv2.getVisibility());

        File saved = save("first meme");
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file is a JPEG whatever its name
        // says.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{bytes[0], bytes[1]});
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The decoded size equals frameLayout's, so the saved picture is that frame drawn at full
        // size.
        assertEquals(editor.frameLayout.getWidth(), picture.getWidth());
        assertEquals(editor.frameLayout.getHeight(), picture.getHeight());
        // ImageCount goes from unset (read as 0) to 1 after one save.
        assertEquals(1, editor.getSharedPreferences("SavedImage", 0).getInt("ImageCount", 0));
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertEquals(Uri.fromFile(saved), view.getData());
    }

    @Test
    public void withoutPermissionsItAsksForThem() {
        // Only the read permission is denied, and a fresh editor is built, because setUp's editor
        // was created with both granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Main2Activity asking = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertEquals(3, shadowOf(asking).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(asking).getNextStartedActivity().getAction());
    }

    @Test
    public void slotsFillInOrderUpToFourAndDeleteFreesOne() {
        addText("");
        assertEquals(View.GONE, editor.tv1.getVisibility());
        for (String t : new String[]{"one", "two", "three", "four"}) {
            addText(t);
        }
        assertEquals("four", editor.tv4.getText().toString());
        // A fifth text is refused with a toast and remains in editText.
        addText("five");
        assertEquals("You can able to add only four text", ShadowToast.getTextOfLatestToast());
        assertEquals("five", editor.editText.getText().toString());

        // Deleting tv2 clears it, hides it and resets its colour to dark grey, and the next text
        // then goes into tv2 as the first free slot rather than after tv4.
        select(editor.tv2);
        bar(R.id.delete);
        ok(ShadowDialog.getLatestDialog());
        assertEquals("", editor.tv2.getText().toString());
        assertEquals(View.GONE, editor.tv2.getVisibility());
        assertEquals(Color.DKGRAY, editor.tv2.getCurrentTextColor());
        addText("again");
        assertEquals("again", editor.tv2.getText().toString());
        assertEquals(View.VISIBLE, editor.tv2.getVisibility());
    }

    @Test
    public void anEditedTextKeepsTheSelectionForTheNextAction() {
        addText("one");
        addText("two");
        select(editor.tv2);
        bar(R.id.edit);
        ((android.widget.EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText("changed");
        ok(ShadowDialog.getLatestDialog());
        assertEquals("changed", editor.tv2.getText().toString());
        // The size bar acts on tv2, still selected from the edit: progress 40 gives 40 times
        // scaledDensity pixels, while tv1 keeps 18 sp.
        bar(R.id.size);
        editor.yourDialogSeekBar.setProgress(40);
        float sp = editor.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(40 * sp, editor.tv2.getTextSize(), 0.01);
        assertEquals(18 * sp, editor.tv1.getTextSize(), 0.01);
    }

    @Test
    public void sharingAnEmptyCanvasSaysSo() {
        shadowOf(editor).clickMenuItem(R.id.share);
        assertEquals("Could not share the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barActionsSayTheirMessageWithoutText() {
        // items[i] pairs with messages[i]; with no text placed, each bar action shows its toast
        // instead of a dialog.
        int[] items = {R.id.size, R.id.edit, R.id.color, R.id.background};
        String[] messages = {"Add Text to Change Size", "Add Text to Edit", "Add text to change color", "Add text to set background"};
        for (int i = 0; i < items.length; i++) {
            bar(items[i]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        shadowOf(editor).clickMenuItem(R.id.crop);
        assertEquals("Add Image to Crop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCountsOnAndBackSavesAndCloses() {
        // Seeding 4 shows the count grows from the stored value: one save makes 5, the save on
        // back makes 6.
        editor.getSharedPreferences("SavedImage", 0).edit().putInt("ImageCount", 4).commit();
        save("counted");
        assertEquals(5, editor.getSharedPreferences("SavedImage", 0).getInt("ImageCount", 0));

        // Back first asks for confirmation, then for a name; both dialogs must be confirmed before
        // the file exists and the activity finishes.
        editor.onBackPressed();
        ok(ShadowDialog.getLatestDialog());
        editor.inputs.setText("on back");
        ok(ShadowDialog.getLatestDialog());
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/Memes Directory", "on back.jpg").exists());
        assertEquals(6, editor.getSharedPreferences("SavedImage", 0).getInt("ImageCount", 0));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backgroundIsPickedAndCroppedThroughTheCropper() throws Exception {
        // A 40 x 30 solid blue PNG serves as the picked background.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Discards the startup gallery pick so the next recorded start is the chooser opened by
        // the background button.
        shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).clickMenuItem(R.id.image);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnbackground).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // Returning the file Uri as the chooser's result makes the editor start the cropper.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent toCrop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        // The window spans 25 - 5 = 20 pixels across and 15 - 5 = 10 down, which gives the 20 x 10
        // bitmap checked below.
        crop.cropWindow = new Rect(5, 5, 25, 15);
        // The crop button is taken as the first child of the content view's first child, so this
        // depends on the cropper's layout order.
        View cropButton = ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        cropButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();

        // Sending the cropper's result back to the editor sets the cropped bitmap on its image
        // view.
        shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, result);
        Bitmap shown = ((BitmapDrawable) editor.image.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(10, shown.getHeight());

        // A removed background leaves nothing to crop.
        shadowOf(editor).clickMenuItem(R.id.image);
        // Removing the background leaves the editor with no image, so crop shows the same toast as
        // at startup.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnbgremove).performClick();
        shadowOf(editor).clickMenuItem(R.id.crop);
        assertEquals("Add Image to Crop", ShadowToast.getTextOfLatestToast());
    }
}
