/*
 * Opens the editor as the frame grid does and exercises its tools by touch and click: the frame
 * strip and its highlight, the adjust bars that together build one colour filter on the photo
 * layer, the opacity bar, delayed photo effects, stickers, the reset dialog, and saving followed
 * by the share screen. Many checks read Glide's pending request or the order of views inside
 * fl_main, so the helpers below find the photo layer by its position and read the request model by
 * reflection. The statics the editor reads and writes are cleared before each test.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;


import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.sysarex.quotesmaker.SplashExit.activities.ShareActivity;
import com.sysarex.quotesmaker.appcode.Activities.BumptechGlide;
import com.sysarex.quotesmaker.appcode.Activities.ImageEditingActivity;
import com.sysarex.quotesmaker.appcode.StickerView.StickerView;
import com.sysarex.quotesmaker.appcode.Utilities.HorizontalListView;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** The editor as the frame grid opens it: a tap on card CARD, then the intent sent for 101. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    /**
     * Category 2 and card 1 decide which frames the strip lists and which frame the editor opens
     * with.
     */
    private static final int CATEGORY = 2;
    private static final int CARD = 1;
    /**
     * The photo is filled with one opaque colour so that a single pixel shows whether an effect
     * changed it.
     */
    private static final int PHOTO_COLOUR = 0xFF806040;

    @Before
    public void resetStatics() {
        BumptechGlide.category = CATEGORY;
        Utils.selectedBitmap = null;
        // The editor keeps these values in static fields, and clearing them keeps one test's saved
        // path or bitmap from reaching the next.
        ImageEditingActivity.mCurrentView = null;
        ImageEditingActivity.finaleditedbitmap = null;
        ImageEditingActivity.url = null;
    }

    @Test
    public void frameStripTapMovesHighlightAndLoadsThatFrame() throws Exception {
        ImageEditingActivity editor = Screens.editor(CARD);
        HorizontalListView strip = editor.findViewById(R.id.hlv_frame);
        ImageView frameImg = editor.findViewById(R.id.frame_img);
        assertTrue(highlighted(strip, CARD));
        // On open, the frame image's Glide request must point at the frame URL the grid tap
        // stored.
        assertEquals(Utils.selectedFrame, glideModel(frameImg));

        // tapRow sends a real down and up through the strip instead of calling performItemClick,
        // so the strip's own tap detection is what gets exercised.
        tapRow(strip, 3);

        assertTrue(highlighted(strip, 3));
        assertFalse(highlighted(strip, CARD));
        assertEquals("https://mger.co/img/" + BumptechGlide.mainIMGS[CATEGORY][3], glideModel(frameImg));
    }

    @Test
    public void stripDragScrollsWithoutTapAndLaterTapNamesRowUnderFinger() throws Exception {
        ImageEditingActivity editor = Screens.editor(CARD);
        HorizontalListView strip = editor.findViewById(R.id.hlv_frame);
        ImageView frameImg = editor.findViewById(R.id.frame_img);
        // This is the width of one strip row. The drag below starts over the fourth row at 3w and
        // ends at w/2, a shift of 2.5 rows to the left. Because the finger moved, lifting it must
        // not count as a tap, so the frame stays unchanged.
        int w = strip.getChildAt(0).getWidth();

        touch(strip, MotionEvent.ACTION_DOWN, 3 * w, 10);
        touch(strip, MotionEvent.ACTION_MOVE, w / 2f, 10);
        touch(strip, MotionEvent.ACTION_UP, w / 2f, 10);
        Screens.idle();
        assertEquals(Utils.selectedFrame, glideModel(frameImg));

        tapRow(strip, 0);
        // After the drag, the child at index 0 holds frame 2, so the strip must map a touch to a
        // row through its scroll offset and not by child index alone.
        assertEquals("https://mger.co/img/" + BumptechGlide.mainIMGS[CATEGORY][2], glideModel(frameImg));
    }

    @Test
    public void eachAdjustBarSetsPhotoLayerFilterFromAllThreeBars() {
        ImageEditingActivity editor = Screens.editor(CARD);
        // The adjust button shows the bar panel, and the photo layer has to be on screen for the
        // filter checks to mean anything.
        editor.findViewById(R.id.adjust).performClick();
        ImageView photo = photoLayer(editor);
        assertTrue(photo.isShown());

        seek(editor, R.id.seek_brightness).setProgress(150);
        // Brightness 150 expects the arguments (0.75, 50, 1). Contrast 100 then changes only the
        // first argument, to 1, and saturation 0 changes only the third, to 0. So each bar's
        // handler must also read the other two bars' current values.
        assertFilter(editor.change_Brightness_Contrast(0.75f, 50f, 1f), photo);
        seek(editor, R.id.seek_contrast).setProgress(100);
        assertFilter(editor.change_Brightness_Contrast(1f, 50f, 1f), photo);
        seek(editor, R.id.seek_saturation).setProgress(0);
        assertFilter(editor.change_Brightness_Contrast(1f, 50f, 0f), photo);
    }

    @Test
    public void opacityBarSetsFrameAlpha() {
        ImageEditingActivity editor = Screens.editor(CARD);

        seek(editor, R.id.seek_opacity).setProgress(90);

        // Progress 90 must show up unchanged as the frame image's alpha.
        assertEquals(90, ((ImageView) editor.findViewById(R.id.frame_img)).getImageAlpha());
    }

    @Test
    public void effectShowsFilteredPhotoAfterTwoSecondsAndOriginalRestoresIt() {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOUR);
        // The bitmap is set as the picked photo before the editor opens, so the photo layer shows
        // it.
        Utils.selectedBitmap = photo;
        ImageEditingActivity editor = Screens.editor(CARD);
        editor.findViewById(R.id.effect).performClick();
        Screens.idle();
        HorizontalListView effects = editor.findViewById(R.id.hlv_effect);
        // The effect strip lists 17 entries, and position 0 brings back the original photo.
        assertEquals(17, effects.getAdapter().getCount());
        ImageView gallery = photoLayer(editor);

        effects.performItemClick(null, 4, 4);
        // At 1900 ms the original photo is still shown, and by 2000 ms it has been replaced, so
        // the effect appears only after a two-second delay. The source pixel is left unchanged,
        // which shows the effect is drawn into a separate bitmap.
        idleFor(1900);
        assertSame(photo, shown(gallery));
        idleFor(100);
        assertNotEquals(PHOTO_COLOUR, shown(gallery).getPixel(1, 1));
        assertEquals(PHOTO_COLOUR, photo.getPixel(1, 1));

        effects.performItemClick(null, 0, 0);
        idleFor(2000);
        // Choosing position 0 restores the very same bitmap object once the delay has passed.
        assertSame(photo, shown(gallery));
    }

    @Test
    public void stickerTapAddsStickerInEditThatCanBeSelectedMovedAndDeleted() {
        ImageEditingActivity editor = Screens.editor(CARD);
        editor.findViewById(R.id.sticker).performClick();
        Screens.idle();
        HorizontalListView list = editor.findViewById(R.id.hlv_sticker);
        FrameLayout layer = editor.findViewById(R.id.fl_sticker);
        assertEquals(31, list.getAdapter().getCount());

        tapRow(list, 0);
        tapRow(list, 1);
        Screens.idle();
        StickerView first = (StickerView) layer.getChildAt(0);
        StickerView second = (StickerView) layer.getChildAt(1);
        // Each sticker tap adds a new StickerView to fl_sticker in tap order, and only the newest
        // one is in edit mode.
        assertFalse(first.isInEdit());
        assertTrue(second.isInEdit());

        float cx = first.getWidth() / 2f, cy = first.getHeight() / 2f;
        // Dragging from the centre of the first sticker selects it and moves its image 20 right
        // and 10 down, and selecting it takes the second sticker out of edit mode.
        touch(first, MotionEvent.ACTION_DOWN, cx, cy);
        touch(first, MotionEvent.ACTION_MOVE, cx + 20, cy + 10);
        touch(first, MotionEvent.ACTION_UP, cx + 20, cy + 10);
        assertTrue(first.isInEdit());
        assertFalse(second.isInEdit());

        Bitmap l1 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.l1);
        // The l1 bitmap is scaled down, never up, to fit the view, then centred and shifted by the
        // drag. For example, a 1000x800 bitmap in a 500x500 view gives scale min(1, 0.5, 0.625) =
        // 0.5. A down at the top-left corner of the moved image deletes that sticker, so the
        // second sticker moves to index 0.
        float scale = Math.min(1f, Math.min((float) first.getWidth() / l1.getWidth(), (float) first.getHeight() / l1.getHeight()));
        touch(first, MotionEvent.ACTION_DOWN, (first.getWidth() - l1.getWidth() * scale) / 2f + 20,
                (first.getHeight() - l1.getHeight() * scale) / 2f + 10);
        assertEquals(1, layer.getChildCount());
        assertSame(second, layer.getChildAt(0));

        // Touching the second sticker selects it again, and the following touch on fl_main then
        // clears its edit mode.
        touch(second, MotionEvent.ACTION_DOWN, cx, cy);
        assertTrue(second.isInEdit());
        touch(editor.findViewById(R.id.fl_main), MotionEvent.ACTION_DOWN, 1, 1); // canvas, not photo
        assertFalse(second.isInEdit());
    }

    @Test
    public void resetNoKeepsEverythingYesClearsStickersBarsAndPhotoLayer() throws Exception {
        ImageEditingActivity editor = Screens.editor(CARD);
        FrameLayout layer = editor.findViewById(R.id.fl_sticker);
        FrameLayout main = editor.findViewById(R.id.fl_main);
        ((HorizontalListView) editor.findViewById(R.id.hlv_sticker)).performItemClick(null, 0, 0);
        ((HorizontalListView) editor.findViewById(R.id.hlv_frame)).performItemClick(null, 3, 3);
        // The bars are moved away from the values that reset restores, so both dialog answers can
        // be told apart.
        seek(editor, R.id.seek_brightness).setProgress(10);
        seek(editor, R.id.seek_contrast).setProgress(20);
        seek(editor, R.id.seek_saturation).setProgress(30);
        ImageView oldPhoto = photoLayer(editor);

        // Declining the reset leaves the sticker, the bar values and the photo-layer view
        // untouched.
        answerReset(editor, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, layer.getChildCount());
        assertBars(editor, 10, 20, 30);
        assertSame(oldPhoto, photoLayer(editor));

        // Accepting the reset removes the stickers, puts the bars back to 100, 75 and 256, and
        // swaps in a new photo-layer view while taking the old one out of fl_main. It also reloads
        // the originally chosen frame, even though frame 3 was picked from the strip.
        answerReset(editor, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, layer.getChildCount());
        assertBars(editor, 100, 75, 256);
        assertNotSame(oldPhoto, photoLayer(editor));
        assertEquals(-1, main.indexOfChild(oldPhoto));
        assertEquals(Utils.selectedFrame, glideModel((ImageView) editor.findViewById(R.id.frame_img)));
    }

    @Test
    public void saveWritesJpegAndShareReturnOkClosesEditor() throws Exception {
        ImageEditingActivity editor = Screens.editor(CARD);
        File dir = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        assertTrue(dir.createNewFile()); // a file where the folder goes: the write fails
        editor.findViewById(R.id.save).performClick();
        // When the write fails, the save click must not start the share screen.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertTrue(dir.delete());

        editor.findViewById(R.id.save).performClick();

        // After a successful save the editor exposes the file path in its static url field. The
        // file name is an eight-digit group and a six-digit group joined by an underscore.
        File saved = new File(ImageEditingActivity.url);
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // Each byte is masked with 0xFF to undo Java's sign extension, and the two bytes are then
        // joined high byte first and compared with the JPEG start-of-image marker.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        // The share screen is opened for request 105.
        assertEquals(105, sent.requestCode);

        ShareActivity share = Screens.start(sent.intent);
        // The share preview must show the same bitmap object that the editor stored in
        // finaleditedbitmap.
        assertSame(ImageEditingActivity.finaleditedbitmap, shown((ImageView) share.findViewById(R.id.iv_share_preview)));
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = Screens.next(share);
        // The share button fires a chooser that wraps an ACTION_SEND intent, whose stream must be
        // the file Uri of the saved path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.onBackPressed();
        // Going back from the share screen sets RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // A cancelled result keeps the editor open. Forwarding the share screen's own RESULT_OK
        // finishes the editor with RESULT_OK, the result the frame grid closes itself on in
        // CategoryFramesTest.
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        shadowOf(editor).receiveResult(sent.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }


    /** The photo layer: the view in fl_main just above frame_img and under fl_sticker. */
    private static ImageView photoLayer(Activity editor) {
        FrameLayout main = editor.findViewById(R.id.fl_main);
        int frame = main.indexOfChild(editor.findViewById(R.id.frame_img));
        // fl_sticker must sit exactly two children above frame_img, and the view between them is
        // returned. Reset replaces that view, which is why tests fetch it again instead of keeping
        // a reference.
        assertEquals(frame + 2, main.indexOfChild(editor.findViewById(R.id.fl_sticker)));
        return (ImageView) main.getChildAt(frame + 1);
    }

    private static SeekBar seek(Activity editor, int id) {
        return editor.findViewById(id);
    }

    private static void assertBars(Activity editor, int brightness, int contrast, int saturation) {
        assertEquals(brightness, seek(editor, R.id.seek_brightness).getProgress());
        assertEquals(contrast, seek(editor, R.id.seek_contrast).getProgress());
        assertEquals(saturation, seek(editor, R.id.seek_saturation).getProgress());
    }

    private static void assertFilter(ColorMatrixColorFilter expected, ImageView view) {
        ColorMatrix want = new ColorMatrix();
        ColorMatrix got = new ColorMatrix();
        expected.getColorMatrix(want);
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(got);
        assertEquals(want, got);
    }

    private static void answerReset(Activity editor, int button) {
        editor.findViewById(R.id.reset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    private static boolean highlighted(HorizontalListView strip, int position) {
        Drawable card = strip.getChildAt(position).findViewById(R.id.cardview).getBackground();
        // A strip row counts as highlighted only when its cardview background is a ColorDrawable
        // whose colour equals colorAccent.
        return card instanceof ColorDrawable && ((ColorDrawable) card).getColor() == strip.getResources().getColor(R.color.colorAccent);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The model of the Glide request that the view's target holds. */
    private static Object glideModel(ImageView view) throws Exception {
        // A new DrawableImageViewTarget on the view reads back the request Glide stored on that
        // view. The request's declared field model, read through reflection, holds what was passed
        // to load, which here is the frame URL.
        Object request = new DrawableImageViewTarget(view).getRequest();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** A finger put down and lifted on the list's child at index, through its touch handling. */
    private static void tapRow(HorizontalListView list, int index) {
        View row = list.getChildAt(index);
        // The row's centre is computed in the list's own coordinates, because getLeft and getTop
        // are measured relative to the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        Screens.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0. The event comes from MotionEvent's pool, so it is
        // recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idleFor(long millis) {
        // This advances the main looper's clock and runs only the tasks that fall due within that
        // time, which lets the effect test split its wait into 1900 ms and 100 ms around the
        // two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
