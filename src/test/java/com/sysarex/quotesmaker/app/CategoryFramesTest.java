/*
 * Drives the category list, both frame grids and MyAdapter through real clicks. A category tap
 * stores the row index in BumptechGlide.category and starts FrameListActivity. A frame card tap
 * stores the card position and the full frame URL in Utils, then starts ImageEditingActivity for
 * request 101. Native ads that the ad loader has served are placed as extra rows between
 * categories. The statics these screens share are reset before every test so that no test sees
 * values a previous one left behind.
 */
package com.sysarex.quotesmaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sysarex.quotesmaker.appcode.Activities.BumptechGlide;
import com.sysarex.quotesmaker.appcode.Activities.FrameListActivity;
import com.sysarex.quotesmaker.appcode.Activities.ImageEditingActivity;
import com.sysarex.quotesmaker.appcode.Activities.LL_FrameListActivity;
import com.sysarex.quotesmaker.appcode.Activities.Oriantation_Activity;
import com.sysarex.quotesmaker.appcode.Adapters.MyAdapter;
import com.sysarex.quotesmaker.appcode.Adapters.RecyclerViewAdapter;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Jobs 2, 3, 4 and MyAdapter (22): category list, frame grids, and the editor they open. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFramesTest {

    /**
     * The expected frame URL is this prefix plus the file name taken from the frame table at the
     * tapped index.
     */
    private static final String BASE = "https://mger.co/img/";

    @Before
    public void reset() {
        BumptechGlide.category = 0;
        Utils.selectedPos = 0;
        Utils.selectedFrame = null;
        // With no served ads the category list holds only the 28 category rows, so tests that want
        // ad rows add them after this reset.
        AdLoader.servedAds.clear();
    }

    @Test
    public void categoryListHas28RowsAndTapOpensFrameGrid() {
        Oriantation_Activity categories = categories();
        RecyclerView list = categories.findViewById(R.id.recycle);

        assertTrue(((AdView) categories.findViewById(R.id.banner1)).wasRequested());
        assertTrue(list.getAdapter() instanceof RecyclerViewAdapter);
        assertEquals(28, list.getAdapter().getItemCount());
        for (int i = 0; i < 28; i++) {
            // Without ads every position has view type 0, the category row type.
            assertEquals("no ad rows", 0, list.getAdapter().getItemViewType(i));
        }

        // Row 27 is the last category, so the stored category must equal the adapter position that
        // was clicked.
        row(list, 27).performClick();

        assertEquals(27, BumptechGlide.category);
        assertEquals(FrameListActivity.class.getName(),
                Screens.next(categories).getComponent().getClassName());
    }

    @Test
    public void servedNativeAdsArePlacedAfterEveryFourCategories() {
        for (int i = 0; i < 7; i++) {
            AdLoader.servedAds.add(new UnifiedNativeAd("Ad " + i, "body"));
        }
        RecyclerView list = categories().findViewById(R.id.recycle);

        // Seven ads plus 28 categories give 35 rows. With one ad after every four categories, an
        // ad sits wherever i % 5 == 4, at positions 4, 9, ..., 34, which is exactly seven slots.
        // Row 9 is the second ad slot, so it shows the ad with index 1.
        assertEquals(35, list.getAdapter().getItemCount());
        for (int i = 0; i < 35; i++) {
            assertEquals("row " + i, i % 5 == 4 ? 1 : 0, list.getAdapter().getItemViewType(i));
        }
        assertEquals("Ad 1", ((TextView) row(list, 9).findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void myAdapterRowTapSetsCategoryAndOpensFrameGrid() {
        Oriantation_Activity categories = categories();
        Integer[] ids = {R.drawable.sad, R.drawable.happy, R.drawable.night};
        // MyAdapter is handed the id array and the activity, and binding position 2 and then
        // clicking its image must have the same effect as tapping that category in the list.
        MyAdapter adapter = new MyAdapter(ids, categories, categories);
        MyAdapter.MyViewHolder holder = adapter.createViewHolder(new FrameLayout(categories), 0);

        adapter.bindViewHolder(holder, 2);
        holder.image.performClick();

        assertEquals(2, BumptechGlide.category);
        assertEquals(FrameListActivity.class.getName(),
                Screens.next(categories).getComponent().getClassName());
    }

    @Test
    public void frameGridListsCategoryFramesAndTapOpensEditorForResult() {
        FrameListActivity grid = frameGrid(12);
        RecyclerView cards = grid.findViewById(R.id.rv_frames);
        // This is the index of the last card in category 12. The grid shows one card per entry in
        // thumbIMGS, and the frame that gets chosen comes from mainIMGS at the same index.
        int last = BumptechGlide.thumbIMGS[12].length - 1;

        assertEquals(BumptechGlide.thumbIMGS[12].length, cards.getAdapter().getItemCount());
        tapOpensEditorWhoseReturnClosesGrid(grid, cards, last, BASE + BumptechGlide.mainIMGS[12][last]);
    }

    @Test
    public void frameGridBackIconCloses() {
        FrameListActivity grid = frameGrid(3);

        grid.findViewById(R.id.iv_back).performClick();

        assertTrue(grid.isFinishing());
    }

    @Test
    public void fixedFrameGridShows20FramesAndTapOpensEditor() {
        // This grid is started with an explicit intent rather than from a category row.
        LL_FrameListActivity grid = Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), LL_FrameListActivity.class));
        RecyclerView cards = grid.findViewById(R.id.rv_frames);

        assertEquals(20, cards.getAdapter().getItemCount());
        tapOpensEditorWhoseReturnClosesGrid(grid, cards, 3, BASE + "K2ajv.png");
    }

    /**
     * A tap on card i stores it as the chosen frame and opens the editor for result 101, whose
     * return closes the grid with RESULT_OK.
     */
    private static void tapOpensEditorWhoseReturnClosesGrid(Activity grid, RecyclerView cards, int i, String frame) {
        row(cards, i).findViewById(R.id.cardview).performClick();

        assertEquals(i, Utils.selectedPos);
        assertEquals(frame, Utils.selectedFrame);
        // This call pops the recorded start, so the request code checked here is the one the grid
        // used.
        IntentForResult editor = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(ImageEditingActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(101, editor.requestCode);

        // Sending RESULT_OK back under the editor's intent must make the grid finish and pass
        // RESULT_OK on to its own caller.
        shadowOf(grid).receiveResult(editor.intent, Activity.RESULT_OK, null);

        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    }

    /** Oriantation_Activity as the start button opens it, after the ad loader's reports ran out. */
    private static Oriantation_Activity categories() {
        Activity start = Screens.launch();
        start.findViewById(R.id.btn_start).performClick();
        Oriantation_Activity categories = Screens.start(Screens.next(start));
        // The final idle runs the queued main-thread work so that the adapter's row count is
        // settled before any test reads it.
        Screens.idle();
        return categories;
    }

    /** FrameListActivity as a tap on category row N opens it. */
    private static FrameListActivity frameGrid(int category) {
        Oriantation_Activity categories = categories();
        row((RecyclerView) categories.findViewById(R.id.recycle), category).performClick();
        FrameListActivity grid = Screens.start(Screens.next(categories));
        Screens.idle();
        return grid;
    }

    /** The laid-out item view of the list's row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView only creates holders for rows that are laid out. Scrolling first and then
        // idling makes findViewHolderForAdapterPosition return a holder even for far positions
        // such as 27.
        list.scrollToPosition(position);
        Screens.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }
}
