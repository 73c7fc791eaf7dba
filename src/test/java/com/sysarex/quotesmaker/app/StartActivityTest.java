/*
 * Checks that the activity the manifest names as launcher is Start_Activity. Its start button must
 * send an intent for Oriantation_Activity.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sysarex.quotesmaker.appcode.Activities.Oriantation_Activity;
import com.sysarex.quotesmaker.appcode.Activities.Start_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherIsStartScreenAndStartOpensCategories() {
        // The result is cast to Start_Activity, so a different launcher activity fails here with a
        // ClassCastException.
        Start_Activity start = Screens.launch();

        start.findViewById(R.id.btn_start).performClick();

        Intent next = Screens.next(start);
        assertEquals(Oriantation_Activity.class.getName(), next.getComponent().getClassName());
    }
}
