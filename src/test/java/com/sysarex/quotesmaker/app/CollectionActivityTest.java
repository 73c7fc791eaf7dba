/*
 * Starts CollectionActivity and reads its ListView adapter through each row's android.R.id.text1.
 * There must be 41 quotes in a fixed order, a recycled row must be reused rather than replaced,
 * and the screen must hold an AdView banner.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sysarex.quotesmaker.appcode.CollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void listsTheQuotesInOrderAboveItsBanner() {
        CollectionActivity activity = Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));

        ListView list = activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // 41 quotes means position 40 is the last one.
        assertEquals(41, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("Always do your best. What you plant now, you will harvest later.", text(first));
        // A recycled row is reused and shows its new quote.
        assertSame(first, adapter.getView(40, first, list));
        assertEquals("No pressure, no diamonds.", text(first));
        assertTrue(activity.findViewById(R.id.banner1) instanceof AdView);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }
}
