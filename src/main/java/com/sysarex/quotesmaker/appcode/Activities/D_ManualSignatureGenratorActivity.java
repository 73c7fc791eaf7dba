/*
 * A dialog that hosts a freehand signature pad. A bottom bar switches between brush, eraser, undo
 * and redo, and there is a color picker panel and two seek bars for stroke width. onCreate
 * inflates the layout, getWidgetReferences binds the views, then eventHandler attaches the
 * listeners; this order matters because the listeners are set on fields that stay null until
 * binding. The save button renders the frameScreenShort container to a bitmap, writes it as a
 * timestamped JPEG, and closes the dialog only if that write succeeded. The pad, the capture
 * frame, the last captured bitmap, the saved flag and the saved path are static, so other classes
 * can read the most recently bound dialog's views and results without an instance.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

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

/**
 * Extends Dialog rather than an Activity, so every resource lookup, animation, toast, broadcast
 * and activity start goes through the Context passed to the constructor.
 */
public class D_ManualSignatureGenratorActivity extends Dialog implements View.OnClickListener {


    private  ImageView transparent;
    private  BottomBar bottomBar;
    private FrameLayout colorPickerLayout;
    /**
     * Reassigned each time a dialog's onCreate binds its views, so static helpers and other
     * classes always see the pad of the most recently created dialog.
     */
    public static SignaturePad mSignaturePad;
    private ImageView selected_color_ok,imageClearAll,saveImage,imgBrashColor,imgRemoveLine,imgBrashSize;
    private SeekBar  seekBarBrashSize,seekBarEraser;
    private ColorPickerView picker;
    public static String savedPath ="";
    /**
     * Last committed seek bar positions for brush and eraser width, starting at 0. Each is updated
     * only when the finger is lifted from its bar, and restored when that bar is shown again.
     */
    private int brashSize,brashEraser;
    private ImageView shareApp;
    private static Bitmap bitmap;
    private boolean isFirstTime = true;
    private String url;
    /**
     * Set to true by Create_save_image and never reset in this class, so it stays true after the
     * first save attempt even if the write fails.
     */
    public static boolean signatureSaved;
    public static FrameLayout frameScreenShort;
    public static LinearLayout transperent;
    /**
     * Holds the frameScreenShort capture from the latest save attempt, whether or not writing it
     * to disk succeeded.
     */
    public static Bitmap editedbitmap;
    Context context;
    public D_ManualSignatureGenratorActivity(Context context) {
        super(context);

        this.context = context;


    }


    /**
     * signatureSaved is set before the capture, so readers see it already true when editedbitmap
     * is published. Returns whether the JPEG was written.
     */
    private boolean Create_save_image()
    {
        signatureSaved = true;
        editedbitmap = getBitmapFromView(frameScreenShort);
        return saveImage(editedbitmap);
    }

    private void animationBottomDown(LinearLayout lv_body) {
        // The check makes a repeat call on an already hidden panel a no-op with no animation.
        if (lv_body.getVisibility() == View.VISIBLE) {
            lv_body.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_down));
            lv_body.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of animationBottomDown: it only animates and shows a panel that is currently GONE, so
     * opening an already visible selector does nothing.
     */
    private void animationBottomUP(LinearLayout lv_body) {
        if (lv_body.getVisibility() == View.GONE) {
            lv_body.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up));
            lv_body.setVisibility(View.VISIBLE);
        }
    }

    private void animationBounce(FrameLayout frameLayout, int animation, int visibility) {
        // Plays "bounce" only when the layout is hidden and "bounce_out" only when it is shown.
        // Callers must pair bounce with View.VISIBLE and bounce_out with View.GONE, or the layout
        // ends up in the wrong state.
        if ((animation == R.anim.bounce && frameLayout.getVisibility() == View.GONE) || (animation == R.anim.bounce_out && frameLayout.getVisibility() == View.VISIBLE)) {
            frameLayout.startAnimation(AnimationUtils.loadAnimation(context, animation));
            frameLayout.setVisibility(visibility);
        }
    }
    /**
     * Every tab event first hides both selector panels, both seek bars and the color picker, and
     * restores full alpha on the capture frame, so at most one tool panel is open afterwards.
     * Brush and eraser then slide their own panel up, while undo and redo act on the pad and leave
     * all panels closed. For example, choosing the eraser while the brush panel is open hides the
     * brush panel, then shows the eraser panel.
     */
    @SuppressLint("WrongConstant")
    private void bottombarEventActions(int tab) {
        animationBottomDown((LinearLayout) findViewById(R.id.lvEraserSelector));
        animationBottomDown((LinearLayout) findViewById(R.id.lvBrashSelector));
        frameScreenShort.setAlpha(1f);
        seekBarBrashSize.setVisibility(View.GONE);
        seekBarEraser.setVisibility(View.GONE);
        animationBounce(colorPickerLayout, R.anim.bounce_out, View.GONE);
        if (tab == R.id.tab_paint_brush) {
            animationBottomUP((LinearLayout) findViewById(R.id.lvBrashSelector));
            return;
        } else if (tab == R.id.tab_eraser) {
            animationBottomUP((LinearLayout) findViewById(R.id.lvEraserSelector));
            return;
        }else if (tab == R.id.tab_undo) {
            mSignaturePad.undo();
            return;
        }else if (tab == R.id.tab_redo) {
            mSignaturePad.redo();
        }
    }

    private void eventHandler() {

        // On a failed write the dialog stays open and saveImage shows a toast, so the user can
        // retry.
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Create_save_image()) {
                    dismiss();
                }
            }
        });


        imgBrashColor.setOnClickListener(this);
        imgBrashSize.setOnClickListener(this);
        selected_color_ok.setOnClickListener(this);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int i) {
                bottombarEventActions(i);
            }
        });

        // Reselection runs the same actions, so tapping the undo tab again undoes one more step,
        // and tapping the brush tab again closes and reopens its panel.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int i) {
                bottombarEventActions(i);
            }
        });

        // The pad starts in DRAW mode. The signing callbacks below are empty, so starting,
        // finishing or clearing a stroke triggers nothing in this dialog.
        mSignaturePad.setMode(SketchBoard.Mode.DRAW);
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        });

        imgRemoveLine.setOnClickListener(this);
        imageClearAll.setOnClickListener(this);
    }




    /**
     * Bitmap.createBitmap rejects a zero width or height, so the view must already be laid out.
     * Any background drawable is painted onto the canvas before the view draws itself.
     */
    public static Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Same capture as getBitmapFromView, but only the frame's own draw pass paints the canvas.
     */
    private Bitmap getMainFrameBitmap(FrameLayout fragmentFrame) {

        Bitmap bitmap = Bitmap.createBitmap(fragmentFrame.getWidth(),fragmentFrame.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        fragmentFrame.draw(canvas);
        return bitmap;
    }

    @SuppressLint("WrongConstant")
    private void getWidgetReferences() {

        bottomBar = findViewById(R.id.bottomBar);
        mSignaturePad = findViewById(R.id.signature_pad);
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
     * Moving the thumb changes the pad's width at once, but only the position at release is stored
     * in brashSize and restored the next time the bar is opened. The listener is replaced on every
     * call, so only one listener is active at a time.
     */
    @SuppressLint("WrongConstant")
    private void progressOfBrashSize() {
        seekBarBrashSize.setVisibility(View.VISIBLE);
        seekBarBrashSize.setProgress(brashSize);
        seekBarBrashSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSignaturePad.setMode(SketchBoard.Mode.DRAW);
                // The raw progress value is used as the minimum width, so a bar at 0 asks the pad
                // for width 0.
                mSignaturePad.setMinWidth(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brashSize = seekBar.getProgress();
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void progressOfEraser() {
        seekBarEraser.setVisibility(View.VISIBLE);
        seekBarEraser.setProgress(brashEraser);
        seekBarEraser.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The eraser paints white strokes rather than removing pixels. The pen stays white
                // until a color is confirmed with btn_picker_ok.
                mSignaturePad.setPenColor(Color.WHITE);
                mSignaturePad.setMode(SketchBoard.Mode.DRAW);
                mSignaturePad.setMinWidth(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brashEraser = seekBar.getProgress();
            }
        });
    }

    /**
     * Writes to <external storage>/SignMakerReal/<0–99999>.png. A repeated random number
     * overwrites the earlier file. Failures are only printed.
     */
    public static void saveBitmap(Bitmap b) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SignMakerReal";
        try {
            int randomNumber = new Random().nextInt(100000);
            new File(path).mkdirs();
            try (OutputStream fOutputStream = new FileOutputStream(path + "/" + randomNumber + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

                fOutputStream.flush();
            }

        } catch (Exception e) {
            System.out.print("error!!" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The name has one-second resolution, so two saves within the same second overwrite each
     * other. Returns whether the file was written; a failure is shown in a toast, and url still
     * points at the intended path.
     */
    private boolean saveImage(Bitmap bitmap) {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name));
        f.mkdirs();
        // SimpleDateFormat uses the device's default time zone, so the file name reflects local
        // time at the moment of saving.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(f, timeStamp + ".jpg");
        file.renameTo(file);
        // Built from the same directory and timestamp as file, so it is the absolute path string
        // of the JPEG written below.
        url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/" + timeStamp + ".jpg";

        try (OutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Asks the media scanner to index the new JPEG so it shows up in gallery apps. It is
            // sent only after compress and close returned without throwing.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Sends the same scan broadcast as saveImage, built step by step. The three-argument
     * saveBitmap uses it for each file it writes.
     */
    private void scanMediaFile(final File photo) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(photo));
        context.sendBroadcast(i);
    }

    /**
     * Static and reads the static frameScreenShort, so a dialog must have been created and laid
     * out first. The result is also stored in the static bitmap field that screenShot overwrites.
     */
    public static Bitmap screenshot() {
        bitmap = Bitmap.createBitmap(frameScreenShort.getWidth(),
                frameScreenShort.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        frameScreenShort.draw(c);
        return bitmap;
    }

    /**
     * Every click first puts the pad back in DRAW mode and closes the picker, both selector panels
     * and both seek bars; the view id then picks a single action. Because the picker is always
     * hidden first, the bounce-in for imgBrashColor starts from GONE and always plays. For
     * btn_picker_ok, the picker's selected color becomes the pen color, which also ends the white
     * pen left by the eraser.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        mSignaturePad.setMode(SketchBoard.Mode.DRAW);
        animationBounce(this.colorPickerLayout, R.anim.bounce_out, View.GONE);
        animationBottomDown((LinearLayout) findViewById(R.id.lvEraserSelector));
        animationBottomDown((LinearLayout) findViewById(R.id.lvBrashSelector));
        this.seekBarBrashSize.setVisibility(View.GONE);
        this.seekBarEraser.setVisibility(View.GONE);
        animationBounce(this.colorPickerLayout, R.anim.bounce_out, View.GONE);
        switch (view.getId()) {
            case R.id.btn_picker_ok:
                animationBounce(this.colorPickerLayout, R.anim.bounce_out, View.GONE);
                mSignaturePad.setPenColor(this.picker.getSelectedColor());
                return;
            case R.id.imageClearAll:
                mSignaturePad.clear();
                return;
            case R.id.imgBrashColor:
                animationBounce(this.colorPickerLayout, R.anim.bounce, View.VISIBLE);
                return;
            case R.id.imgBrashSize:
                progressOfBrashSize();
                return;
            case R.id.imgRemoveLine:
                progressOfEraser();
                return;
            default:
                return;
        }
    }

    /**
     * The layout must be set before getWidgetReferences, or every findViewById returns null and
     * eventHandler fails on the first listener it attaches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ddd_activity_manual_signature_genrator);
        getWidgetReferences();
        eventHandler();


    }
    /**
     * Captures only the pad, without the rest of the frame, into the shared static bitmap, so a
     * later screenshot() call replaces the same field.
     */
    public Bitmap screenShot(SignaturePad view) {
        bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Captures on the calling thread and writes off the UI thread. It calls the one-argument
     * static saveBitmap, which writes to SignMakerReal, not the three-argument overload.
     */
    public void shareApplication(final SignaturePad pad) {
        final Bitmap shot = screenShot(pad);
        new Thread(new Runnable() {
            public void run() {
                saveBitmap(shot);
            }
        }).start();
    }

    /**
     * content_type is both the file extension and the format switch: exactly ".png" gives PNG, and
     * anything else, such as ".jpg", gives JPEG. Files are named Signature plus the current
     * millisecond time plus that extension, inside SignatureMaker. mkdir creates only that last
     * directory level. After writing, the file is scanned, the bitmap is also inserted into the
     * media store, and ImageEditingActivity is opened with the file.
     */
    public void saveBitmap(Bitmap bitmap, String content_type, boolean isURI) {

        String path = String.valueOf(Environment.getExternalStorageDirectory());
        File dir = new File(path + "/SignatureMaker");
        dir.mkdir();
        try {
            String newpath = dir.getAbsolutePath();
            long time = System.currentTimeMillis();

            File file = new File(newpath + "/Signature" + time + content_type);
            try (OutputStream fout = new FileOutputStream(file.getAbsolutePath())) {
                if (content_type.equals(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                }
                fout.flush();
                fout.close();
                scanMediaFile(file);
                // insertImage writes the bitmap to the media store as its own entry titled
                // "title", separate from the file written above.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        bitmap, "title", null);
                Log.e("tk",":++++++++++++++++++"+file);
                Intent intent = new Intent(context, ImageEditingActivity.class);
                // The File is passed as a Serializable extra under "TKPATH". savedPath is set only
                // after the editor has been started.
                intent.putExtra("TKPATH",file);
                context.startActivity(intent);
                savedPath = file+"";
            } catch (Exception e) {
                System.out.print("error!!" + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            System.out.print("error!!" + e.getMessage());
            e.printStackTrace();
        }
    }

}
