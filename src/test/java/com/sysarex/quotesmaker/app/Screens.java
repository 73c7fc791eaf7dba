package com.sysarex.quotesmaker.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarex.quotesmaker.appcode.Activities.FrameListActivity;
import com.sysarex.quotesmaker.appcode.Activities.ImageEditingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: follows the app from screen to screen as Android would, starting each activity
 * from the intent that the previous one sent.
 */
public final class Screens {

    private Screens() {
    }

    /** Creates, starts and shows the activity that the intent names. */
    public static <T extends Activity> T start(Intent intent) {
        return Screens.<T>controller(intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app started at its launcher, as Android starts it. */
    public static <T extends Activity> T launch() {
        return start(LaunchApp.launcherIntent());
    }

    /** The editor as a tap on card i of the frame grid opens it, for result 101. */
    public static ImageEditingActivity editor(int card) {
        FrameListActivity grid = start(new Intent(RuntimeEnvironment.getApplication(), FrameListActivity.class));
        RecyclerView cards = grid.findViewById(R.id.rv_frames);
        cards.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.cardview).performClick();
        return start(shadowOf(grid).getNextStartedActivityForResult().intent);
    }

    /** The intent the activity sent last with startActivity or startActivityForResult. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
