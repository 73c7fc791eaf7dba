/*
 * Lets the user draw on a SignaturePad and save the drawing as an image. onCreate binds the views,
 * some of them into static fields that the static capture helpers read, then sends every button to
 * onClick and every bottom-bar tab to bottombarEventActions. Both first close any open colour
 * picker, selector row or seek bar before acting. The brush and eraser seek bars set the pad's
 * stroke width, and the eraser bar paints in white. Saving draws frameScreenShort to a bitmap,
 * writes it as a JPEG named by the current time, asks the media scanner to index it and returns
 * RESULT_OK.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Utilities.SignaturePad;
import com.sysarex.quotesmaker.appcode.Utilities.SketchBoard;
import com.flask.colorpicker.ColorPickerView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ll_ManualSignatureGenratorActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean isFirstTime = true;
    private BottomBar bottomBar;
    /**
     * Static, like transperent, frameScreenShort and editedbitmap, so static methods such as
     * screenshot() can reach them without an instance; each new instance's getWidgetReferences
     * overwrites them.
     */
    public static SignaturePad mSignaturePad;
    private ImageView selected_color_ok;
    ImageView backButton;
    /**
     * Absolute path of the last file written by saveImage.
     */
    private String url;
    private FrameLayout colorPickerLayout;
    private ColorPickerView picker;
    private ImageView imgRemoveLine, imageClearAll, saveImage;
    public static LinearLayout transperent;
    public static FrameLayout frameScreenShort;
    /**
     * Last brush width and eraser width, stored when the user lets go of a seek bar; both start at
     * 0.
     */
    private int brashSize;
    private int brashEraser;
    private SeekBar seekBarEraser;
    private SeekBar seekBarBrashSize;
    private ImageView imgBrashColor;
    private ImageView imgBrashSize;

    private ImageView shareApp;
    private ImageView transparent;

    /**
     * Path of the last file written by the instance saveBitmap; being static, it outlives the
     * activity that set it.
     */
    public static String savedPath = "";


    /**
     * frameScreenShort must already be laid out. Bitmap.createBitmap throws when its width or
     * height is 0. Once the file is written the caller gets RESULT_OK and this screen closes.
     */
    private void Create_save_image() {

        // The capture is also kept in the static editedbitmap.
        editedbitmap = getBitmapFromView(frameScreenShort);

        if (saveImage(editedbitmap)) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Animates only when the change would alter visibility: bounce only from GONE, bounce_out only
     * from VISIBLE, so a repeated call does nothing. In onClick, for example, the second
     * bounce_out finds the picker already GONE and is skipped.
     */
    private void animationBounce(FrameLayout frameLayout, int animationID, int visibility) {
        if ((animationID == R.anim.bounce && frameLayout.getVisibility() == View.GONE) || (animationID == R.anim.bounce_out && frameLayout.getVisibility() == View.VISIBLE)) {
            Animation bounce_animation = AnimationUtils.loadAnimation(this, animationID);
            frameLayout.startAnimation(bounce_animation);
            frameLayout.setVisibility(visibility);
        }
    }

    /**
     * @param bottomAnimation -> layout
     *                        animationBottonDown() used for animate the bottom tabs out of screen.
     */
    private void animationBottomDown(LinearLayout bottomAnimation) {
        // Guarded the same way, so hiding a row that is already hidden starts no animation.
        if (bottomAnimation.getVisibility() == View.VISIBLE) {
            Animation bottom_down = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            bottomAnimation.startAnimation(bottom_down);
            bottomAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * @param bottomAnimation -> layout
     *                        animationBottonUP() used for animate the bottom tabs into screen
     */
    private void animationBottomUP(LinearLayout bottomAnimation) {
        if (bottomAnimation.getVisibility() == View.GONE) {
            Animation bottom_up = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            bottomAnimation.startAnimation(bottom_up);
            bottomAnimation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every tab first closes both selector rows, both seek bars and the colour picker and restores
     * full opacity, so only the chosen tab's panel can be open afterwards. Reselecting a tab also
     * arrives here, so tapping undo twice undoes twice.
     */
    private void bottombarEventActions(int tabId) {
        animationBottomDown((LinearLayout) findViewById(R.id.lvEraserSelector));
        animationBottomDown((LinearLayout) findViewById(R.id.lvBrashSelector));

        frameScreenShort.setAlpha(1f);
        seekBarBrashSize.setVisibility(View.GONE);
        seekBarEraser.setVisibility(View.GONE);
        animationBounce(colorPickerLayout, R.anim.bounce_out, View.GONE);

        if (tabId == R.id.tab_paint_brush) {
            animationBottomUP((LinearLayout) findViewById(R.id.lvBrashSelector));
            seekBarEraser.setProgress(7);
            seekBarBrashSize.setProgress(7);
            // Set after the two setProgress calls. If the eraser seek bar already has its listener
            // and moves to 7, that listener turns the pen white; this line puts it back to
            // colorPrimary.
            mSignaturePad.setPenColor(getResources().getColor(R.color.colorPrimary));
        } else if (tabId == R.id.tab_eraser) {
            // The eraser tab wipes the whole pad; stroke-by-stroke erasing goes through the eraser
            // seek bar instead.
            mSignaturePad.clear();
        } else if (tabId == R.id.tab_undo)
            mSignaturePad.undo();
        else if (tabId == R.id.tab_redo)
            mSignaturePad.redo();


    }

    private void eventHandler() {
        // All these buttons share this activity's onClick, which tells them apart by view id.
        saveImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        imgBrashColor.setOnClickListener(this);
        imgBrashSize.setOnClickListener(this);
        selected_color_ok.setOnClickListener(this);

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                bottombarEventActions(tabId);
            }
        });

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                bottombarEventActions(tabId);
            }
        });

        // Starts in DRAW mode; onClick and both seek bars set it again before changing the pen.
        mSignaturePad.setMode(SketchBoard.Mode.DRAW);

        // The interface needs these callbacks, but none of them acts here.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onClear() {
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onStartSigning() {
            }
        });


        imgRemoveLine.setOnClickListener(this);
        imageClearAll.setOnClickListener(this);

    }

    public static Bitmap getBitmapFromView(View view) {
        // Throws if the view is not laid out yet, because a bitmap cannot have 0 width or height.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first and the view then draws on top. A new ARGB_8888 bitmap
        // starts fully transparent, so areas nothing paints stay clear.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    private Bitmap getMainFrameBitmap(FrameLayout frameScreenShort) {
        // Same capture without the separate background pass; View.draw paints the view's own
        // background itself.
        Bitmap bmp = Bitmap.createBitmap(frameScreenShort.getWidth(),
                frameScreenShort.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        frameScreenShort.draw(canvas);
        return bmp;
    }

    @SuppressLint("WrongConstant")
    private void getWidgetReferences() {
        // Must run before eventHandler, which attaches listeners to these fields.
        bottomBar = findViewById(R.id.bottomBar);
        mSignaturePad = findViewById(R.id.signature_pad);
        backButton = findViewById(R.id.iv_back);
        colorPickerLayout = findViewById(R.id.color_picker_layout2);
        selected_color_ok = findViewById(R.id.btn_picker_ok);
        picker = findViewById(R.id.picker2);
        imgRemoveLine = findViewById(R.id.imgRemoveLine);
        imageClearAll = findViewById(R.id.imageClearAll);
        saveImage = findViewById(R.id.save);
        transperent = findViewById(R.id.transperent);
        frameScreenShort = findViewById(R.id.frameScreenShort);
        seekBarEraser = findViewById(R.id.seekBarEraser);
        seekBarBrashSize = findViewById(R.id.seekBarBrashSize);
        imgBrashColor = findViewById(R.id.imgBrashColor);
        imgBrashSize = findViewById(R.id.imgBrashSize);
    }

    /**
     * Seekbar for BrashSize
     */
    @SuppressLint("WrongConstant")
    private void progressOfBrashSize() {
        seekBarBrashSize.setVisibility(View.VISIBLE);
        // Reopens at the last width the user let go at, 0 on the first open.
        seekBarBrashSize.setProgress(brashSize);
        seekBarBrashSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSignaturePad.setMode(SketchBoard.Mode.DRAW);
                // Each move sets the pad's minimum stroke width straight to the progress value,
                // for example 7 after a brush-tab reset.
                mSignaturePad.setMinWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored only when the drag ends, so the next open of the bar starts from here.
                brashSize = seekBar.getProgress();
            }
        });
    }

    /**
     * Seekbar for Eraser
     */
    @SuppressLint("WrongConstant")
    private void progressOfEraser() {
        seekBarEraser.setVisibility(View.VISIBLE);
        seekBarEraser.setProgress(brashEraser);
        seekBarEraser.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Erasing paints white strokes at the chosen width, and the pen stays white until
                // another colour is set.
                mSignaturePad.setPenColor(Color.WHITE);
                mSignaturePad.setMode(SketchBoard.Mode.DRAW);
                mSignaturePad.setMinWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Kept apart from brashSize so each bar reopens at its own value.
                brashEraser = seekBar.getProgress();
            }
        });
    }

    public static void saveBitmap(Bitmap bitmap) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SignMakerReal";
        try {
            // The file name is a random number from 0 to 99999, so a repeated number overwrites
            // the earlier file. Failures are only printed.
            int fileNumber = new Random().nextInt(100000);
            // mkdirs leaves an existing folder as it is; if the folder cannot be made, opening the
            // stream throws into the catch below.
            new File(path).mkdirs();
            try (OutputStream fOut = new FileOutputStream(path + "/" + fileNumber + ".png")) {

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                fOut.flush();
            }


        } catch (Exception e) {
            System.out.print("error!!" + e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean saveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name1));
        myDir.mkdirs();
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the second overwrites the first.
        String fname = "" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(myDir, fname);

        file.renameTo(file);
        // Records the same absolute path that file points to.
        url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name1) + "/" + fname;

        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so transparent pixels from the capture are not kept as
            // transparency.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            // Sent only after a successful write, so the gallery is asked to index a file that
            // exists.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            // Returning false keeps the screen open, because Create_save_image finishes only on
            // true.
            return false;
        }

    }

    private void scanMediaFile(File photo) {
        // Asks the media scanner to index just the one file given.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    private static Bitmap bitmap;
    public static Bitmap editedbitmap;

    public static Bitmap screenshot() {
        // Reads the static frameScreenShort, so getWidgetReferences must have run and the frame
        // must be laid out. The result also replaces the static bitmap.
        bitmap = Bitmap.createBitmap(frameScreenShort.getWidth(), frameScreenShort.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        frameScreenShort.draw(canvas);
        return bitmap;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Every click first puts the pad back in DRAW mode and closes all panels, so opening one
        // panel closes the others.
        mSignaturePad.setMode(SketchBoard.Mode.DRAW);
        animationBounce(colorPickerLayout, R.anim.bounce_out, View.GONE);
        animationBottomDown((LinearLayout) findViewById(R.id.lvEraserSelector));
        animationBottomDown((LinearLayout) findViewById(R.id.lvBrashSelector));
        seekBarBrashSize.setVisibility(View.GONE);
        seekBarEraser.setVisibility(View.GONE);
        animationBounce(colorPickerLayout, R.anim.bounce_out, View.GONE);
        switch (view.getId()) {
            case R.id.save:

                Create_save_image();
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_picker_ok:
                animationBounce(colorPickerLayout, R.anim.bounce_out, View.GONE);
                // The picker was already hidden by the reset above; this applies its current
                // colour to the pen.
                mSignaturePad.setPenColor(picker.getSelectedColor());
                break;

            case R.id.imgRemoveLine:
                // Only shows the eraser bar; the pen turns white once the bar is actually moved.
                progressOfEraser();
                break;

            case R.id.imageClearAll:
                mSignaturePad.clear();
                break;

            case R.id.imgBrashSize:
                progressOfBrashSize();
                break;

            case R.id.imgBrashColor:
                animationBounce(colorPickerLayout, R.anim.bounce, View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_activity_manual_signature_genrator);
        getWidgetReferences();
        eventHandler();
    }

    public Bitmap screenShot(SignaturePad signaturePad) {

        // Captures only the pad, not the surrounding frame, and the result also replaces the
        // static bitmap.
        bitmap = Bitmap.createBitmap(signaturePad.getWidth(), signaturePad.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        signaturePad.draw(canvas);
        return bitmap;
    }

    public void shareApplication(final SignaturePad signaturePad) {
        // The pad is drawn here, on the calling thread; only the write runs on the new thread.
        final Bitmap shot = screenShot(signaturePad);
        new Thread(new Runnable() {
            public void run() {
                // a potentially time consuming task
                ManualSignatureGenratorActivity.saveBitmap(shot);
            }
        }).start();
    }

    public void saveBitmap(Bitmap bitmap, String extension, boolean shareIntent) {
        File imagePath = new File(Environment.getExternalStorageDirectory() + "/SignatureMaker");
        // mkdir creates only the last folder and leaves an existing one as it is.
        imagePath.mkdir();
        try {
            String path = imagePath.getAbsolutePath();
            long timeStamp = System.currentTimeMillis();
            File photo = new File(path + "/" + "Signature" + timeStamp + extension);
            try (OutputStream fOut = new FileOutputStream(photo.getAbsolutePath())) {

                // Only an exact ".png" selects PNG; any other extension, such as ".jpg" or ".PNG",
                // is written as JPEG at quality 100.
                if (extension.equals(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                }

                fOut.flush();
            }

            scanMediaFile(photo);
            // Besides the scanned file, a second copy of the bitmap is added to MediaStore under
            // the title "title".
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);

            Log.e("tk", ":++++++++++++++++++" + photo);
            Intent intent = new Intent(this, ImageEditingActivity.class);
            // The File object itself is passed under "TKPATH", and its path is kept in the static
            // savedPath. If any earlier step throws, none of this runs and the screen stays open.
            intent.putExtra("TKPATH", photo);
            startActivity(intent);

            savedPath = photo.toString();
            finish();

        } catch (Exception e) {
            System.out.print("error!!" + e.getMessage());
            e.printStackTrace();
        }
    }

}
