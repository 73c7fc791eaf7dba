/*
 * Checks two list adapters: the colour adapter returns one bare View per colour, and the font
 * adapter sets each row's font_tv to the typeface loaded from that row's asset path, throwing when
 * no font sits at the path.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.sysarex.quotesmaker.appcode.Adapters.ColorAdapter;
import com.sysarex.quotesmaker.appcode.Adapters.FontAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colorAdapterGivesOneColorItemRowPerColor() {
        ColorAdapter adapter = new ColorAdapter(context, new int[] {0xffff0000, 0xff00ff00, 0xff0000ff});

        assertEquals(3, adapter.getCount());
        // Position 2 is the last of the three colours, and a null convertView makes the adapter
        // inflate a new row.
        View row = adapter.getView(2, null, null);
        // color_item2 is a bare 40dp View.
        assertEquals(View.class, row.getClass());
    }

    @Test
    public void fontAdapterShowsEachRowInItsFont() {
        FontAdapter adapter = new FontAdapter(context, new String[] {"fonts/DejaVuSansMono.ttf", "fonts/none.ttf"});

        assertEquals(2, adapter.getCount());
        // Row 0 points at a real font asset, so its TextView must carry a typeface that differs
        // from Typeface.DEFAULT, the fallback a failed or skipped load would leave.
        TextView fontTv = adapter.getView(0, null, null).findViewById(R.id.font_tv);
        Typeface typeface = fontTv.getTypeface();
        assertNotNull(typeface);
        assertNotEquals(Typeface.DEFAULT, typeface);
        // A path with no font behind it fails as createFromAsset does.
        assertThrows(RuntimeException.class, () -> adapter.getView(1, null, null));
    }
}
