/*
 * Provides a freehand drawing pad with brush size, eraser width, color, clear, undo and redo
 * controls, and saves the captured drawing area as a JPEG. onCreate first looks up every view,
 * then eventHandler wires them, and it depends on those references existing. Most controls first
 * reset the UI (panels, seek bars and color picker hidden) and then apply one action to
 * mSignaturePad. The pad, the capture frame, the last bitmaps and savedPath are static, so they
 * outlive the instance and are read by static helpers such as screenshot.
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
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.IdRes;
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

public class ManualSignatureGenratorActivity extends AppCompatActivity
        implements View.OnClickListener{
    /**
     * Public and static: set in getWidgetReferences and reached without an instance, so it refers
     * to the pad found by the latest getWidgetReferences call.
     */
    public static SignaturePad mSignaturePad;
    public static Bitmap editedbitmap;
    private BottomBar bottomBar;
    private static Bitmap bitmap;
    /**
     * Eraser and brush widths remembered between openings of their seek bars; both start at 0 and
     * change only when the user lets go of a bar.
     */
    private int brashEraser;
    private int brashSize;
    /**
     * The view captured when saving; the static screenshot() reads it directly.
     */
    public static FrameLayout frameScreenShort;
    private SeekBar seekBarEraser,seekBarBrashSize;
    private FrameLayout colorPickerLayout;
    private ImageView selected_color_ok, saveImage,shareApp;
    private ImageView transparent;
    private ColorPickerView picker;
    private boolean isFirstTime = true;
    public static LinearLayout transperent;
    private ImageView imgRemoveLine;
    private ImageView imgBrashSize;
    private ImageView imgBrashColor;
    private ImageView imageClearAll;
    ImageView backButton;

    /**
     * Panels only animate when their state actually changes, so repeat calls do nothing.
     */
    private void animationBottomDown(LinearLayout ll) {
        if (ll.getVisibility() == View.VISIBLE) {
            ll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down));
            ll.setVisibility(View.GONE);
        }

    }

    private void animationBottomUP(LinearLayout ll) {
        if (ll.getVisibility() == View.GONE) {
            ll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
            ll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Plays an animation only if it changes visibility: bounce when the panel is GONE, bounce_out
     * when it is VISIBLE (&& binds tighter than ||). Any other animation id never plays and leaves
     * visibility untouched.
     */
    private void animationBounce(FrameLayout ll,int animation,int visible) {
        if(animation==R.anim.bounce && ll.getVisibility()==View.GONE ||
                animation == R.anim.bounce_out && ll.getVisibility()==View.VISIBLE) {
            ll.startAnimation(AnimationUtils.loadAnimation(this, animation));
            ll.setVisibility(visible);
        }

    }

    @SuppressLint("WrongConstant")
    private void bottombarEventActions(int tabId) {
        // Every tab first closes both selector panels, both seek bars and the color picker, so
        // only the chosen tool's UI can stay visible.
        animationBottomDown((LinearLayout) findViewById(R.id.lvEraserSelector));
        animationBottomDown((LinearLayout) findViewById(R.id.lvBrashSelector));
        frameScreenShort.setAlpha(1f);
        seekBarBrashSize.setVisibility(View.GONE);
        seekBarEraser.setVisibility(View.GONE);
        animationBounce(colorPickerLayout,R.anim.bounce_out,View.GONE);
        if(tabId == R.id.tab_paint_brush)
        {
            animationBottomUP((LinearLayout) findViewById(R.id.lvBrashSelector));
            // Both bars reset to 7. If the eraser listener is registered, the change can fire it
            // and turn the pen white, but the pen color is set afterwards, so the brush still ends
            // up colorPrimary.
            seekBarEraser.setProgress(7);
            seekBarBrashSize.setProgress(7);
            mSignaturePad.setPenColor(getResources().getColor(R.color.colorPrimary));
        }
        else if(tabId == R.id.tab_eraser)
        {
            // The eraser tab wipes the whole pad rather than switching to an erase mode.
            mSignaturePad.clear();
        }
        else if(tabId == R.id.tab_undo)
        {
            mSignaturePad.undo();
        }
        else if(tabId == R.id.tab_redo)
        {
            mSignaturePad.redo();
        }
    }

    private void eventHandler()
    {
        saveImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        imgBrashColor.setOnClickListener(this);
        imgBrashSize.setOnClickListener(this);
        selected_color_ok.setOnClickListener(this);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onTabSelected(@IdRes int tabId) {
                bottombarEventActions(tabId);
            }
        });
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onTabReSelected(@IdRes int tabId)
            {
                // Reselection runs the same action, so tapping undo again undoes another step.
                bottombarEventActions(tabId);
            }
        });
        // Drawing mode is set before any input; onClick and both seek bar listeners set it again.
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
    private void Create_save_image()
    {
        // The frame must already be laid out; a width or height of 0 makes Bitmap.createBitmap
        // throw.
        editedbitmap = getBitmapFromView(frameScreenShort);
        // The screen closes with RESULT_OK only when the file was written; on failure it stays
        // open after the toast.
        if (saveImage(editedbitmap)) {
            setResult(RESULT_OK);
            this.finish();
        }
    }
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Without a background, the ARGB_8888 bitmap stays fully transparent behind the view's own
        // drawing.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    private Bitmap getMainFrameBitmap(FrameLayout mainFrameLayout) {
        Bitmap bitmap = Bitmap.createBitmap(mainFrameLayout.getWidth(), mainFrameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainFrameLayout.draw(canvas);
        return bitmap;
    }
    @SuppressLint("WrongConstant")
    private void getWidgetReferences() {
        bottomBar = findViewById(R.id.bottomBar);
        mSignaturePad = findViewById(R.id.signature_pad);
        backButton = ((ImageView)findViewById(R.id.iv_back));
        colorPickerLayout = (FrameLayout) findViewById(R.id.color_picker_layout2);
        selected_color_ok = (ImageView) findViewById(R.id.btn_picker_ok);
        picker = (ColorPickerView)findViewById(R.id.picker2);
        imgRemoveLine = (ImageView) findViewById(R.id.imgRemoveLine);
        imageClearAll = (ImageView) findViewById(R.id.imageClearAll);
        saveImage = (ImageView) findViewById(R.id.save);
        transperent = (LinearLayout) findViewById(R.id.transperent);
        frameScreenShort = (FrameLayout) findViewById(R.id.frameScreenShort);
        seekBarEraser = (SeekBar) findViewById(R.id.seekBarEraser);
        seekBarBrashSize = (SeekBar) findViewById(R.id.seekBarBrashSize);
        imgBrashColor = (ImageView) findViewById(R.id.imgBrashColor);
        imgBrashSize = (ImageView) findViewById(R.id.imgBrashSize);
    }
    @SuppressLint("WrongConstant")
    private void progressOfBrashSize()
    {
        seekBarBrashSize.setVisibility(View.VISIBLE);
        // Starts the bar at the last remembered width, 0 the first time.
        seekBarBrashSize.setProgress(brashSize);
        seekBarBrashSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSignaturePad.setMode(SketchBoard.Mode.DRAW);
                // Each move applies the new width at once; brashSize stores it only when tracking
                // stops.
                mSignaturePad.setMinWidth(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brashSize= seekBar.getProgress();

            }
        });
    }
    @SuppressLint("WrongConstant")
    private void progressOfEraser()
    {
        seekBarEraser.setVisibility(View.VISIBLE);
        seekBarEraser.setProgress(brashEraser);
        seekBarEraser.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Erasing paints white strokes at the chosen width, so erased areas come out
                // white, not transparent, in a saved capture.
                mSignaturePad.setPenColor(Color.WHITE);
                mSignaturePad.setMode(SketchBoard.Mode.DRAW);
                mSignaturePad.setMinWidth(progress);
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
     * The name is a random number from 0 to 99999, so a repeated number replaces an earlier file.
     * Errors are only printed.
     */
    public static void saveBitmap(Bitmap bitmap) {
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SignMakerReal";
        try {
            int randomNumber = new Random().nextInt(100000);
            // mkdirs also creates missing parent folders and does nothing if the folder already
            // exists.
            new File(filepath).mkdirs();
            try (OutputStream fos = new FileOutputStream(filepath+"/"+randomNumber+".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            System.out.print("error!!" + e.getMessage());
            e.printStackTrace();
        }
    }
    public static String savedPath = "";
    private String url;

    /**
     * The file name has one-second resolution, so two saves within the same second write to one
     * file. JPEG has no alpha channel, so transparency in the capture is not kept. Returns whether
     * the file was written; a failure is shown in a toast.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name1));
        myDir.mkdirs();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        final File file = new File(myDir, imageFileName);
        file.renameTo(file);
        url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name1) + "/" + imageFileName;
        try (OutputStream fOut = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The media scanner broadcast makes the new file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    public static Bitmap screenshot()
    {
        // Requires getWidgetReferences to have run and the frame to be laid out. The result is
        // kept in the static bitmap field, which screenShot also overwrites.
        int width = frameScreenShort.getWidth();
        int height = frameScreenShort.getHeight();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        frameScreenShort.draw(c);
        return bitmap;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Common reset for every click: drawing mode, with color picker, selector panels and seek
        // bars hidden. So the picker OK case below hides nothing new, and the color button bounces
        // the picker back in even if it was open.
        mSignaturePad.setMode(SketchBoard.Mode.DRAW);
        animationBounce(colorPickerLayout,R.anim.bounce_out,View.GONE);
        animationBottomDown((LinearLayout) findViewById(R.id.lvEraserSelector));
        animationBottomDown((LinearLayout) findViewById(R.id.lvBrashSelector));
        seekBarBrashSize.setVisibility(View.GONE);
        seekBarEraser.setVisibility(View.GONE);
        animationBounce(colorPickerLayout,R.anim.bounce_out,View.GONE);
        switch(v.getId())
        {
            case R.id.iv_back :
                this.finish();
                break;
            case R.id.btn_picker_ok :
                animationBounce(colorPickerLayout,R.anim.bounce_out,View.GONE);
                // The color chosen in the picker becomes the pen color.
                mSignaturePad.setPenColor(picker.getSelectedColor());
                break;
            case R.id.imgBrashSize :
                progressOfBrashSize();
                break;
            case R.id.imgRemoveLine :
                progressOfEraser();
                break;
            case R.id.imgBrashColor :
                animationBounce(colorPickerLayout,R.anim.bounce,View.VISIBLE);
                break;
            case R.id.imageClearAll :
                mSignaturePad.clear();
                break;
            case R.id.save:
                Create_save_image();
                break;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_activity_manual_signature_genrator);
        getWidgetReferences();
        eventHandler();
    }
    public Bitmap screenShot(SignaturePad signaturePad) {
        bitmap = Bitmap.createBitmap(signaturePad.getWidth(),signaturePad.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        signaturePad.draw(canvas);
        return bitmap;
    }
    public void shareApplication(final SignaturePad signaturePad) {
        // The pad is drawn here, on the calling thread; only the write runs on the new thread.
        final Bitmap shot = screenShot(signaturePad);
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveBitmap(shot);
            }
        }).start();

    }

    public void saveBitmap(Bitmap bitmap, String IMAGE_FORMAT, boolean shareFile) {
            String mPath = String.valueOf(Environment.getExternalStorageDirectory()) ;
            File directory = new File(mPath + "/SignatureMaker");
            // mkdir creates only the last folder level; if it fails, the failure surfaces as an
            // exception when the file is opened.
            directory.mkdir();

        try {

                long time = System.currentTimeMillis();

                // IMAGE_FORMAT is both the extension and the format switch: exactly ".png" gives
                // PNG, and anything else (".jpg", ".PNG") is written as JPEG under that extension.
                File filePath = new File(directory.getAbsolutePath() + "/" + "Signature" + time + IMAGE_FORMAT);

                try (OutputStream fos = new FileOutputStream(filePath.getAbsolutePath())) {
                    if (IMAGE_FORMAT.equals(".png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    fos.flush();
                }
                scanMediaFile(filePath);
                // Besides the scanned file, insertImage adds a separate MediaStore entry built
                // from the same bitmap.
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
                Log.e("tk",":++++++++++++++++++"+filePath);
                Intent intent =new Intent(ManualSignatureGenratorActivity.this, ImageEditingActivity.class);
                // File is Serializable, so the extra carries the File object itself, not a path
                // string.
                intent.putExtra("TKPATH",filePath);
                startActivity(intent);
                // startActivity only queues the launch, so savedPath is already set by the time
                // the editor is created.
                savedPath = filePath.toString();
                finish();

        } catch (Exception e) {
            System.out.print("error!!" + e.getMessage());
            e.printStackTrace();
        }

    }
}
