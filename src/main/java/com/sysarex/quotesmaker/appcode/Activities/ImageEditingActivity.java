/*
 * Runs a photo editing screen that stacks a frame image, a movable photo and sticker views inside
 * fl_main, then snapshots that layout to a JPEG. bindViews wires the toolbar, creates the photo
 * view over frame_img and fills the frame, adjust, effect and sticker panels. onClick keeps at
 * most one of those panels open and starts the gallery, text, signature and share screens, whose
 * results return through onActivityResult. State is shared through static fields:
 * Utils.selectedBitmap is the unedited source that reset and effects start from, and mCurrentView
 * is the single sticker in edit mode. Saving draws fl_main into a bitmap, writes it under external
 * storage and opens the share screen.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sysarex.quotesmaker.SplashExit.activities.ShareActivity;
import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Adapters.EffectAdapter;
import com.sysarex.quotesmaker.appcode.Adapters.FrameAdapter2;
import com.sysarex.quotesmaker.appcode.Adapters.StickerAdapter;
import com.sysarex.quotesmaker.appcode.Models.FrameModel;
import com.sysarex.quotesmaker.appcode.MyTouch.MultiTouchListener;
import com.sysarex.quotesmaker.appcode.StickerView.OnTouch;
import com.sysarex.quotesmaker.appcode.StickerView.StickerView;
import com.sysarex.quotesmaker.appcode.Utilities.HorizontalListView;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the click listener for the toolbar icons bound in bindViews, dispatching on view id in
 * onClick.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the add-text screen; the gallery uses RE_GALLERY below, while the
     * signature, crop and share screens use the literals 201, 222 and 105 in onActivityResult.
     */
    private static final int FLAG_ADD_TEXT = 111;
    private static final int RE_GALLERY = 1;
    ImageView gallery, sign;
    /**
     * Snapshot from the last save, held in a static field so it outlives this activity instance;
     * url below holds the path it was written to.
     */
    public static Bitmap finaleditedbitmap;
    /**
     * Working bitmaps for the crop and signature results: each holds the faded, double-size copy
     * handed to its view.
     */
    private Bitmap imagegallery, signtext;
    private ImageView iv_back, frame, adjust, effect, sticker, text, save, reset, gallery_img, frame_img, opacity;
    private TextView titleImageEditing;
    private LinearLayout ll_adjust, ll_opacity;
    private FrameLayout fl_list_panel;
    private SeekBar seek_brightness, seek_contrast, seek_saturation, seek_opacity;
    private HorizontalListView hlv_frame, hlv_effect, hlv_sticker;
    /**
     * Screen size in pixels, read once in bindViews.
     */
    private int width, height;
    private Uri imageUri;
    private FrameAdapter2 frameAdapter2;
    private EffectAdapter effectAdapter;
    private StickerAdapter stickerAdapter;

    private ArrayList<FrameModel> frameList;
    private ArrayList<Integer> stickerList;
    ArrayList<FrameModel> effectList;
    private CardView llProgress;
    public static String url;
    /**
     * Frame reference loaded into frame_img at start and again on reset; picking another frame
     * from the list does not change it.
     */
    private String frameId;

    /**
     * Effect chosen in the effect list; the delayed runnable reads it when it fires, not when the
     * item is tapped.
     */
    Filter currentFilter;
    private Bitmap filteredImage;
    /**
     * Set by effect position 0 so the delayed runnable restores the plain photo; that runnable
     * clears it again.
     */
    private boolean setOriginalImage = false;
    /**
     * Last tapped effect position; it is only logged.
     */
    private int effextpos;
    private FrameLayout fl_main, fl_sticker;
    /**
     * Sticker views in the order they were added, with onTop moving a sticker to the end; delete
     * and reset update both this list and fl_sticker's children so the two stay in step.
     */
    private ArrayList<View> mStickers = new ArrayList<View>();
    /**
     * The one sticker in edit mode, static so the static onTouch below can reach it; reset leaves
     * it pointing at whatever sticker it last held.
     */
    public static StickerView mCurrentView;

    /**
     * Shared handler that takes the current sticker out of edit mode; it is called on touches to
     * fl_main and before most toolbar actions. It does nothing until a sticker has been added.
     */
    public static OnTouch onTouch = new OnTouch() {
        public void removeBorder() {
            if (ImageEditingActivity.mCurrentView != null) {
                ImageEditingActivity.mCurrentView.setInEdit(false);
            }
        }
    };

    /**
     * Snapshots fl_main, writes it to storage and, once it is written, opens ShareActivity with
     * request code 105. The result for 105 closes this screen. The bitmap stays in the static
     * finaleditedbitmap and the path in url.
     */
    private void Create_save_image() {
        // If writing fails, saveImage has already shown a toast and returned false, so no share
        // screen opens, although finaleditedbitmap still holds the new snapshot.
        finaleditedbitmap = getMainFrameBitmap(fl_main);
        if (saveImage(finaleditedbitmap)) {
            startActivityForResult(new Intent(ImageEditingActivity.this, ShareActivity.class), 105);
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. The panel setup
     * calls come after fl_list_panel is bound. manageColorFilters(frame) runs last because it
     * tints every toolbar icon and animates that panel. setFrameList has already made the frame
     * list visible, so the highlighted icon matches the open panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {


        // The starting frame comes from Utils.selectedFrame; reset reloads this same value later.
        frameId = Utils.selectedFrame;

        frame = (ImageView) findViewById(R.id.frame);
        frame.setOnClickListener(this);

        adjust = (ImageView) findViewById(R.id.adjust);
        adjust.setOnClickListener(this);

        effect = (ImageView) findViewById(R.id.effect);
        effect.setOnClickListener(this);

        sticker = (ImageView) findViewById(R.id.sticker);
        sticker.setOnClickListener(this);

        text = (ImageView) findViewById(R.id.text);
        text.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        titleImageEditing = (TextView) findViewById(R.id.titleImageEditing);
        iv_back.setOnClickListener(this);

        reset = (ImageView) findViewById(R.id.reset);
        reset.setOnClickListener(this);
        save = (ImageView) findViewById(R.id.save);
        save.setOnClickListener(this);
        gallery = (ImageView) findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        sign = (ImageView) findViewById(R.id.sign);
        sign.setOnClickListener(this);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        fl_main = (FrameLayout) findViewById(R.id.fl_main);

        // Any touch that reaches fl_main ends sticker editing; returning false leaves the event
        // unconsumed by this listener, so fl_main's normal touch handling still runs.
        fl_main.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageEditingActivity.onTouch.removeBorder();
                return false;
            }
        });
        // The photo layer is built in code from Utils.selectedBitmap, with MultiTouchListener
        // handling its gestures.
        gallery_img = new ImageView(ImageEditingActivity.this);
        gallery_img.setImageBitmap(Utils.selectedBitmap);
        gallery_img.setOnTouchListener(new MultiTouchListener());
        frame_img = (ImageView) findViewById(R.id.frame_img);
        // The photo layer sits just above the frame and under fl_sticker, centred and only as
        // large as its picture, so taps outside it reach fl_main.
        fl_main.addView(gallery_img, fl_main.indexOfChild(frame_img) + 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));


        // Caches the frame on disk in all forms and asks for it at top priority; Glide loads into
        // frame_img asynchronously, so the frame can appear after the rest of the screen.
        final RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.IMMEDIATE);
        Glide.with(getApplicationContext())
                .load(frameId)
                .apply(options)
                .into(frame_img);


        fl_sticker = (FrameLayout) findViewById(R.id.fl_sticker);
        fl_list_panel = (FrameLayout) findViewById(R.id.fl_list_panel);
        setFrameList();
        setAdjustList();
        setopacity();
        setEffectList();
        setStickerList();
        manageColorFilters(frame);
    }

    /**
     * Asks for confirmation before resetting; NO only cancels the dialog and changes nothing.
     */
    private void displayResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageEditingActivity.this);
        builder.setMessage("Are you sure you want to revert all changes?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Reset rebuilds gallery_img from the selected bitmap in the old one's place in
                // fl_main, reloads the starting frame and removes all stickers.
                int galleryIndex = fl_main.indexOfChild(ImageEditingActivity.this.gallery_img);
                fl_main.removeView(ImageEditingActivity.this.gallery_img);
                ImageEditingActivity.this.gallery_img = new ImageView(ImageEditingActivity.this);
                ImageEditingActivity.this.gallery_img.setImageBitmap(Utils.selectedBitmap);
                ImageEditingActivity.this.gallery_img.setOnTouchListener(new MultiTouchListener());
                fl_main.addView(ImageEditingActivity.this.gallery_img, galleryIndex, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                final RequestOptions options = new RequestOptions();
                // Uses the current frame drawable as the placeholder so frame_img is not blank
                // while the starting frame reloads.
                options.placeholder(frame_img.getDrawable());
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.IMMEDIATE);
                Glide.with(getApplicationContext())
                        .load(frameId)
                        .apply(options)
                        .into(frame_img);

                // Stickers leave both the layer and mStickers. The opacity bar, frame_img alpha
                // and mCurrentView are left as they are.
                ImageEditingActivity.this.fl_sticker.removeAllViews();
                ImageEditingActivity.this.mStickers.clear();
                // Listeners fire only for bars whose value actually changes. When any bar had
                // moved, the last one to fire applies the default matrix (contrast 0.75,
                // brightness offset 0, saturation 1.0) to the new gallery_img; if none had moved,
                // the new photo keeps no colour filter.
                ImageEditingActivity.this.seek_brightness.setProgress(100);
                ImageEditingActivity.this.seek_contrast.setProgress(75);
                ImageEditingActivity.this.seek_saturation.setProgress(256);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Draws the layout and all its children, meaning frame, photo and stickers, into a new ARGB
     * bitmap of the layout's current size; createBitmap throws for a zero width or height, so the
     * layout must already be measured.
     */
    private Bitmap getMainFrameBitmap(FrameLayout displayedFrame) {
        Bitmap myBitmap = Bitmap.createBitmap(displayedFrame.getWidth(), displayedFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);
        displayedFrame.draw(myCanvas);
        return myBitmap;
    }


    /**
     * Tints the seven tool icons with the normal colour, then tints the chosen one with the
     * selection colour; gallery and sign are not tinted here. It also sets the slide-up animation
     * on the panel container each time.
     */
    private void manageColorFilters(ImageView current) {
        frame.setColorFilter(getResources().getColor(R.color.colo));
        adjust.setColorFilter(getResources().getColor(R.color.colo));
        effect.setColorFilter(getResources().getColor(R.color.colo));
        sticker.setColorFilter(getResources().getColor(R.color.colo));
        text.setColorFilter(getResources().getColor(R.color.colo));
        save.setColorFilter(getResources().getColor(R.color.colo));
        reset.setColorFilter(getResources().getColor(R.color.colo));
        current.setColorFilter(getResources().getColor(R.color.selecter_color));

        fl_list_panel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
    }

    /**
     * The picked image's content URI comes back to onActivityResult under RE_GALLERY in the intent
     * data.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RE_GALLERY);
    }

    /**
     * Writes the bitmap as a JPEG into a folder named after the app under the external storage
     * root, sets url to that path and returns whether the write succeeded.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        myDir.mkdirs();
        // Names the file with a second-resolution local timestamp, so two saves within the same
        // second share a name and the second one overwrites the first.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fname = sdf.format(new Date()) + ".jpg";
        File file = new File(myDir, fname);
        file.renameTo(file);
        // Built from the same root, folder and file name as file, so it points at the JPEG written
        // below.
        url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail JPEG allows, at the largest file size.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scan broadcast asks the system to index the new file so gallery apps can
            // list it.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Binds the three colour sliders and maps their progress into change_Brightness_Contrast.
     * Brightness runs 0 to 200 and becomes an offset from -100 to +100. Contrast runs 0 to 150 and
     * becomes a scale from 0 to 1.5. Saturation runs 0 to 512 and becomes a factor from 0 to 2.
     * The starting values are 100, 75 and 256, giving 0, 0.75 and 1.0.
     */
    private void setAdjustList() {
        ll_adjust = (LinearLayout) findViewById(R.id.ll_adjust);
        seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        seek_brightness.setProgress(100);
        seek_brightness.setMax(200);
        // Progress is set before the listener is attached, so binding applies no filter; the photo
        // stays unfiltered until a bar moves.
        seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each listener reads the other two bars, so all three must be bound before any
                // fires. Example: brightness 150 with the other bars at their starts gives
                // contrast 0.75, offset +50 and saturation 1.0.
                gallery_img.setColorFilter(change_Brightness_Contrast(((float) seek_contrast.getProgress()) / 100.0f, ((float) progress) - 100.0f, ((float) seek_saturation.getProgress()) / 256.0f));
            }
        });
        seek_contrast = (SeekBar) findViewById(R.id.seek_contrast);
        seek_contrast.setProgress(75);
        seek_contrast.setMax(150);
        seek_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: contrast progress 100 gives a scale of 1.0, so channels keep their
                // values apart from the brightness offset.
                gallery_img.setColorFilter(change_Brightness_Contrast(((float) progress) / 100.0f, ((float) seek_brightness.getProgress()) - 100.0f, ((float) seek_saturation.getProgress()) / 256.0f));
            }
        });
        seek_saturation = (SeekBar) findViewById(R.id.seek_saturation);
        seek_saturation.setMax(512);
        seek_saturation.setProgress(256);
        seek_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 0 gives saturation 0, a grey image; progress 512 gives 2.0,
                // doubling colour intensity.
                gallery_img.setColorFilter(change_Brightness_Contrast(((float) seek_contrast.getProgress()) / 100.0f, ((float) seek_brightness.getProgress()) - 100.0f, ((float) progress) / 256.0f));
            }
        });
    }

    /**
     * Keeps a single sticker in edit mode: the previous one is switched off before the new one is
     * switched on.
     */
    private void setCurrentEdit(StickerView current) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = current;
        mCurrentView.setInEdit(true);
    }

    /**
     * Seventeen entries with the same thumbnail source are added, one for each switch case 0 to 16
     * below; the adapter shows them and a click picks an effect by position.
     */
    private void setEffectList() {
        hlv_effect = (HorizontalListView) findViewById(R.id.hlv_effect);
        effectList = new ArrayList<>();
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectList.add(new FrameModel("https://mger.co/img/K2trF.png"));
        effectAdapter = new EffectAdapter(ImageEditingActivity.this, effectList);

        llProgress = (CardView) findViewById(R.id.llProgress);
        hlv_effect.setAdapter(effectAdapter);
        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                // The progress card stays visible until the delayed runnable below applies the
                // effect.
                llProgress.setVisibility(View.VISIBLE);
                effectAdapter.setSelectedItem(position);
                effectAdapter.notifyDataSetChanged();

                effextpos = position;

                // Position 0 restores the photo and positions 1 to 16 each pick a FilterPack
                // filter; a position outside 0 to 16 would match no case and leave the earlier
                // choice in place.
                switch (position) {
                    case 0: {
                        setOriginalImage = true;
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 1: {
                        currentFilter = FilterPack.getBlueMessFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 2: {
                        currentFilter = FilterPack.getAweStruckVibeFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 3: {
                        currentFilter = FilterPack.getLimeStutterFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 4: {
                        currentFilter = FilterPack.getNightWhisperFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 5: {
                        currentFilter = FilterPack.getAmazonFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 6: {
                        currentFilter = FilterPack.getAdeleFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 7: {
                        currentFilter = FilterPack.getCruzFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 8: {
                        currentFilter = FilterPack.getMetropolis(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 9: {
                        currentFilter = FilterPack.getAudreyFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 10: {
                        currentFilter = FilterPack.getRiseFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 11: {
                        currentFilter = FilterPack.getMarsFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 12: {
                        currentFilter = FilterPack.getAprilFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 13: {
                        currentFilter = FilterPack.getHaanFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 14: {
                        currentFilter = FilterPack.getOldManFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 15: {
                        currentFilter = FilterPack.getClarendon(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                    case 16: {
                        currentFilter = FilterPack.getStarLitFilter(getApplicationContext());
                        Log.i("", "onItemClick: " + effextpos);
                    }
                    break;
                }

                // Runs on the main thread two seconds later. It reads currentFilter and
                // setOriginalImage as they are at that moment, so a later tap within the delay can
                // change what an earlier tap's runnable applies.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (setOriginalImage) {
                            gallery_img.setImageBitmap(Utils.selectedBitmap);
                            setOriginalImage = false;
                        } else {
                            // Filters a fresh mutable copy of Utils.selectedBitmap, so effects
                            // never stack on one another. The slider colour filter is kept because
                            // it is set on gallery_img, not on its bitmap.
                            filteredImage = Utils.selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            gallery_img.setImageBitmap(currentFilter.processFilter(filteredImage));
                        }
                        llProgress.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Builds the frame list for the current BumptechGlide category and swaps frame_img when an
     * item is clicked.
     */
    private void setFrameList() {
        hlv_frame = (HorizontalListView) findViewById(R.id.hlv_frame);
        frameList = new ArrayList<>();
        // One model per thumbnail in the category, pairing the main and thumbnail names at the
        // same index, each under the same remote base path; mainIMGS needs at least as many
        // entries as thumbIMGS for that category.
        for (int i = 0; i < BumptechGlide.thumbIMGS[BumptechGlide.category].length; i++) {
            frameList.add(new FrameModel("https://mger.co/img/" + BumptechGlide.mainIMGS[BumptechGlide.category][i], "https://mger.co/img/" + BumptechGlide.thumbIMGS[BumptechGlide.category][i]));
        }
        frameAdapter2 = new FrameAdapter2(ImageEditingActivity.this, frameList);
        hlv_frame.setAdapter(frameAdapter2);
        // Highlights Utils.selectedPos, the frame this screen opened with. Clicks change only the
        // highlight and frame_img, never Utils.selectedPos or frameId, so the gallery flow and
        // reset still use the starting frame.
        frameAdapter2.selectedPosition(Utils.selectedPos);
        frameAdapter2.notifyDataSetChanged();
        hlv_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                frameAdapter2.selectedPosition(position);
                frameAdapter2.notifyDataSetChanged();

                // Both loads target frame_img, and Glide clears the earlier request on a view when
                // a new one starts, so the chosen frame's load takes over from this placeholder
                // load.
                Glide.with(getApplicationContext())
                        .load(R.drawable.place_holder)
                        .transition(DrawableTransitionOptions.withCrossFade(150))
                        .into(frame_img);

                final RequestOptions options = new RequestOptions();

                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.IMMEDIATE);
                Glide.with(getApplicationContext())
                        .load(frameList.get(position).getFrameId())
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .apply(options)
                        .into(frame_img);
            }
        });
        hlv_frame.setVisibility(View.VISIBLE);
    }

    /**
     * Sticker choices are drawable resource ids. A click decodes the full resource into a new
     * StickerView on fl_sticker, and that view becomes the one in edit mode.
     */
    private void setStickerList() {
        hlv_sticker = (HorizontalListView) findViewById(R.id.hlv_sticker);
        stickerList = new ArrayList<>();
        stickerList.add(R.drawable.l1);
        stickerList.add(R.drawable.l2);
        stickerList.add(R.drawable.l3);
        stickerList.add(R.drawable.l4);
        stickerList.add(R.drawable.l5);
        stickerList.add(R.drawable.l6);
        stickerList.add(R.drawable.l7);
        stickerList.add(R.drawable.l8);
        stickerList.add(R.drawable.l9);
        stickerList.add(R.drawable.l10);
        stickerList.add(R.drawable.l11);
        stickerList.add(R.drawable.l12);
        stickerList.add(R.drawable.l13);
        stickerList.add(R.drawable.l14);
        stickerList.add(R.drawable.l15);
        stickerList.add(R.drawable.l16);
        stickerList.add(R.drawable.l17);
        stickerList.add(R.drawable.l18);
        stickerList.add(R.drawable.l20);
        stickerList.add(R.drawable.l21);
        stickerList.add(R.drawable.l22);
        stickerList.add(R.drawable.l23);
        stickerList.add(R.drawable.l24);
        stickerList.add(R.drawable.l25);
        stickerList.add(R.drawable.l26);
        stickerList.add(R.drawable.l27);
        stickerList.add(R.drawable.l28);
        stickerList.add(R.drawable.l29);
        stickerList.add(R.drawable.l30);
        stickerList.add(R.drawable.l31);
        stickerList.add(R.drawable.l32);
        stickerAdapter = new StickerAdapter(ImageEditingActivity.this, stickerList);
        hlv_sticker.setAdapter(stickerAdapter);
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final StickerView stickerView = new StickerView(ImageEditingActivity.this);
                stickerView.setBitmap(BitmapFactory.decodeResource(getResources(), stickerList.get(position)));
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    // Delete removes the sticker from both mStickers and the layer so the two stay
                    // in step.
                    public void onDeleteClick() {
                        mStickers.remove(stickerView);
                        fl_sticker.removeView(stickerView);
                    }

                    // Relies on mCurrentView being set, which holds once any sticker has been
                    // added through setCurrentEdit.
                    public void onEdit(StickerView v) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = v;
                        mCurrentView.setInEdit(true);
                    }

                    // Moves the sticker to the end of mStickers only; fl_sticker's child order is
                    // not changed here. A sticker that is already last is left in place.
                    public void onTop(StickerView v) {
                        int position = mStickers.indexOf(v);
                        if (position != mStickers.size() - 1) {
                            mStickers.add(mStickers.remove(position));
                        }
                    }
                });
                // addView applies these params, so the sticker is laid out over the whole sticker
                // layer.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                fl_sticker.addView(stickerView, lp);
                // Tracked in mStickers, then made the edit target, which takes any previous
                // sticker out of edit mode.
                mStickers.add(stickerView);
                setCurrentEdit(stickerView);
            }
        });
    }



    /**
     * Binds the opacity bar; its range comes from the layout, since none is set here.
     */
    private void setopacity() {
        seek_opacity = (SeekBar) findViewById(R.id.seek_opacity);
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an int, so ImageView's int overload runs, which takes an alpha from
                // 0 (invisible) to 255 (opaque) for the frame image.
                frame_img.setAlpha(progress);

            }
        });
    }

    /**
     * Fades a bitmap's existing alpha by a factor. A mutable input is changed in place and
     * returned; an immutable one is copied first, so the caller's bitmap is left alone only in
     * that case.
     */
    public Bitmap adjustBitmapTransparancy(Bitmap bitmap, int alpha) {
        Bitmap mutableBitmap;
        if (bitmap.isMutable()) {
            mutableBitmap = bitmap;
        } else {
            mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // DST_IN keeps the pixels and multiplies their alpha by the colour's alpha. For example,
        // alpha 128 turns an opaque pixel to about half transparent, and 255 leaves the bitmap
        // unchanged. alpha & 255 keeps only the low byte, so 300 acts as 44.
        new Canvas(mutableBitmap).drawColor((alpha & 255) << 24, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Builds one matrix that scales R, G and B by contrast and adds brightness to each, then
     * applies saturation; postConcat makes the saturation matrix act on temp's output. Example:
     * contrast 1.0, brightness 20 and saturation 1.0 turn red 100 into 120, while contrast 0.5 and
     * brightness 0 turn it into 50. Alpha passes through unchanged.
     */
    public ColorMatrixColorFilter change_Brightness_Contrast(float contrast, float brightness, float satindex) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(satindex);
        ColorMatrix temp = new ColorMatrix(new float[]{
                contrast, 0.0f, 0.0f, 0.0f, brightness,
                0.0f, contrast, 0.0f, 0.0f, brightness,
                0.0f, 0.0f, contrast, 0.0f, brightness,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        temp.postConcat(cm);
        return new ColorMatrixColorFilter(temp);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled screen changes nothing. Apart from the
     * gallery branch, which reads the intent data, each branch takes its input from static fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RE_GALLERY:
                    imageUri = data.getData();
                    try {
                        // If decoding fails, the error is printed, Utils.selectedBitmap keeps its
                        // previous value and the crop screen is not opened.
                        Utils.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    Intent i = new Intent(this, CropImageActivity.class);
                    // Passes the frame at Utils.selectedPos, which is the starting frame, and
                    // waits for the crop screen under request 222.
                    i.putExtra("frameId", frameList.get(Utils.selectedPos).getFrameId());
                    startActivityForResult(i, 222);
                    break;
                // Fades Utils.textBitmap by Utils.ealpha and doubles both sides without filtering;
                // for example, 150 by 40 becomes 300 by 80. The result is written back to
                // Utils.textBitmap and added as a sticker, wired the same way as list stickers.
                case FLAG_ADD_TEXT: {
                    final StickerView stickerView = new StickerView(this);
                    Utils.textBitmap = adjustBitmapTransparancy(Utils.textBitmap, Utils.ealpha);
                    Utils.textBitmap = Bitmap.createScaledBitmap(Utils.textBitmap, Utils.textBitmap.getWidth() * 2, Utils.textBitmap.getHeight() * 2, false);
                    stickerView.setBitmap(Utils.textBitmap);
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        public void onDeleteClick() {
                            ImageEditingActivity.this.mStickers.remove(stickerView);
                            fl_sticker.removeView(stickerView);
                        }

                        public void onEdit(StickerView v) {
                            mCurrentView.setInEdit(false);
                            mCurrentView = v;
                            mCurrentView.setInEdit(true);
                        }

                        public void onTop(StickerView v) {

                            int position = mStickers.indexOf(v);
                            if (position != mStickers.size() - 1) {
                                mStickers.add(mStickers.remove(position));
                            }
                        }
                    });
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                    fl_sticker.addView(stickerView, lp);
                    mStickers.add(stickerView);

                    setCurrentEdit(stickerView);

                    break;
                }
                case 201: {
                    final StickerView stickerView = new StickerView(this);
                    // A mutable signature bitmap is faded in place before the double-size copy is
                    // made; the sticker then joins mStickers and takes edit mode like the others.
                    signtext = adjustBitmapTransparancy(ManualSignatureGenratorActivity.editedbitmap, Utils.ealpha);
                    signtext = Bitmap.createScaledBitmap(signtext, signtext.getWidth() * 2, signtext.getHeight() * 2, false);
                    stickerView.setBitmap(signtext);
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        public void onDeleteClick() {
                            ImageEditingActivity.this.mStickers.remove(stickerView);
                            fl_sticker.removeView(stickerView);
                        }

                        public void onEdit(StickerView v) {
                            mCurrentView.setInEdit(false);
                            mCurrentView = v;
                            mCurrentView.setInEdit(true);
                        }

                        public void onTop(StickerView v) {

                            int position = mStickers.indexOf(v);
                            if (position != mStickers.size() - 1) {
                                mStickers.add(mStickers.remove(position));
                            }
                        }
                    });
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                    fl_sticker.addView(stickerView, lp);
                    mStickers.add(stickerView);

                    setCurrentEdit(stickerView);

                    break;
                }
                // Fades and doubles Utils.selectedBitmap and shows it in frame_img, in place of
                // the frame image, while gallery_img is left as it is. A mutable
                // Utils.selectedBitmap is faded in place, which then also affects reset and
                // effects, since both read it.
                case 222:
                    imagegallery = adjustBitmapTransparancy(Utils.selectedBitmap, Utils.ealpha);
                    imagegallery = Bitmap.createScaledBitmap(imagegallery, imagegallery.getWidth() * 2, imagegallery.getHeight() * 2, false);

                    frame_img.setImageBitmap(imagegallery);

                    break;
                // The share screen returned OK, so this screen reports OK to its own caller and
                // closes.
                case 105:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }

        }
    }

    /**
     * Back does not return to the previous stack entry: it closes this screen and opens the frame
     * list, the same as the back icon.
     */
    @Override
    public void onBackPressed() {
        Intent frames_intent = new Intent(ImageEditingActivity.this, FrameListActivity.class);
        finish();
        startActivity(frames_intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is added, which is why this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_editing);
        // bindViews needs the inflated layout, so it must follow setContentView.
        bindViews();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View v) {
        // The frame, adjust, effect and sticker buttons each toggle their own panel and hide the
        // other three, so at most one panel is open. Gallery and sign only start their screens and
        // leave panels and icon tints as they are.
        switch (v.getId()) {

            // Same as the back key: closes this screen and opens the frame list.
            case R.id.iv_back:
                Intent intent = new Intent(ImageEditingActivity.this, FrameListActivity.class);
                finish();
                startActivity(intent);

                break;

            case R.id.frame:
                onTouch.removeBorder();
                if (hlv_frame.getVisibility() == View.VISIBLE) {
                    hlv_frame.setVisibility(View.GONE);
                } else {
                    hlv_frame.setVisibility(View.VISIBLE);
                }
                ll_adjust.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);

                manageColorFilters(frame);
                break;
            case R.id.adjust:
                onTouch.removeBorder();
                if (ll_adjust.getVisibility() == View.VISIBLE) {
                    ll_adjust.setVisibility(View.GONE);
                } else {
                    ll_adjust.setVisibility(View.VISIBLE);
                }
                hlv_frame.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                manageColorFilters(adjust);
                break;
            case R.id.effect:
                onTouch.removeBorder();
                if (hlv_effect.getVisibility() == View.VISIBLE) {
                    hlv_effect.setVisibility(View.GONE);
                } else {
                    hlv_effect.setVisibility(View.VISIBLE);
                }
                hlv_frame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                manageColorFilters(effect);
                break;

            case R.id.gallery:
                openGallery();
                break;

            case R.id.sign:
                Intent intent2 = new Intent(ImageEditingActivity.this, ManualSignatureGenratorActivity.class);
                startActivityForResult(intent2, 201);
                break;

            case R.id.reset:
                onTouch.removeBorder();
                hlv_frame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                manageColorFilters(reset);
                displayResetDialog();
                break;

            case R.id.text:
                onTouch.removeBorder();
                hlv_frame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                // The text sticker is added in onActivityResult under FLAG_ADD_TEXT once the text
                // screen returns OK.
                final Intent addTextIntent = new Intent(ImageEditingActivity.this, AddTextActivity.class);
                startActivityForResult(addTextIntent, FLAG_ADD_TEXT);

                manageColorFilters(text);
                break;

            case R.id.sticker:
                onTouch.removeBorder();
                if (hlv_sticker.getVisibility() == View.VISIBLE) {
                    hlv_sticker.setVisibility(View.GONE);
                } else {
                    hlv_sticker.setVisibility(View.VISIBLE);
                }
                hlv_frame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);
                manageColorFilters(sticker);
                break;

            case R.id.save:
                // Clears sticker edit mode and closes every panel before the snapshot, so no
                // sticker is still in edit mode when fl_main is drawn.
                onTouch.removeBorder();
                hlv_frame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);

                Create_save_image();

                manageColorFilters(save);
                break;
        }
    }
}
