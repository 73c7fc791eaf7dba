/*
 * Exercises the helpers in Utility under Robolectric, so Android classes work on a plain JVM: path
 * splitting, creating parent folders, the connectivity check, decoding a bitmap at reduced size,
 * and the network alert dialog. File tests write only inside a temporary folder. The network test
 * sets the active network through the shadow of the ConnectivityManager. The dialog test finds the
 * dialog through ShadowAlertDialog. Each test sets up its own state, so they can run in any order.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sysarex.quotesmaker.appcode.Utilities.Utility;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /**
     * JUnit creates a new empty folder before each test and deletes it afterwards, so file tests
     * never see each other's output.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application context; the connectivity and dialog tests both use it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void folderNameIsWhatComesBeforeTheLastSeparator() {
        assertEquals("a/b", Utility.getFolderName("a/b/c.png"));
        // A name with no separator has an empty folder, not null; only a null path gives null.
        assertEquals("", Utility.getFolderName("c.png"));
        assertNull(Utility.getFolderName(null));
        assertEquals("", Utility.getFolderName(""));
    }

    @Test
    public void makeDirsCreatesTheParentFoldersOnly() {
        File file = new File(tmp.getRoot(), "x/y/z.png");

        assertTrue(Utility.makeDirs(file.getPath()));
        assertTrue(file.getParentFile().isDirectory());
        assertFalse(file.exists());
        // Calling it again once the folders exist still returns true.
        assertTrue(Utility.makeDirs(file.getPath()));
        // A bare file name has no parent folder to create, and the call returns false.
        assertFalse(Utility.makeDirs("z.png"));
    }

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(network(NetworkInfo.State.CONNECTED));
        assertTrue(Utility.isOnline(context));
        shadowOf(manager).setActiveNetworkInfo(network(NetworkInfo.State.DISCONNECTED));
        assertFalse(Utility.isOnline(context));
        // No active network at all also counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Utility.isOnline(context));
    }

    @Test
    public void resizeBitmapDecodesTheFile() throws Exception {
        File png = tmp.newFile("p.png");
        // An empty 200 x 120 ARGB image; only its size matters for the decode.
        ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB), "png", png);

        Bitmap bitmap = Utility.resizeBitmap(png.getPath());

        // Halved while both sides stay at least 10 after halving: sample size 8.
        assertEquals(25, bitmap.getWidth());
        // 200 / 8 = 25 and 120 / 8 = 15.
        assertEquals(15, bitmap.getHeight());
    }

    @Test
    public void networkAlertShowsAndOkDismissesIt() {
        Utility.showNetworkAlert(context);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network Alert", shadowOf(dialog).getTitle().toString());
        // The test clicks the neutral button as the dialog's OK button.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
    }

    private static NetworkInfo network(NetworkInfo.State state) {
        // Only the state changes between calls; the type is always Wi-Fi and the network is marked
        // available, so isOnline depends on the connected state alone.
        return ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
    }
}
