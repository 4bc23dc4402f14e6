/*
 * Runs a meme editor screen: the canvas frameLayout stacks a background picture (image), a
 * draggable overlay picture (imageView2) and four draggable text slots, tv1 to tv4. Touching a
 * slot stores its text in selectedtext. The bottom-navigation actions, the size seek bar and the
 * colour pickers find their target by comparing that text with tv1, tv2, tv3 and tv4 in turn, and
 * use tv1 when nothing matches. Pictures arrive through onActivityResult, either from a gallery
 * pick routed by a "from" value in the FROM_VALUE preferences or from the CropImage pick-and-crop
 * flow. Saving renders frameLayout to a JPEG named by the inputs field.
 */
package com.elreto.memesemissary;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity holds all editor state in plain fields, shared between the anonymous listeners
 * below. No state is saved in a Bundle, so slot texts, sizes and colours exist only as the views'
 * own properties and the seekvalue fields.
 */
public class Main2Activity extends AppCompatActivity{
    /**
     * Set from the data of a plain gallery pick in onActivityResult. The crop branch there
     * declares a local with the same name, so a crop result does not touch this field.
     */
    Uri imageUri;
    /**
     * image is the background picture and also carries a solid background colour from
     * openColorPicker. imageView2 is the overlay, made visible only by an "image" pick. addtext is
     * the control that copies editText's text into the first free slot.
     */
    ImageView image,imageView2,addtext;
    /**
     * editText is the entry box that addtext reads. inputs is the file-name box that imageSave and
     * backImageSave create and that downloadImage and backDownloadImage read, so a save needs one
     * of those dialogs first. The edit dialog uses its own local of the same name, which leaves
     * this field alone.
     */
    EditText editText, inputs;
    /**
     * Appended as a string to the external storage root, so the leading slash supplies the
     * separator: a root of /x gives the directory /x/Memes Directory.
     */
    private static final String IMAGE_DIRECTORY = "/Memes Directory";
    /**
     * Request code for the plain gallery pick started by openGalleryOpen and by the overlay button
     * in openGallery. onActivityResult tells the two apart only by the "from" preference.
     */
    private static final int PICK_IMAGE = 2;
    /**
     * Holds a picked image while READ_EXTERNAL_STORAGE is being requested with code 0.
     * onRequestPermissionsResult checks it for null to decide whether a grant should resume the
     * crop.
     */
    private Uri mCropImageUri;
    /**
     * The canvas container: viewToBitmap and getBitmapFromView render it, with all the views it
     * holds, into the saved or shared image.
     */
    FrameLayout frameLayout;
    RelativeLayout relativeLayout;
    /**
     * Text of the slot touched most recently, or "" before any touch. The edit dialog's OK writes
     * the new text here so that later lookups still find the edited slot. Deleting a slot leaves
     * its old text here, so the next lookup matches no slot and falls back to tv1.
     */
    String selectedPath, selectedtext="";
    /**
     * Four fixed text slots. A slot counts as free for addtext when its text is empty, and the
     * delete action empties it again.
     */
    TextView tv1,tv2,tv3,tv4;
    /**
     * dX and dY hold the offset between a dragged view's position and the finger's raw screen
     * position, captured at ACTION_DOWN. All five drag listeners share this one pair, and each
     * drag overwrites it at its own down event.
     */
    float dX;
    float dY;
    /**
     * yourDialogSeekBar is looked up again each time the size dialog opens, so it always refers to
     * the seek bar in the most recent dialog.
     */
    SeekBar yourDialogSeekBar, rotateDialogSeekBar;
    Button dialog_ok;
    /**
     * Last text size chosen for tv1 to tv4, in the same order. The size dialog reopens at the
     * matching value. As int fields they start at 0 until the seek bar listener first writes them.
     */
    int seekvalue1, seekvalue2, seekvalue3, seekvalue4;
    Uri uri;
    /**
     * mDefaultColor is shared by all three colour pickers as their starting colour, and each OK
     * overwrites it. A colour chosen for text therefore becomes the starting colour of the
     * background pickers too. It starts at 0.
     */
    int mDefaultColor, x, y;
    /**
     * Absolute path of the file last written by downloadImage or backDownloadImage, passed on to
     * FileOpen.openFile.
     */
    String picturePath;
    View view;
    FirebaseAnalytics mFirebaseAnalytics;

    private boolean visible = false;

    /**
     * Dispatches the bottom-navigation items. Each known item returns true, so the navigation view
     * shows it as selected. Every action except delete shows a toast when all four slots are
     * hidden, because there is then nothing to act on.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every case decides whether any slot is visible before it looks at selectedtext. A
            // slot that is visible but was never touched can therefore still receive the action
            // through the tv1 fallback.
            switch (item.getItemId()) {

                // Size opens a small dialog with a seek bar for text size, two 90-degree rotate
                // buttons, a switch and an OK button. All changes apply live to the target slot
                // while the dialog is open.
                case R.id.size:
                    Log.i("SELECTED_TEXT","S:"+selectedtext);
                    if(tv1.getVisibility()==View.VISIBLE || tv2.getVisibility()==View.VISIBLE || tv3.getVisibility()==View.VISIBLE || tv4.getVisibility()==View.VISIBLE)
                    {
                        // The two branches build the same dialog. With a selection, the seek bar
                        // starts at the stored size of the matching slot. Without one it starts at
                        // seekvalue1, and every handler then acts on tv1.
                        if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0 ) {

                            final Dialog dialog_edittext = new Dialog(Main2Activity.this);
                            dialog_edittext.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_edittext.setContentView(R.layout.seekbar_dialog);
                            Window window = dialog_edittext.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();

                            // Bottom gravity with the dim flag cleared keeps the canvas visible
                            // and undimmed above the dialog, so size and rotation changes can be
                            // watched as they happen.
                            wlp.gravity = Gravity.BOTTOM;
                            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            window.setAttributes(wlp);
                            yourDialogSeekBar = dialog_edittext.findViewById(R.id.dialog_seekbar);
                            dialog_ok = dialog_edittext.findViewById(R.id.dialog_ok);
                            // Here the listener is attached before setProgress is called below. If
                            // the stored value differs from the seek bar's current progress, that
                            // initial call goes through onProgressChanged and writes the value
                            // back as the slot's text size.
                            yourDialogSeekBar.setOnSeekBarChangeListener(yourSeekBarListener);
                            SwitchCompat switchCompat = dialog_edittext.findViewById(R.id.myswitch);
                            ImageButton buttonleft = dialog_edittext.findViewById(R.id.rotateleft);
                            ImageButton buttonright = dialog_edittext.findViewById(R.id.rotateright);

                            // Rotates the target slot by +90 degrees from its current rotation: 0
                            // becomes 90 and then 180. The value is never wrapped, so four clicks
                            // give 360 rather than 0. The target is chosen by the same first-match
                            // text comparison as everywhere else.
                            buttonleft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {

                                        // The first slot whose text equals selectedtext wins. If
                                        // tv1 and tv3 both read "lol" and tv3 was touched, tv1
                                        // still rotates.
                                        if (tv1.getText().toString().equals(selectedtext)) {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv1.setRotation(f);
                                        }
                                        else if (tv2.getText().toString().equals(selectedtext)){
                                            Float f = tv2.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv2.setRotation(f);
                                        }
                                        else if (tv3.getText().toString().equals(selectedtext)){
                                            Float f = tv3.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv3.setRotation(f);
                                        }
                                        else if (tv4.getText().toString().equals(selectedtext)){
                                            Float f = tv4.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv4.setRotation(f);
                                        }
                                        else {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv1.setRotation(f);
                                        }
                                    }
                                    else {
                                        Float f = tv1.getRotation();
                                        Log.i("GET_ANGLE","A:"+f);
                                        f += 90;
                                        tv1.setRotation(f);
                                    }
                                }
                            });

                            // Mirror of the left button: it adds -90 degrees, so 90 becomes 0 and
                            // then -90.
                            buttonright.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {

                                        if (tv1.getText().toString().equals(selectedtext)) {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv1.setRotation(f);
                                        }
                                        else if (tv2.getText().toString().equals(selectedtext)){
                                            Float f = tv2.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv2.setRotation(f);
                                        }
                                        else if (tv3.getText().toString().equals(selectedtext)){
                                            Float f = tv3.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv3.setRotation(f);
                                        }
                                        else if (tv4.getText().toString().equals(selectedtext)){
                                            Float f = tv4.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv4.setRotation(f);
                                        }
                                        else {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv1.setRotation(f);
                                        }
                                    }
                                    else {
                                        Float f = tv1.getRotation();
                                        Log.i("GET_ANGLE","A:"+f);
                                        f += -90;
                                        tv1.setRotation(f);
                                    }
                                }
                            });

                            // The switch only logs its state. It changes nothing on the canvas.
                            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        Log.i("ISCHECKED", "C:");
                                    }
                                    else {
                                        Log.i("ISCHECKEDNOT", "C:");
                                    }
                                }
                            });

                            // OK only closes the dialog. Size and rotation were already applied by
                            // the listeners, so there is nothing to commit here.
                            dialog_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog_edittext.cancel();
                                }
                            });


                            // Seeds the seek bar with the remembered size of the first slot whose
                            // text matches. Because the listener is already attached, this may
                            // also set that slot's size.
                            if (tv1.getText().toString().equals(selectedtext)) {
                                yourDialogSeekBar.setProgress(seekvalue1);
                            } else if (tv2.getText().toString().equals(selectedtext)) {
                                yourDialogSeekBar.setProgress(seekvalue2);
                            } else if (tv3.getText().toString().equals(selectedtext)) {
                                yourDialogSeekBar.setProgress(seekvalue3);
                            } else if (tv4.getText().toString().equals(selectedtext)) {
                                yourDialogSeekBar.setProgress(seekvalue4);
                            }
                            else{
                                yourDialogSeekBar.setProgress(seekvalue1);
                            }

                            // The dialog is shown only after every listener and the initial
                            // progress are in place.
                            dialog_edittext.show();
                        }
                        else {

                            // No slot has been touched yet. The rotate handlers still check
                            // selectedtext on each click, and while it stays empty they act on
                            // tv1.
                            final Dialog dialog_edittext = new Dialog(Main2Activity.this);
                            dialog_edittext.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_edittext.setContentView(R.layout.seekbar_dialog);
                            Window window = dialog_edittext.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();

                            wlp.gravity = Gravity.BOTTOM;
                            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            window.setAttributes(wlp);
                            yourDialogSeekBar = dialog_edittext.findViewById(R.id.dialog_seekbar);
                            SwitchCompat switchCompat = dialog_edittext.findViewById(R.id.myswitch);
                            ImageButton buttonleft = dialog_edittext.findViewById(R.id.rotateleft);
                            ImageButton buttonright = dialog_edittext.findViewById(R.id.rotateright);

                            buttonleft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {

                                        if (tv1.getText().toString().equals(selectedtext)) {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv1.setRotation(f);
                                        }
                                        else if (tv2.getText().toString().equals(selectedtext)){
                                            Float f = tv2.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv2.setRotation(f);
                                        }
                                        else if (tv3.getText().toString().equals(selectedtext)){
                                            Float f = tv3.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv3.setRotation(f);
                                        }
                                        else if (tv4.getText().toString().equals(selectedtext)){
                                            Float f = tv4.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv4.setRotation(f);
                                        }
                                        else {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += 90;
                                            tv1.setRotation(f);
                                        }
                                    }
                                    else {
                                        Float f = tv1.getRotation();
                                        Log.i("GET_ANGLE","A:"+f);
                                        f += 90;
                                        tv1.setRotation(f);
                                    }
                                }
                            });

                            buttonright.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {

                                        if (tv1.getText().toString().equals(selectedtext)) {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv1.setRotation(f);
                                        }
                                        else if (tv2.getText().toString().equals(selectedtext)){
                                            Float f = tv2.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv2.setRotation(f);
                                        }
                                        else if (tv3.getText().toString().equals(selectedtext)){
                                            Float f = tv3.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv3.setRotation(f);
                                        }
                                        else if (tv4.getText().toString().equals(selectedtext)){
                                            Float f = tv4.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv4.setRotation(f);
                                        }
                                        else {
                                            Float f = tv1.getRotation();
                                            Log.i("GET_ANGLE","A:"+f);
                                            f += -90;
                                            tv1.setRotation(f);
                                        }
                                    }
                                    else {
                                        Float f = tv1.getRotation();
                                        Log.i("GET_ANGLE","A:"+f);
                                        f += -90;
                                        tv1.setRotation(f);
                                    }
                                }
                            });

                            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        Log.i("ISCHECKED", "C:");
                                    }
                                    else {
                                        Log.i("ISCHECKEDNOT", "C:");
                                    }
                                }
                            });

                            // In this branch the progress is set before the listener is attached,
                            // so the initial setProgress does not reach onProgressChanged and
                            // leaves tv1's size unchanged.
                            dialog_ok = dialog_edittext.findViewById(R.id.dialog_ok);
                            yourDialogSeekBar.setProgress(seekvalue1);
                            yourDialogSeekBar.setOnSeekBarChangeListener(yourSeekBarListener);
                            dialog_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog_edittext.cancel();
                                }
                            });
                            dialog_edittext.show();
                        }
                    }
                    else {
                        // Shown when all four slots are hidden, so size has nothing to act on.
                        Toast.makeText(getApplicationContext(), "Add Text to Change Size", Toast.LENGTH_SHORT).show();
                    }
                    // Asks for no enter or exit animation on any pending activity transition, and
                    // every case repeats it before returning.
                    overridePendingTransition(0,0);
                    return true;

                // Edit opens a text dialog prefilled with the target's text. OK replaces that
                // slot's text, so its position, size, rotation and colours stay as they were.
                case R.id.edit:
                    Log.i("SELECTED_TEXT","S:"+selectedtext);
                    if(tv1.getVisibility()==View.VISIBLE || tv2.getVisibility()==View.VISIBLE || tv3.getVisibility()==View.VISIBLE || tv4.getVisibility()==View.VISIBLE)
                    {
                        // With a selection, the dialog is prefilled with selectedtext itself
                        // rather than read from a view, and the OK handler looks the slot up again
                        // when it is pressed.
                        if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {
                            Log.i("SELECTED_TEXT_1","S:"+selectedtext);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                            builder.setTitle(Html.fromHtml("<font color='#000000'>Enter Text Here</font>"));
                            // A local EditText that shadows the inputs field, so editing text
                            // never changes the file name that the save methods read.
                            final EditText inputs = new EditText(getApplicationContext());
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT
                                    );
                            inputs.setLayoutParams(layoutParams);
                            inputs.setHint("Enter text here...");
                            inputs.setText(selectedtext);
                            layoutParams.gravity= Gravity.TOP;
                            layoutParams.width=100;
                            layoutParams.height=100;
                            builder.setView(inputs);
                            builder.setIcon(R.drawable.ic_text_fields_black_24dp);
                            builder.setPositiveButton(Html.fromHtml("<font color='#000000'>OK</font>"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The target is found by comparing text, and the first of tv1
                                    // to tv4 with equal text wins, so two views with the same text
                                    // always resolve to the earlier one. selectedtext then takes
                                    // the new text, so later actions still find the edited view.
                                    if (tv1.getText().toString().equals(selectedtext)) {
                                        Log.i("TEXTVIEW_SEL_1","T:"+tv1.getText()+":"+selectedtext);
                                        tv1.setText(inputs.getText());
                                        Log.i("SELECTED_TV1","S:"+tv1.getRotation());
                                    }
                                    else if (tv2.getText().toString().equals(selectedtext)){
                                        Log.i("TEXTVIEW_SEL_2","T:"+tv2.getText()+":"+selectedtext);
                                        tv2.setText(inputs.getText());
                                        Log.i("SELECTED_TV2","S:"+tv2.getText());
                                    }
                                    else if (tv3.getText().toString().equals(selectedtext)){
                                        Log.i("TEXTVIEW_SEL_3","T:"+tv3.getText()+":"+selectedtext);
                                        tv3.setText(inputs.getText());
                                        Log.i("SELECTED_TV3","S:"+tv3.getText());
                                    }
                                    else if (tv4.getText().toString().equals(selectedtext)){
                                        Log.i("TEXTVIEW_SEL_4","T:"+tv4.getText()+":"+selectedtext);
                                        tv4.setText(inputs.getText());
                                        Log.i("SELECTED_TV4","S:"+tv4.getText());
                                    }
                                    else {
                                        tv1.setText(inputs.getText());
                                        Log.i("TEXTVIEW_SEL_5","T:"+tv1.getText()+":"+selectedtext);
                                    }
                                    selectedtext = inputs.getText().toString();
                                }
                            });
                            builder.show();
                        }
                        else {
                            // Without a selection, the dialog edits tv1 directly. Its OK does not
                            // update selectedtext, which stays empty, so later actions keep
                            // falling back to tv1.
                            Log.i("SELECTED_TEXT_In","S:"+selectedtext);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                            builder.setTitle(Html.fromHtml("<font color='#000000'>Enter Text Here</font>"));
                            final EditText inputs = new EditText(getApplicationContext());
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT
                                    );
                            inputs.setLayoutParams(layoutParams);
                            inputs.setHint("Enter text here...");
                            // Prefilled from tv1 itself, because no selectedtext exists to prefill
                            // from.
                            inputs.setText(tv1.getText());
                            layoutParams.gravity=Gravity.TOP;
                            layoutParams.width=100;
                            layoutParams.height=100;
                            builder.setView(inputs);
                            builder.setIcon(R.drawable.ic_text_fields_black_24dp);
                            builder.setPositiveButton(Html.fromHtml("<font color='#000000'>OK</font>"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tv1.setText(inputs.getText());
                                }
                            });
                            builder.show();

                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Add Text to Edit", Toast.LENGTH_SHORT).show();
                    }
                    overridePendingTransition(0,0);
                    return true;

                // Opens the text-colour picker. The target slot is resolved only when the picker's
                // OK is pressed, not here.
                case R.id.color:
                    if(tv1.getVisibility()==View.VISIBLE || tv2.getVisibility()==View.VISIBLE || tv3.getVisibility()==View.VISIBLE || tv4.getVisibility()==View.VISIBLE)
                    {
                        openColorPickerBottom();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Add text to change color", Toast.LENGTH_SHORT).show();
                    }
                    overridePendingTransition(0,0);
                    return true;

                // Opens the picker for a slot's background colour, which then asks whether the
                // colour should span the full width.
                case R.id.background:
                    if(tv1.getVisibility()==View.VISIBLE || tv2.getVisibility()==View.VISIBLE || tv3.getVisibility()==View.VISIBLE || tv4.getVisibility()==View.VISIBLE)
                    {
                        openColorPickerBg();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Add text to set background", Toast.LENGTH_SHORT).show();
                    }
                    overridePendingTransition(0,0);
                    return true;

                // Delete asks for confirmation and then resets the target slot. Unlike the other
                // cases, it shows no toast when every slot is hidden.
                case R.id.delete:
                    if(tv1.getVisibility()==View.VISIBLE || tv2.getVisibility()==View.VISIBLE || tv3.getVisibility()==View.VISIBLE || tv4.getVisibility()==View.VISIBLE)
                    {
                        // The lookup runs before the dialog is built, so each confirm handler is
                        // fixed to one slot even if selectedtext changes while the dialog is up.
                        if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {
                            if (tv1.getText().toString().equals(selectedtext)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                                builder.setMessage("Do you want to delete text ? ");
                                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Emptying the text frees the slot for addtext, which
                                        // picks the first slot of zero length. The other calls
                                        // restore a blank look: a transparent background, dark
                                        // grey 20sp text, no rotation, and GONE visibility so the
                                        // slot neither shows nor takes touches.
                                        tv1.setText("");
                                        tv1.setBackgroundColor(Color.TRANSPARENT);
                                        tv1.setTextColor(Color.DKGRAY);
                                        tv1.setTextSize(20.0f);
                                        tv1.setRotation(0);
                                        tv1.setVisibility(View.GONE);
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.create().show();
                            } else if (tv2.getText().toString().equals(selectedtext)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                                builder.setMessage("Do you want to delete text ? ");
                                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        tv2.setText("");
                                        tv2.setBackgroundColor(Color.TRANSPARENT);
                                        tv2.setTextColor(Color.DKGRAY);
                                        tv2.setTextSize(20.0f);
                                        tv2.setRotation(0);
                                        tv2.setVisibility(View.GONE);
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.create().show();
                            } else if (tv3.getText().toString().equals(selectedtext)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                                builder.setMessage("Do you want to delete text ? ");
                                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        tv3.setText("");
                                        tv3.setBackgroundColor(Color.TRANSPARENT);
                                        tv3.setTextColor(Color.DKGRAY);
                                        tv3.setTextSize(20.0f);
                                        tv3.setRotation(0);
                                        tv3.setVisibility(View.GONE);
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.create().show();
                            } else if (tv4.getText().toString().equals(selectedtext)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                                builder.setMessage("Do you want to delete text ? ");
                                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        tv4.setText("");
                                        tv4.setBackgroundColor(Color.TRANSPARENT);
                                        tv4.setTextColor(Color.DKGRAY);
                                        tv4.setTextSize(20.0f);
                                        tv4.setRotation(0);
                                        tv4.setVisibility(View.GONE);
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.create().show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                                builder.setMessage("Do you want to delete text ? ");
                                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        tv1.setText("");
                                        tv1.setBackgroundColor(Color.TRANSPARENT);
                                        tv1.setTextColor(Color.DKGRAY);
                                        tv1.setTextSize(20.0f);
                                        tv1.setRotation(0);
                                        tv1.setVisibility(View.GONE);
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.create().show();
                            }
                        }
                        else {
                            // No slot has been touched yet, so delete offers to clear tv1.
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                            builder.setMessage("Do you want to delete text ? ");
                            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    tv1.setText("");
                                    tv1.setBackgroundColor(Color.TRANSPARENT);
                                    tv1.setTextColor(Color.DKGRAY);
                                    tv1.setTextSize(20.0f);
                                    tv1.setRotation(0);
                                    tv1.setVisibility(View.GONE);
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }

                    }
                    // Reached both after a delete dialog and when nothing is visible. In the
                    // second case the item is still reported as handled.
                    overridePendingTransition(0,0);
                    return true;
            }
            // Any other menu id is reported as not handled, so the navigation view does not select
            // it.
            return false;
        }
    };

    /**
     * Applies the seek bar's progress directly as the target's text size, which
     * TextView.setTextSize(float) reads in sp: a progress of 24 gives 24sp. The value is stored in
     * the matching seekvalue field. It runs for user drags and for programmatic setProgress calls
     * that change the progress.
     */
    SeekBar.OnSeekBarChangeListener yourSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A progress of 0 is passed through unchanged as size 0, since the seek bar's range is
            // taken as is.
            if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {
                if (tv1.getText().toString().equals(selectedtext)) {
                    tv1.setTextSize(progress);
                    seekvalue1 = progress;
                    Log.i("TEXTVIEW_SEL_1","T:"+tv1.getText()+":"+selectedtext);
                }
                else if (tv2.getText().toString().equals(selectedtext)){
                    tv2.setTextSize(progress);
                    seekvalue2 = progress;
                    Log.i("TEXTVIEW_SEL_2","T:"+tv2.getText()+":"+selectedtext);
                }
                else if (tv3.getText().toString().equals(selectedtext)){
                    tv3.setTextSize(progress);
                    seekvalue3 = progress;
                    Log.i("TEXTVIEW_SEL_3","T:"+tv3.getText()+":"+selectedtext);
                }
                else if (tv4.getText().toString().equals(selectedtext)){
                    tv4.setTextSize(progress);
                    seekvalue4 = progress;
                    Log.i("TEXTVIEW_SEL_4","T:"+tv4.getText()+":"+selectedtext);
                }
                else {
                    tv1.setTextSize(progress);
                    seekvalue1 = progress;
                    Log.i("TEXTVIEW_SEL_5","T:"+tv1.getText()+":"+selectedtext);
                }
            }else{
                tv1.setTextSize(progress);
                seekvalue1 = progress;
                Log.i("TEXTVIEW_SEL_6","T:"+tv1.getText()+":"+selectedtext);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Only logs the progress it receives. It sets no rotation on any view.
     */
    SeekBar.OnSeekBarChangeListener yourrotateSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i("yourDialogSeekBar","Y:"+progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Builds the editor: window setup, view lookups, the permission check that opens the first
     * gallery pick, and the touch and click listeners. The listeners read tv1 to tv4, so the
     * lookups have to come before any touch can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why it sits ahead
        // of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks edit as the initially selected navigation item. This only affects the checked
        // state; no handler runs.
        navView.getMenu().findItem(R.id.edit).setChecked(true);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        editText=findViewById(R.id.edittext);
        addtext=findViewById(R.id.addtext);
        relativeLayout=findViewById(R.id.relativeLayout);
        frameLayout=findViewById(R.id.frameLayout);
        image=findViewById(R.id.image);
        imageView2 = findViewById(R.id.imageView2);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);

        // On first start this either opens the picker at once, or requests permissions with code
        // 3, and onRequestPermissionsResult opens the picker once they are granted.
        isPermissionGrantedOpen();

        // Copies editText into the first empty slot in tv1 to tv4 order, makes it visible at 18sp,
        // clears the entry box and hides the keyboard. If tv1 holds "hi" and tv2 is empty, tv2
        // gets the text. An empty entry box does nothing.
        addtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (editText.length() != 0) {
                    // A slot counts as free only by text length, so a slot emptied by delete is
                    // reused in its original position in the order.
                    if (tv1.getText().length() == 0) {
                        tv1.setVisibility(View.VISIBLE);
                        tv1.setText(editText.getText());
                        tv1.setTextSize(18);
                        editText.setText("");
                        InputMethodManager imm = (InputMethodManager) Main2Activity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
                    } else if (tv2.getText().length() == 0) {
                        tv2.setVisibility(View.VISIBLE);
                        tv2.setText(editText.getText());
                        tv2.setTextSize(18);
                        editText.setText("");
                        InputMethodManager imm = (InputMethodManager) Main2Activity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
                    } else if (tv3.getText().length() == 0) {
                        tv3.setVisibility(View.VISIBLE);
                        tv3.setText(editText.getText());
                        tv3.setTextSize(18);
                        editText.setText("");
                        InputMethodManager imm = (InputMethodManager) Main2Activity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
                    } else if (tv4.getText().length() == 0) {
                        tv4.setVisibility(View.VISIBLE);
                        tv4.setText(editText.getText());
                        tv4.setTextSize(18);
                        editText.setText("");
                        InputMethodManager imm = (InputMethodManager) Main2Activity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
                    } else {
                        Toast.makeText(getApplicationContext(), "You can able to add only four text", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Drags tv1 and, on every touch event, makes its current text the selection. ACTION_DOWN
        // records the offset and ACTION_MOVE keeps the view's top-left at finger plus offset: with
        // view x 100 and a finger at raw x 150, dX is -50, and a finger at 200 puts the view at
        // 150. Returning true for down is what makes the move events arrive.
        tv1.setOnTouchListener(new View.OnTouchListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override

            public boolean onTouch(View view, MotionEvent event) {

                event.getRawX();
                event.getRawY();

                // Set before the action switch, so even an event that returns false, such as
                // ACTION_UP, still selects this slot.
                selectedtext = tv1.getText().toString();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // A zero-duration animation moves the view at once. It sets translation
                        // relative to the layout position, so the layout parameters themselves do
                        // not change.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    // Up, cancel and other actions are left unconsumed.
                    default:
                        return false;
                }
                return true;
            }
        });

        // Same drag and select behaviour as tv1, applied to tv2.
        tv2.setOnTouchListener(new View.OnTouchListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                event.getRawX();
                event.getRawY();
                selectedtext = tv2.getText().toString();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

        // Same drag and select behaviour as tv1, applied to tv3.
        tv3.setOnTouchListener(new View.OnTouchListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                event.getRawX();
                event.getRawY();
                selectedtext = tv3.getText().toString();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

        // Same drag and select behaviour as tv1, applied to tv4.
        tv4.setOnTouchListener(new View.OnTouchListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                event.getRawX();
                event.getRawY();
                selectedtext = tv4.getText().toString();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

        // Drags the overlay picture with the same offset arithmetic. It leaves selectedtext
        // unchanged, so moving the overlay keeps the current text target.
        imageView2.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                event.getRawX();
                event.getRawY();

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Reached from the options menu. On API 23 and above it opens the picture dialog when both
     * storage permissions are held, otherwise it requests them under code 2. A grant under code 2
     * opens nothing by itself unless a crop is pending, so the menu item then has to be chosen
     * again.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG_CHECK", "Permission is already granted");
                openGallery();
                return true;
            } else {
                Log.v("TAG_CHECK", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else {
            Log.v("TAG_CHECK", "Permission is granted");
            openGallery();
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        }
    }

    /**
     * Same check as isPermissionGranted, but it leads straight to the background gallery pick
     * instead of the picture dialog. onCreate calls it on every creation of the activity.
     */
    public boolean isPermissionGrantedOpen() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG_CHECK", "Permission is already granted");
                openGalleryOpen();
                return true;
            } else {
                Log.v("TAG_CHECK", "Permission is revoked");
                // Code 3 tells onRequestPermissionsResult to open the background picker on a grant.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else {
            // Below API 23 the pick starts without a runtime request.
            Log.v("TAG_CHECK", "Permission is granted");
            openGalleryOpen();
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        }
    }

    /**
     * Marks the coming pick as a background before starting it. onActivityResult has only the
     * shared PICK_IMAGE code and tells background from overlay by this stored value.
     */
    private void openGalleryOpen() {
        SharedPreferences sp = getSharedPreferences("FROM_VALUE", MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("from", "background");
        // commit writes synchronously, so the value is stored before the picker activity starts
        // and before its result can come back.
        edt.commit();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, PICK_IMAGE);
    }


    /**
     * Shows a centred dialog of picture actions: a background via pick-and-crop, a background
     * colour, an overlay picture, and removal of each. Every button closes the dialog after
     * starting its action.
     */
    private void openGallery() {

        final Dialog galleryDialog = new Dialog(this);
        galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        galleryDialog.setContentView(R.layout.camera_dialog);
        Window window = galleryDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        final Button btnGallery = galleryDialog.findViewById(R.id.btnbackground);
        final Button btnbgremove = galleryDialog.findViewById(R.id.btnbgremove);
        final Button btnbgcolor = galleryDialog.findViewById(R.id.btnbackgroundcolor);
        final Button btnbgremovecolor = galleryDialog.findViewById(R.id.btnbgremovecolor);
        final Button btnimage = galleryDialog.findViewById(R.id.btnimage);
        final Button btnimgremove = galleryDialog.findViewById(R.id.btnimgremove);
        final SwitchCompat switchCompat = galleryDialog.findViewById(R.id.myswitch);

        // The background-removal button appears only when image has a drawable. A removal leaves a
        // transparent colour drawable in place, so the button stays visible after it.
        if (image.getDrawable() == null) {
            btnbgremove.setVisibility(View.GONE);
        } else {
            btnbgremove.setVisibility(View.VISIBLE);
        }

        // The overlay-removal button needs both a drawable and a visible overlay. Removal hides
        // the view, so the button disappears afterwards.
        if (imageView2.getDrawable() == null || imageView2.getVisibility()==View.GONE) {
            btnimgremove.setVisibility(View.GONE);
        } else {
            btnimgremove.setVisibility(View.VISIBLE);
        }

        // Starts the CropImage chooser. Its result passes through the crop step in
        // onActivityResult before landing in image.
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectImageClick(image);
                galleryDialog.cancel();
            }

        });


        // Replaces the picture with a transparent colour resource. That is not a BitmapDrawable,
        // so the crop menu item then refuses and asks for an image.
        btnbgremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image.setImageResource(android.R.color.transparent);
                galleryDialog.cancel();
            }

        });

        // Clears and hides the overlay. Hiding it also stops it from taking drag touches or
        // showing in a save.
        btnimgremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView2.setImageResource(android.R.color.transparent);
                imageView2.setVisibility(View.GONE);
                galleryDialog.cancel();
            }

        });

        // Routes the coming pick to the overlay by storing "image" before the gallery starts.
        btnimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("FROM_VALUE", MODE_PRIVATE);
                SharedPreferences.Editor edt = sp.edit();
                edt.putString("from", "image");
                edt.commit();
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, PICK_IMAGE);
                galleryDialog.cancel();
            }
        });

        // Opens the background colour picker. Its OK also removes any background picture so the
        // colour shows.
        btnbgcolor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openColorPicker();
                galleryDialog.cancel();
            }
        });

        // Clears only the solid colour behind image and leaves any picture in place.
        btnbgremovecolor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                image.setBackgroundColor(Color.TRANSPARENT);
                galleryDialog.cancel();
            }
        });


        // The switch toggles the dialog's own window between a transparent and a white background.
        // Dim-behind is cleared in both states, so the canvas stays fully visible.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    galleryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    galleryDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    Log.i("CHECK_HERE", "TRUE");
                }
                else {
                    galleryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    galleryDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    Log.i("CHECK_HERE", "FALSE");
                }
            }
        });

        galleryDialog.show();
    }


    /**
     * Handles the pick-and-crop flow (the pick chooser, then the crop request code) and the plain
     * gallery pick (PICK_IMAGE).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Each branch below has its own request code, and the super call comes first so the base
        // class sees every result.
        super.onActivityResult(requestCode, resultCode, intent);

        Log.i("RESULT_CODE","R:"+resultCode+"Q:"+requestCode);

        // CropImage.startPickImageActivity is reached through onSelectImageClick. The three ifs
        // here are independent, one for each request code, not an else chain.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK) {
            // CropImage resolves the chosen item, whether from the camera or the gallery, to a
            // single URI.
            Uri imageUri = CropImage.getPickImageResultUri(this, intent);

            // When reading that URI needs storage permission, the URI is parked in mCropImageUri
            // and code 0 is requested. onRequestPermissionsResult restarts the crop once it is
            // granted. Below API M no request is made, and the crop does not start from here.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } else {
                startCropImageActivity(imageUri);
            }
        }

        // A successful crop replaces the background picture and clears any solid colour behind it.
        // A cancelled crop leaves image as it was.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == android.app.Activity.RESULT_OK) {
                image.setBackgroundColor(Color.TRANSPARENT);
                image.setImageURI(result.getUri());
            }
        }

        // The null check guards getData. The field imageUri takes the picked URI before the
        // routing below.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == PICK_IMAGE && intent!=null) {

            imageUri = intent.getData();

            // A missing value reads as "", which matches neither branch, so the pick is then
            // dropped without changing any view.
            SharedPreferences sp = getSharedPreferences("FROM_VALUE", MODE_PRIVATE);
            String f = sp.getString("from","");
            Log.i("FROM_VALUE","F:"+f);

            // The background colour is cleared so that a colour set earlier by openColorPicker
            // does not show around a picture that does not fill the view.
            if(f.equals("background")){
                image.setBackgroundColor(Color.TRANSPARENT);
                image.setImageURI(imageUri);
            }
           else if(f.equals("image")){
                // The overlay may be GONE after a removal, so it is made visible before the new
                // picture goes in.
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setImageURI(imageUri);
            }

        }
        }




    /**
     * Builds a CropImage request with guidelines on and multi-touch enabled, the same settings as
     * startCropImageActivity.
     */
    private void startCrop(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }
    /**
     * Inflates the options menu and hides the palatte item, so only the remaining entries appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Hiding the item removes it from the menu while its id stays known to
        // onOptionsItemSelected.
        menu.findItem(R.id.palatte).setVisible(false);
        return true;
    }

    /**
     * Handles image, colour, save, share and crop. Each id is tested with its own if.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The permission check opens the picture dialog directly when storage access is already
        // granted.
        if (id == R.id.image) {
            isPermissionGranted();
            return true;
        }
        // This branch has no return of its own, so after the picker opens the method ends in the
        // super call at the bottom.
        if (id == R.id.colorpalatte) {
            openColorPicker();
        }

        // Saving first asks for a file name through imageSave. The bitmap is rendered only when
        // that dialog's OK is pressed.
        if (id == R.id.save) {
            imageSave();
            return true;
        }

        // Renders the canvas through getBitmapFromView, inserts it into the MediaStore with the
        // title "Title", and sends the returned content URI in an ACTION_SEND chooser. A null
        // bitmap from a failed render ends with a toast.
        if (id == R.id.share) {
            Bitmap bmpSaveMachine = getBitmapFromView(frameLayout);
            Log.i("MY_BITMAP", "B:" + bmpSaveMachine);
            if (bmpSaveMachine == null) {
                Toast.makeText(this, "Could not share the image", Toast.LENGTH_LONG).show();
                return true;
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmpSaveMachine.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Each share adds a new image row to the shared media collection. The row's URI string
            // is what other apps receive.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmpSaveMachine, "Title", null)));
            startActivity(Intent.createChooser(share, "Select"));

            return true;
        }

        if (id == R.id.crop) {
            // Only a picture can be cropped: a removed background leaves a colour drawable.
            if(image.getDrawable() instanceof BitmapDrawable) {
                Log.i("IMAGE_DRAWABLE", "I:" + image.getDrawable());
                // The cropper needs a URI, so the current background bitmap is written to the
                // MediaStore by getImageUri. The crop result then returns to onActivityResult
                // under the crop request code.
                BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                Bitmap bmp = drawable.getBitmap();
                startCropImageActivity(getImageUri(getApplicationContext(), bmp));
            }
            else {
                Toast.makeText(this, "Add Image to Crop", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inserts the bitmap into the MediaStore with a random UUID title and the description
     * "drawing", and parses the returned string into a Uri. Every call creates a new entry, so
     * repeated crops add repeated images.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The random UUID gives each inserted entry its own title, so repeated inserts never share
        // a name.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, UUID.randomUUID().toString() + ".png", "drawing");
        return Uri.parse(path);
    }

    /**
     * CropImage chooses between camera and gallery and reports back with
     * CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which is READ_EXTERNAL_STORAGE in every request
        // this class makes. The crop resumes when a pick is waiting in mCropImageUri; the first
        // start's request (code 3) opens the background picker.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGalleryOpen();
        }
    }

    /**
     * Starts the crop screen with guidelines on and multi-touch enabled. Its result comes back to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).start(this);
    }

    /**
     * Background colour picker, starting at mDefaultColor. OK removes the background picture and
     * fills image with the colour. Cancel clears image's background colour to transparent, so
     * cancelling also removes a colour chosen earlier.
     */
    public void openColorPicker() {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // Cancel changes only the background colour, so any picture in image stays.
                image.setBackgroundColor(Color.TRANSPARENT);

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The colour is remembered for every picker before it is applied.
                mDefaultColor = color;
                image.setImageDrawable(null);
                image.setBackgroundColor(mDefaultColor);

            }

        });
        colorPicker.show();
    }



    /**
     * Reached from imageSave's OK, after that dialog has set inputs, which downloadImage reads for
     * the file name. The canvas is rendered at its current on-screen size.
     */
    public void saveImage() {
        Bitmap bmpSaveMachine = viewToBitmap(frameLayout);
        Log.i("MY_BITMAP","V:"+bmpSaveMachine);
        downloadImage(bmpSaveMachine);
    }

    /**
     * Back-press variant: renders the canvas the same way, but backDownloadImage also logs an
     * analytics event and finishes the activity after saving.
     */
    public void backSaveImage() {
        Bitmap bmpSaveMachine = viewToBitmap(frameLayout);
        Log.i("MY_BITMAP","V:"+bmpSaveMachine);
        backDownloadImage(bmpSaveMachine);
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size. The
     * view must already be laid out, because Bitmap.createBitmap rejects a zero width or height
     * with IllegalArgumentException.
     */
    public  Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Compresses at JPEG quality 90 into memory, then writes the bytes to IMAGE_DIRECTORY under
     * the name in inputs plus ".jpg": "MEMES_42" becomes MEMES_42.jpg. An existing file of that
     * name is overwritten. On success it asks the media scanner to index the file, opens it, bumps
     * the saved-image counter and returns "file:" plus the path.
     */
    public String downloadImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The directory path is built by string concatenation, which is why IMAGE_DIRECTORY starts
        // with a slash.
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory()+IMAGE_DIRECTORY);
        Log.i("WALLPAPER_DIR","W:"+wallpaperDirectory);
        if(!wallpaperDirectory.exists()){
            Log.i("dirrrrrr", "" + wallpaperDirectory.mkdirs());
            wallpaperDirectory.mkdirs();
        }

        try {
            // The name is taken from the save dialog's text as typed, so the dialog's prefill is
            // only a suggestion.
            File f = new File(wallpaperDirectory, inputs.getText()+ ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(this, new String[]{f.getPath()},new String[]{"image/jpeg"}, null);
            fo.close();
            picturePath = f.getAbsolutePath();
            Log.i("TAG_IMAGE","File Saved::--->" + picturePath);
            Toast toast1 = Toast.makeText(getApplicationContext(), "Saved to " + f.getAbsolutePath(), Toast.LENGTH_LONG);
            toast1.setGravity(Gravity.CENTER, 0, 500);
            toast1.show();
            // The file is opened only after it has been written and its path recorded, so FileOpen
            // receives a complete file.
            FileOpen.openFile(Main2Activity.this, new File(picturePath));

            // The SavedImage counter records how many images have been saved. It is stored with
            // commit, so it is on disk before this method returns.
            SharedPreferences sp1 = getSharedPreferences("SavedImage", MODE_PRIVATE);
            SharedPreferences.Editor changeAmount = sp1.edit();
            int count = sp1.getInt("ImageCount", 0);
            // Both branches give the old count plus one: 0 becomes 1, and 5 becomes 6.
            if(count!=0){
                count++;
                changeAmount.putInt("ImageCount", count);
            }
            else {
                count = 1;
                changeAmount.putInt("ImageCount", count);
            }
            changeAmount.commit();
            // The returned string is ignored by saveImage.
            return "file:" + f.getAbsolutePath();

        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
        }
        // Reached only after an IOException, which the toast above reports; the count stays.
        return "";
    }


    /**
     * Same write and counting as downloadImage, followed by an analytics event that carries the
     * new count as its item id, then finish. This is the end of the back-press save path. A failed
     * write shows a toast and keeps the activity open.
     */
    public String backDownloadImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory()+IMAGE_DIRECTORY);
        Log.i("WALLPAPER_DIR","W:"+wallpaperDirectory);
        if(!wallpaperDirectory.exists()){
            Log.i("dirrrrrr", "" + wallpaperDirectory.mkdirs());
            wallpaperDirectory.mkdirs();
        }

        try {
            // The file name comes from the inputs field that backImageSave created just before.
            File f = new File(wallpaperDirectory,inputs.getText() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(this,new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            picturePath = f.getAbsolutePath();
            Log.i("TAG_IMAGE","File Saved::--->" + f.getAbsolutePath());
            Toast toast2 = Toast.makeText(getApplicationContext(), "Saved to " + f.getAbsolutePath(), Toast.LENGTH_LONG);
            toast2.setGravity(Gravity.CENTER, 0, 500);
            toast2.show();
            FileOpen.openFile(Main2Activity.this, new File(picturePath));
            SharedPreferences sp1 = getSharedPreferences("SavedImage", MODE_PRIVATE);
            SharedPreferences.Editor changeAmount = sp1.edit();
            int count = sp1.getInt("ImageCount", 0);
            if(count!=0){
                count++;
                changeAmount.putInt("ImageCount", count);
            }
            else {
                count = 1;
                changeAmount.putInt("ImageCount", count);
            }
            changeAmount.commit();
            // The bundle carries the count as a string id, a fixed name and a content type. It is
            // sent only when an analytics instance is present.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(count));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Image_Saved");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
            // the analytics instance is never set up in this activity
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
            // Finishing here completes the back press that started this chain. The "no" answer in
            // onBackPressed finishes without saving.
            finish();
            return "file:" + f.getAbsolutePath();

        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
        }
        return "";
    }
    /**
     * Text colour picker. Cancel changes nothing. OK stores the colour in mDefaultColor and
     * applies it to the first slot whose text matches selectedtext, with tv1 as the fallback.
     */
    public void openColorPickerBottom() {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                mDefaultColor = color;
                // The lookup runs when OK is pressed, so a slot touched while the picker was open
                // is the one recoloured.
                if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {
                    if (tv1.getText().toString().equals(selectedtext)) {
                        tv1.setTextColor(mDefaultColor);
                        Log.i("TEXTVIEW_SEL_1","T:"+tv1.getText()+":"+selectedtext);
                    }
                    else if (tv2.getText().toString().equals(selectedtext)){
                        tv2.setTextColor(mDefaultColor);
                        Log.i("TEXTVIEW_SEL_2","T:"+tv2.getText()+":"+selectedtext);
                    }
                    else if (tv3.getText().toString().equals(selectedtext)){
                        tv3.setTextColor(mDefaultColor);
                        Log.i("TEXTVIEW_SEL_3","T:"+tv3.getText()+":"+selectedtext);
                    }
                    else if (tv4.getText().toString().equals(selectedtext)){
                        tv4.setTextColor(mDefaultColor);
                        Log.i("TEXTVIEW_SEL_4","T:"+tv4.getText()+":"+selectedtext);
                    }
                    else {
                        tv1.setTextColor(mDefaultColor);
                        Log.i("TEXTVIEW_SEL_5","T:"+tv1.getText()+":"+selectedtext);
                    }
                }else{
                    tv1.setTextColor(mDefaultColor);
                    Log.i("TEXTVIEW_SEL_6","T:"+tv1.getText()+":"+selectedtext);
                }
            }

        });
        colorPicker.show();
    }

    /**
     * Picker for a slot's background colour. Cancel clears the target's background to transparent.
     * OK asks whether the colour should span the whole line, then applies it with a width matching
     * either the parent or the text.
     */
    public void openColorPickerBg() {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // Cancelling resolves the target the same way OK does, so it clears the background
                // of the slot that OK would have coloured.
                if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {
                    if (tv1.getText().toString().equals(selectedtext)) {
                        tv1.setBackgroundColor(Color.TRANSPARENT);
                    }
                    else if (tv2.getText().toString().equals(selectedtext)){
                        tv2.setBackgroundColor(Color.TRANSPARENT);
                    }
                    else if (tv3.getText().toString().equals(selectedtext)){
                        tv3.setBackgroundColor(Color.TRANSPARENT);
                    }
                    else if (tv4.getText().toString().equals(selectedtext)){
                        tv4.setBackgroundColor(Color.TRANSPARENT);
                    }
                    else {
                        tv1.setBackgroundColor(Color.TRANSPARENT);
                    }
                }else{
                    tv1.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The chosen colour is stored first, and the yes and no handlers read
                // mDefaultColor when they run, so both use this colour.
                mDefaultColor = color;
                if (!selectedtext.equals(null) && selectedtext != null&& selectedtext != "" && selectedtext.length() != 0) {
                    if (tv1.getText().toString().equals(selectedtext)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                        builder.setMessage("Set Background to entire line ? ");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // The cast needs the slot's parent to be a FrameLayout. If it is
                                // not, getLayoutParams returns another type and the cast throws
                                // ClassCastException.
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                // MATCH_PARENT stretches the slot, and its colour band, across the
                                // container's width. The No branch uses WRAP_CONTENT, which keeps
                                // the colour behind the text only.
                                params.width =  FrameLayout.LayoutParams.MATCH_PARENT;
                                tv1.setLayoutParams(params);
                                tv1.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.WRAP_CONTENT;
                                tv1.setLayoutParams(params);
                                tv1.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.create().show();
                    }
                    else if (tv2.getText().toString().equals(selectedtext)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                        builder.setMessage("Set Background to entire line ? ");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv2.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.MATCH_PARENT;
                                tv2.setLayoutParams(params);
                                tv2.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv2.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.WRAP_CONTENT;
                                tv2.setLayoutParams(params);
                                tv2.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.create().show();
                    }
                    else if (tv3.getText().toString().equals(selectedtext)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                        builder.setMessage("Set Background to entire line ? ");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv3.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.MATCH_PARENT;
                                tv3.setLayoutParams(params);
                                tv3.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv3.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.WRAP_CONTENT;
                                tv3.setLayoutParams(params);
                                tv3.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.create().show();
                    }
                    else if (tv4.getText().toString().equals(selectedtext)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                        builder.setMessage("Set Background to entire line ? ");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv4.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.MATCH_PARENT;
                                tv4.setLayoutParams(params);
                                tv4.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv4.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.WRAP_CONTENT;
                                tv4.setLayoutParams(params);
                                tv4.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.create().show();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                        builder.setMessage("Set Background to entire line ? ");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.MATCH_PARENT;
                                tv1.setLayoutParams(params);
                                tv1.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                                params.width = frameLayout.getWidth();
                                params.width =  FrameLayout.LayoutParams.WRAP_CONTENT;
                                tv1.setLayoutParams(params);
                                tv1.setBackgroundColor(mDefaultColor);
                            }
                        });
                        builder.create().show();
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                    builder.setMessage("Set Background to entire line ? ");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                            params.width = frameLayout.getWidth();
                            params.width =  FrameLayout.LayoutParams.MATCH_PARENT;
                            tv1.setLayoutParams(params);
                            tv1.setBackgroundColor(mDefaultColor);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                            params.width = frameLayout.getWidth();
                            params.width =  FrameLayout.LayoutParams.WRAP_CONTENT;
                            tv1.setLayoutParams(params);
                            tv1.setBackgroundColor(mDefaultColor);
                        }
                    });
                    builder.create().show();
                }
            }

        });
        colorPicker.show();
    }

    /**
     * Asks for a file name before saving. The EditText it creates becomes the inputs field read by
     * downloadImage, and it is prefilled with "MEMES_" plus a random number. The dialog has no
     * cancel button, so dismissing it saves nothing.
     */
    public void imageSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
        builder.setTitle(Html.fromHtml("<font color='#000000'>  </font>"));
        // Assigning the field, not a local, is what lets downloadImage read the name after OK.
        inputs = new EditText(getApplicationContext());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
        inputs.setLayoutParams(layoutParams);
        Random rand = new Random();

        // Math.abs keeps the usual suggestion free of a minus sign: a draw of -42 gives MEMES_42.
        int n = Math.abs(rand.nextInt());
        inputs.setText("MEMES_"+n);
        layoutParams.gravity= Gravity.TOP;
        layoutParams.width=100;
        layoutParams.height=100;
        builder.setView(inputs);
        // OK renders and saves the canvas at the moment it is pressed, using whatever name the
        // field holds then.
        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>OK</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage();
            }
        });
        builder.show();
    }

    /**
     * Same name dialog as imageSave, but its OK goes through backSaveImage, which finishes the
     * activity after a successful write.
     */
    public void backImageSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
        builder.setTitle(Html.fromHtml("<font color='#000000'>  </font>"));
        inputs = new EditText(getApplicationContext());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
        inputs.setLayoutParams(layoutParams);
        Random rand = new Random();

        int n = Math.abs(rand.nextInt());
        inputs.setText("MEMES_"+n);
        layoutParams.gravity= Gravity.TOP;
        layoutParams.width=100;
        layoutParams.height=100;
        builder.setView(inputs);
        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>OK</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rendering starts only here, after the name is confirmed.
                backSaveImage();
            }
        });
        builder.show();
    }

    /**
     * Replaces the default back action with a save prompt and does not call super. The activity
     * closes only through "No" or a successful back save, and dismissing the prompt keeps the
     * editor open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
        builder.setMessage("Do you want to save image ? ");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                backImageSave();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }
    /**
     * Renders the canvas for sharing by measuring it with UNSPECIFIED specs, laying it out at its
     * measured size, and copying the drawing cache into a bitmap. Any exception along the way
     * yields null, which the share item reports with a toast.
     */
    private Bitmap getBitmapFromView(FrameLayout view) {

        try {

            view.setDrawingCacheEnabled(true);
            // With UNSPECIFIED mode the 800 and 600 sizes are only hints, so the measured size
            // comes from the children. It can differ from the size shown on screen.
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.UNSPECIFIED));
            // Laying the view out at its measured size from the origin is what lets the drawing
            // cache hold the whole content. It also changes the view's on-screen bounds until the
            // next layout pass.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache(true);
            // The bitmap is taken before the cache is switched off, because turning the cache off
            // discards it.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            // The caller receives the bitmap taken from the cache, not the cache itself.
            return returnedBitmap;
        } catch (Exception e) {
            // A null return tells the share item to show "Could not share the image" instead of
            // sending.
            return null;
        }
    }
}
