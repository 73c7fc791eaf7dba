/*
 * Runs the editor's text and photo tools through Robolectric. The editor sends each tool an intent
 * for a result and reads its output from static Utils fields. The test then delivers the tool's
 * result back to the editor. The text tool leaves Utils.textBitmap, which becomes a sticker. A
 * gallery photo lands in Utils.selectedBitmap, is cropped in place by CropImageActivity, and is
 * then shown in the frame.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;


import com.sysarex.quotesmaker.appcode.Activities.AddTextActivity;
import com.sysarex.quotesmaker.appcode.Activities.BumptechGlide;
import com.sysarex.quotesmaker.appcode.Activities.CropImageActivity;
import com.sysarex.quotesmaker.appcode.Activities.ImageEditingActivity;
import com.sysarex.quotesmaker.appcode.StickerView.StickerView;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Jobs 10 and 11: the editor's text tool (AddTextActivity) and photo tool (CropImageActivity). */
@RunWith(RobolectricTestRunner.class)
public class TextAndPhotoTest {

    /**
     * The static fields outlive a single test, so they are cleared first. Otherwise assertNull and
     * assertNotNull checks could pass on values left by an earlier test.
     */
    @Before
    public void reset() {
        BumptechGlide.category = 0;
        Utils.selectedBitmap = null;
        Utils.textBitmap = null;
    }

    @Test
    public void textToolAddsTypedTextAsSticker() {
        ImageEditingActivity editor = Screens.editor(0);
        ViewGroup stickers = editor.findViewById(R.id.fl_sticker);

        editor.findViewById(R.id.text).performClick();
        // The text tool is requested with code 111.
        IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(111, sent.requestCode);
        AddTextActivity add = Screens.start(sent.intent);
        ((EditText) add.findViewById(R.id.et_text)).setText("Hello");
        add.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        assertNotNull(Utils.textBitmap);
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, null);
        // Exactly one child is expected, which holds only because the editor starts with an empty
        // fl_sticker.
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void textBitmapFitsTextAndEmptyTextCancels() {
        ImageEditingActivity editor = Screens.editor(0);
        editor.findViewById(R.id.text).performClick();
        Intent sent = shadowOf(editor).getNextStartedActivityForResult().intent;

        // The same intent is started twice. A longer text must give a wider bitmap, so the bitmap
        // is sized to its text.
        int shortWidth = typeAndConfirm(sent, "Hi").getWidth();
        int longWidth = typeAndConfirm(sent, "Hi there, everyone").getWidth();
        assertTrue(longWidth > shortWidth);

        // The field is cleared first so that assertNull proves confirming empty text writes no
        // bitmap.
        Utils.textBitmap = null;
        AddTextActivity empty = Screens.start(sent);
        empty.findViewById(R.id.btn_done).performClick();
        // With no text, done cancels, and the editor then adds no sticker.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertTrue(empty.isFinishing());
        assertNull(Utils.textBitmap);
        shadowOf(editor).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.fl_sticker)).getChildCount());
    }

    @Test
    public void galleryPhotoIsCroppedAndShownInFrame() {
        ImageEditingActivity editor = Screens.editor(0);

        editor.findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // Gallery picking uses request code 1, an ACTION_PICK intent, and the external images URI
        // as data.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Robolectric's getBitmap does not read the content resolver: it sizes the picture
        // from the hint given for its address.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 100, 80);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The picked photo's bitmap is stored in Utils.selectedBitmap at its full 100×80 size
        // before cropping.
        assertEquals(100, Utils.selectedBitmap.getWidth());
        assertEquals(80, Utils.selectedBitmap.getHeight());

        // On the picked photo, the editor at once starts the cropper with code 222 and passes the
        // selected frame's id.
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(222, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Utils.selectedFrame, crop.intent.getStringExtra("frameId"));
        CropImageActivity cropper = Screens.start(crop.intent);
        // The crop rectangle is read before confirming, so its size can be compared with the
        // cropped result.
        Rect rect = cropView(cropper).getCropRect();
        cropper.findViewById(R.id.btn_crop).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
        assertEquals(rect.width(), Utils.selectedBitmap.getWidth());
        assertEquals(rect.height(), Utils.selectedBitmap.getHeight());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frame_img)).getDrawable()).getBitmap();
        // The editor shows the cropped photo at twice its size. A 50×40 crop would be shown as
        // 100×80.
        assertEquals(rect.width() * 2, shown.getWidth());
        assertEquals(rect.height() * 2, shown.getHeight());
    }

    @Test
    public void cropRectangleResizesAndMovesInsidePhotoByDragging() {
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // The red pixel marks the photo point (10, 8), where the crop rectangle's top-left corner
        // starts. Its initial right and bottom edges are 90 and 72.
        photo.setPixel(10, 8, Color.RED);
        Utils.selectedBitmap = photo;
        CropImageActivity cropper = Screens.start(cropIntent());
        CropImageActivity.CropView view = cropView(cropper);
        assertTrue(view.getWidth() > 0);
        // The photo is fitted into the view at one scale and centred. In a 400×400 view, scale =
        // min(4, 5) = 4, left = 0 and top = (400 − 320) / 2 = 40. Photo point (10, 8) then sits at
        // view point (40, 72).
        float scale = Math.min(view.getWidth() / 100f, view.getHeight() / 80f);
        float left = (view.getWidth() - 100 * scale) / 2;
        float top = (view.getHeight() - 80 * scale) / 2;

        // The top-left corner (10, 8) dragged far out stops at the photo's edge.
        drag(view, left + 10 * scale, top + 8 * scale, -1000, -1000);
        // Only the dragged corner moves, and it is clamped to (0, 0); the right and bottom edges
        // stay at 90 and 72.
        assertEquals(new Rect(0, 0, 90, 72), view.getCropRect());
        // Dragged from inside, the whole rectangle moves, as far as the photo allows.
        drag(view, left + 45 * scale, top + 36 * scale, 1000, 1000);
        // The 90×72 rectangle moves as a whole until it meets the photo's right and bottom edges.
        // That is a shift of 10 and 8, so it ends at (10, 8, 100, 80).
        assertEquals(new Rect(10, 8, 100, 80), view.getCropRect());

        cropper.findViewById(R.id.btn_crop).performClick();
        assertEquals(90, Utils.selectedBitmap.getWidth());
        assertEquals(72, Utils.selectedBitmap.getHeight());
        // The cropped bitmap starts at photo point (10, 8), so its first pixel is the red one.
        assertEquals(Color.RED, Utils.selectedBitmap.getPixel(0, 0));
    }

    @Test
    public void cropWithoutPhotoOrLeftWithoutConfirmingCancels() {
        // With no selected photo, the cropper cancels and finishes as soon as it starts.
        CropImageActivity noPhoto = Screens.start(cropIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noPhoto).getResultCode());
        assertTrue(noPhoto.isFinishing());

        Utils.selectedBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        CropImageActivity left = Screens.start(cropIntent());
        assertFalse(left.isFinishing());
        // Going back without confirming the crop gives RESULT_CANCELED.
        left.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        assertTrue(left.isFinishing());
    }

    /** The editor as the app opens it: the frame grid's first card tapped. */

    private static Bitmap typeAndConfirm(Intent intent, String text) {
        // The result is read from the static field the done button sets, not from the activity.
        AddTextActivity add = Screens.start(intent);
        ((EditText) add.findViewById(R.id.et_text)).setText(text);
        add.findViewById(R.id.btn_done).performClick();
        return Utils.textBitmap;
    }

    private static Intent cropIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("frameId", "f");
    }

    private static CropImageActivity.CropView cropView(CropImageActivity activity) {
        return activity.findViewById(R.id.crop_view);
    }

    /**
     * The drag uses one DOWN, a single MOVE to the end point and an UP there, with event times 0,
     * 10 and 20 ms.
     */
    private static void drag(CropImageActivity.CropView view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

}
