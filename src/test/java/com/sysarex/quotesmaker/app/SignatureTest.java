/*
 * Drives the signature screens through clicks and synthetic touches. These are
 * ManualSignatureGenratorActivity, its ll_ form and the D_ dialog, along with SignaturePad and
 * DialogCustom on their own. The tests check result codes, pad contents and files written under
 * external storage. Screens supplies the activities from intents. The private helpers at the end
 * build strokes, record the Paint of every path a pad draws, and identify written files by their
 * first byte. Static fields set by the screens and files written by background threads are read
 * after each action.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.sysarex.quotesmaker.appcode.Activities.D_ManualSignatureGenratorActivity;
import com.sysarex.quotesmaker.appcode.Activities.ImageEditingActivity;
import com.sysarex.quotesmaker.appcode.Activities.ManualSignatureGenratorActivity;
import com.sysarex.quotesmaker.appcode.Activities.ll_ManualSignatureGenratorActivity;
import com.sysarex.quotesmaker.appcode.StickerView.StickerView;
import com.sysarex.quotesmaker.appcode.Utilities.DialogCustom;
import com.sysarex.quotesmaker.appcode.Utilities.SignaturePad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/** Jobs 12, 15, 16, 17, 18 and 23: the signature screens and dialogs, strokes drawn by touch. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    @Test
    public void editorSignatureComesBackAsSticker() throws Exception {
        // The editor is reached the way the app reaches it, by a tap on the first card of the
        // frame grid.
        ImageEditingActivity editor = Screens.editor(0);
        editor.findViewById(R.id.sign).performClick();
        // The sign button must ask for a result with request code 201; the same intent is handed
        // back to the editor at the end.
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(201, sent.requestCode);

        ManualSignatureGenratorActivity sign = Screens.start(sent.intent);
        stroke(sign.findViewById(R.id.signature_pad), 10, 10, 80, 60);
        // A blocked save is tried first, so the single JPEG checked later must come from the real
        // save below.
        assertSaveFailureKeepsScreen(sign);
        sign.findViewById(R.id.save).performClick();

        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        View frame = sign.findViewById(R.id.frameScreenShort);
        // The saved bitmap is published through a static field, and it must match the size of the
        // frameScreenShort view.
        Bitmap saved = ManualSignatureGenratorActivity.editedbitmap;
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        assertJpeg(R.string.app_name1);

        ViewGroup stickers = editor.findViewById(R.id.fl_sticker);
        int before = stickers.getChildCount();
        // Delivering RESULT_OK to the editor must add exactly one child to fl_sticker, appended
        // after the existing ones, and it must be a StickerView.
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals(before + 1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(before) instanceof StickerView);
    }

    @Test
    public void tabsUndoRedoAndClearStrokes() {
        ManualSignatureGenratorActivity sign = start(ManualSignatureGenratorActivity.class);
        SignaturePad pad = sign.findViewById(R.id.signature_pad);
        // Two strokes give two recorded paths, so each undo and redo can be counted.
        stroke(pad, 10, 10, 50, 50);
        stroke(pad, 60, 60, 90, 90);

        sign.findViewById(R.id.tab_undo).performClick();
        assertEquals(1, paints(pad).size());
        sign.findViewById(R.id.tab_undo).performClick(); // reselect undoes again
        assertTrue(pad.isEmpty());
        sign.findViewById(R.id.tab_redo).performClick();
        assertEquals(1, paints(pad).size());

        // imageClearAll empties the pad.
        sign.findViewById(R.id.imageClearAll).performClick();
        assertTrue(pad.isEmpty());
        stroke(pad, 10, 10, 50, 50);
        // On this screen the eraser tab clears the pad outright. The dialog test below expects a
        // panel instead.
        sign.findViewById(R.id.tab_eraser).performClick();
        assertTrue(pad.isEmpty());
        sign.findViewById(R.id.iv_back).performClick();
        assertTrue(sign.isFinishing());
    }

    @Test
    public void brushTabAndPickedColourSetThePenOfLaterStrokes() {
        ManualSignatureGenratorActivity sign = start(ManualSignatureGenratorActivity.class);
        SignaturePad pad = sign.findViewById(R.id.signature_pad);
        // The brush tab must show the brush selector panel. The stroke drawn before any colour is
        // picked uses colorPrimary.
        sign.findViewById(R.id.tab_paint_brush).performClick();
        assertEquals(View.VISIBLE, sign.findViewById(R.id.lvBrashSelector).getVisibility());
        stroke(pad, 10, 10, 50, 50);

        sign.findViewById(R.id.imgBrashColor).performClick();
        // Idling lets the opened picker lay out, so getWidth below is not zero.
        Screens.idle();
        ColorPickerView picker = sign.findViewById(R.id.picker2);
        // A tap at the top centre of the picker selects a colour. The assertions below require it
        // to differ from colorPrimary, and the next stroke is drawn in it.
        tap(picker, picker.getWidth() / 2f, 5);
        sign.findViewById(R.id.btn_picker_ok).performClick();
        stroke(pad, 60, 60, 90, 90);

        List<Paint> paints = paints(pad);
        int primary = sign.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, paints.get(0).getColor());
        assertNotEquals(primary, picker.getSelectedColor());
        assertEquals(picker.getSelectedColor(), paints.get(1).getColor());

        // Selecting the eraser and then the brush tab again puts the pen back to colorPrimary, not
        // the picked colour. The third path shows this.
        sign.findViewById(R.id.imgRemoveLine).performClick();
        ((SeekBar) sign.findViewById(R.id.seekBarEraser)).setProgress(25);
        sign.findViewById(R.id.tab_paint_brush).performClick(); // reselect after the eraser resets the pen
        stroke(pad, 20, 20, 30, 30);
        assertEquals(primary, paints(pad).get(2).getColor());
    }

    @Test
    public void secondFormBarsSetItsPenAndSaveReturnsOk() throws Exception {
        ll_ManualSignatureGenratorActivity sign = start(ll_ManualSignatureGenratorActivity.class);
        SignaturePad pad = sign.findViewById(R.id.signature_pad);
        sign.findViewById(R.id.tab_paint_brush).performClick();
        sign.findViewById(R.id.imgRemoveLine).performClick();
        ((SeekBar) sign.findViewById(R.id.seekBarEraser)).setProgress(20);
        stroke(pad, 10, 10, 50, 50);
        // The seek bar value is read as dp and scaled by density for the eraser's stroke width. At
        // density 2, a progress of 20 gives a 40 px white stroke.
        Paint eraser = paints(pad).get(0);
        assertEquals(Color.WHITE, eraser.getColor());
        assertEquals(20 * sign.getResources().getDisplayMetrics().density,
                eraser.getStrokeWidth(), 0.01f);
        // Selecting the brush tab again turns the eraser back into the colorPrimary pen for the
        // second stroke.
        sign.findViewById(R.id.tab_paint_brush).performClick();
        stroke(pad, 60, 60, 90, 90);
        assertEquals(sign.getResources().getColor(R.color.colorPrimary), paints(pad).get(1).getColor());

        assertSaveFailureKeepsScreen(sign);
        sign.findViewById(R.id.save).performClick();
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals(sign.findViewById(R.id.frameScreenShort).getWidth(),
                ll_ManualSignatureGenratorActivity.editedbitmap.getWidth());
        assertJpeg(R.string.app_name1);
    }

    @Test
    public void saveBitmapWritesPngAndOpensEditorShareWritesPng() throws Exception {
        ManualSignatureGenratorActivity sign = start(ManualSignatureGenratorActivity.class);
        SignaturePad pad = sign.findViewById(R.id.signature_pad);
        File real = new File(Environment.getExternalStorageDirectory(), "SignMakerReal");
        // shareApplication writes its PNG from another thread, so the file is polled for. 0x89 is
        // the first byte of the PNG signature.
        sign.shareApplication(pad);
        assertEquals(0x89, firstByte(awaitFile(real)));

        // saveBitmap is expected to write exactly one PNG into SignatureMaker. It then starts the
        // editor with that File as the TKPATH extra and finishes this screen.
        sign.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), ".png", false);
        File[] files = list(new File(Environment.getExternalStorageDirectory(), "SignatureMaker"));
        assertEquals(1, files.length);
        assertEquals(0x89, firstByte(files[0]));
        Intent next = Screens.next(sign);
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(files[0], next.getSerializableExtra("TKPATH"));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void newStrokeDropsWhatUndoTook() {
        // The pad is built without an activity, so only its own undo, redo and clear logic is
        // tested.
        SignaturePad pad = new SignaturePad(RuntimeEnvironment.getApplication());
        stroke(pad, 10, 10, 50, 50);
        pad.undo();
        // A new stroke after an undo drops the undone stroke, so the redo that follows has nothing
        // to restore.
        stroke(pad, 60, 60, 90, 90);
        pad.redo();
        assertEquals(1, paints(pad).size());
        // Clearing is not undoable by redo; the pad stays empty.
        pad.clear();
        pad.redo();
        assertTrue(pad.isEmpty());
        // After clear, a MOVE with no DOWN before it must not be consumed.
        assertFalse(pad.onTouchEvent(obtain(MotionEvent.ACTION_MOVE, 5, 5)));
    }

    @Test
    public void signatureDialogDrawsAndSaveSetsFlageAndWritesJpeg() throws Exception {
        // signatureSaved is static and can keep a value across tests, so it is reset before this
        // save is checked.
        D_ManualSignatureGenratorActivity.signatureSaved = false;
        D_ManualSignatureGenratorActivity dialog =
                new D_ManualSignatureGenratorActivity(Screens.launch());
        dialog.show();
        // Idling after show lays the dialog out, which gives frameScreenShort a non-zero size for
        // the saved bitmap.
        Screens.idle();
        SignaturePad pad = dialog.findViewById(R.id.signature_pad);
        stroke(pad, 10, 10, 50, 50);
        stroke(pad, 60, 60, 90, 90);
        dialog.findViewById(R.id.tab_undo).performClick();
        assertEquals(1, paints(pad).size());
        dialog.findViewById(R.id.tab_eraser).performClick(); // here it opens the eraser panel
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lvEraserSelector).getVisibility());
        assertFalse(pad.isEmpty());
        dialog.shareApplication(pad);
        assertEquals(0x89, firstByte(awaitFile(new File(Environment.getExternalStorageDirectory(), "SignMakerReal"))));

        // Saving from the dialog sets the static flag, publishes a bitmap the size of
        // frameScreenShort, and writes one JPEG under the app_name folder, not app_name1. It also
        // dismisses the dialog.
        dialog.findViewById(R.id.save).performClick();
        assertTrue(D_ManualSignatureGenratorActivity.signatureSaved);
        View frame = dialog.findViewById(R.id.frameScreenShort);
        assertTrue(frame.getWidth() > 0);
        assertEquals(frame.getWidth(), D_ManualSignatureGenratorActivity.editedbitmap.getWidth());
        assertEquals(frame.getHeight(), D_ManualSignatureGenratorActivity.editedbitmap.getHeight());
        assertJpeg(R.string.app_name);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogLabelsAndTransparentOkClearsBackground() {
        ManualSignatureGenratorActivity sign = start(ManualSignatureGenratorActivity.class);
        View background = sign.findViewById(R.id.transperent);
        // A null fifth argument hides btnDiaCancel, and a null sixth argument hides btnDiaLater.
        new DialogCustom().initializeDialog(sign, "TransparentManual", "Title", "Msg", "Yes", null, "Later");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", text(dialog, R.id.tvDiaTitle));
        assertEquals("Msg", text(dialog, R.id.tvDiaMessage));
        assertEquals("Yes", text(dialog, R.id.btnDiaOk));
        assertEquals("Later", text(dialog, R.id.btnDiaLater));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDiaCancel).getVisibility());
        // "Later" only dismisses the dialog; the transperent view keeps full alpha.
        dialog.findViewById(R.id.btnDiaLater).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1f, background.getAlpha(), 0f);

        new DialogCustom().initializeDialog(sign, "TransparentManual", "T", "M", "Yes", "No", null);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDiaLater).getVisibility());
        assertEquals("No", text(dialog, R.id.btnDiaCancel));
        // With the "TransparentManual" tag, OK sets the transperent view's alpha to 0.
        dialog.findViewById(R.id.btnDiaOk).performClick();
        assertEquals(0f, background.getAlpha(), 0f);
    }

    @Test
    public void confirmDialogSaveManualOkWritesPng() throws Exception {
        ManualSignatureGenratorActivity sign = start(ManualSignatureGenratorActivity.class);
        File real = new File(Environment.getExternalStorageDirectory(), "SignMakerReal");
        // With the "SaveManual" tag, OK writes a PNG into SignMakerReal on another thread.
        new DialogCustom().initializeDialog(sign, "SaveManual", "T", "M", "OK", "Cancel", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDiaOk).performClick();
        assertEquals(0x89, firstByte(awaitFile(real)));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static MotionEvent obtain(int action, float x, float y) {
        // Down time, event time and meta state are all 0. The same timestamps are enough for these
        // views.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(obtain(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(obtain(MotionEvent.ACTION_UP, x, y));
    }

    /** A finger stroke: down, a move half way, up. */
    private static void stroke(View pad, float x0, float y0, float x1, float y1) {
        pad.dispatchTouchEvent(obtain(MotionEvent.ACTION_DOWN, x0, y0));
        pad.dispatchTouchEvent(obtain(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2));
        pad.dispatchTouchEvent(obtain(MotionEvent.ACTION_UP, x1, y1));
    }

    /** The paints of the paths the pad draws, in order; LEGACY graphics keep no path pixels. */
    private static List<Paint> paints(View pad) {
        final List<Paint> drawn = new ArrayList<>();
        // Each drawPath call is recorded instead of drawn, so the list holds one Paint per stroke
        // in drawing order.
        pad.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn.add(paint);
            }
        });
        return drawn;
    }

    /** With a file where the app_name1 folder goes, save writes nothing and the screen stays. */
    private static void assertSaveFailureKeepsScreen(Activity sign) throws Exception {
        // Creating a plain file with the folder's name keeps the save from making that folder.
        // createNewFile must return true, so nothing can already be there.
        File dir = new File(Environment.getExternalStorageDirectory(), sign.getString(R.string.app_name1));
        assertTrue(dir.createNewFile());
        sign.findViewById(R.id.save).performClick();
        assertFalse(sign.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sign).getResultCode());
        // The file is deleted again so the real save that follows can create the folder.
        assertTrue(dir.delete());
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist yet, and callers get an empty
        // array instead.
        return files == null ? new File[0] : files;
    }

    /** The first file written into dir by a background thread, waited for a few seconds. */
    private static File awaitFile(File dir) throws InterruptedException {
        // The loop polls for at most 50 rounds of 100 ms, about five seconds, and stops once the
        // folder holds a file that is not empty. If none appears, the index below throws and the
        // test fails.
        for (int i = 0; i < 50 && (list(dir).length == 0 || list(dir)[0].length() == 0); i++) {
            Thread.sleep(100);
        }
        return list(dir)[0];
    }

    private static int firstByte(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // Returns -1 for an empty file, which matches neither 0x89 nor 0xFF.
            return in.read();
        }
    }

    /** One JPEG under external storage/<folder name>/. */
    private static void assertJpeg(int folderName) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(folderName));
        File[] files = list(dir);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        // 0xFF is the first byte of every JPEG file.
        assertEquals(0xFF, firstByte(files[0]));
    }
}
