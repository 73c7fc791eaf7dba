/*
 * Checks that SessionManager keeps its values beyond one instance: whatever one instance sets on
 * the application context, a second instance built on the same context reads back. A fresh
 * application with nothing stored reports fixed defaults instead.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sysarex.quotesmaker.appcode.Utilities.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesReadBackInANewSessionManager() {
        SessionManager session = new SessionManager(context);
        long before = System.currentTimeMillis();
        // The bounds checked below show that setAppTime stores the current time plus the given
        // offset. Here the offset is 86400000 ms, one day, so the stored value must lie between
        // before + 86400000 and after + 86400000.
        session.setAppTime(86400000L);
        long after = System.currentTimeMillis();
        session.setFirstTimeOpen();
        session.setSecondtTimeOpen(true);
        session.setCheckRateCondition();
        session.setLanguageString("fr");
        session.setLogin(true);

        // A second instance proves the values were persisted, not just held in fields of the first
        // one.
        SessionManager again = new SessionManager(context);
        long time = again.getAppTime();
        assertTrue(time >= before + 86400000L && time <= after + 86400000L);
        assertTrue(again.getFirstTimeOpen());
        assertTrue(again.getSecondtTimeOpen());
        assertTrue(again.getCheckRateCondition());
        assertEquals("fr", again.getLanguageString());
        assertTrue(again.getLogin());
    }

    @Test
    public void defaultsWhenNothingIsStored() {
        SessionManager session = new SessionManager(context);

        assertEquals("en", session.getLanguageString());
        // With nothing stored, the app time defaults to about now. The 5000 ms margin allows for
        // the delay between the read and this clock call.
        assertTrue(Math.abs(session.getAppTime() - System.currentTimeMillis()) < 5000);
        assertFalse(session.getFirstTimeOpen());
        assertFalse(session.getSecondtTimeOpen());
        assertFalse(session.getCheckRateCondition());
        assertFalse(session.getLogin());
    }
}
