/*
 * Shows a vertical list of 28 menu images and later mixes native ads into it. onCreate sets up the
 * RecyclerView and shows the plain menu at once through addMenuItem. It then starts an AdLoader
 * that asks for 7 native ads. Each failed load asks for one more while fewer than 7 have loaded
 * and fewer than 10 have failed. Once the loader is idle, the callbacks call insertAdInMenuItem,
 * which splices the ads into menuItems at even steps and rebinds the adapter; onDestroy releases
 * the ads.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Adapters.MenuItem;
import com.sysarex.quotesmaker.appcode.Adapters.RecyclerViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class Oriantation_Activity extends AppCompatActivity {

    public int NUMBER_OF_ADS = 7;

    /**
     * AdLoader used to load ads.
     */
    AdLoader adLoader;
    /**
     * Native ads delivered so far; only the load callback adds to it, insertAdInMenuItem reads it,
     * and onDestroy destroys each entry.
     */
    List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Backing list for the adapter: MenuItem objects first, then UnifiedNativeAd objects spliced
     * between them, which is why the element type is Object.
     */
    List<Object> menuItems = new ArrayList<>();
    RecyclerView recyclerView;
    public int count = 0;
    /**
     * Count of failed ad loads; at 10 the failure callback stops asking for replacements.
     */
    public int failedcount = 0;

    /**
     * The array's length sets both the menu size and, divided by 4, the number of ads wanted.
     */
    Integer[] menuImageIds = {R.drawable.boooks, R.drawable.pe, R.drawable.celebration, R.drawable.sad, R.drawable.animals, R.drawable.travelling, R.drawable.plain,
            R.drawable.autumn, R.drawable.night, R.drawable.lady, R.drawable.motivation, R.drawable.man, R.drawable.building, R.drawable.vehicle, R.drawable.happy, R.drawable.friends,
            R.drawable.space, R.drawable.winter, R.drawable.wedding, R.drawable.light, R.drawable.bw, R.drawable.l, R.drawable.music, R.drawable.nature, R.drawable.flower, R.drawable.wall,
            R.drawable.g, R.drawable.f};

    private AdView gbanner;
    /**
     * Wraps each image with its array position, in array order, and binds the list at once so the
     * menu appears before any ad arrives.
     */
    private void addMenuItem() {
        for (int i = 0; i < menuImageIds.length; i++) {
            MenuItem menuItem = new MenuItem(menuImageIds[i], i);
            menuItems.add(menuItem);
        }
        loadMenu();
    }

    /**
     * Inserts the list of <code>nativeAds</code> into the <code>menuItems</code>
     * list.
     */
    private void insertAdInMenuItem() {
        if (nativeAds.size() <= 0) {
            return;
        }

        // Loop through the list of native ads, inserting one after the MenuItem of
        // every interval.
        int interval = menuImageIds.length / nativeAds.size() + 1;
        // With 7 ads, interval is 28 / 7 + 1 = 5, so ads land at 4, 9, 14 up to 34. Each earlier
        // insert shifts later items one place, so every ad still follows 4 menu items. The last
        // index equals the list size at that moment, so that ad is appended.
        int index = interval - 1;
        for (UnifiedNativeAd ad : nativeAds) {
            menuItems.add(index, ad);
            index = index + interval;
        }
        loadMenu();
    }

    /**
     * Loads <code>menuItems</code> into the menu.
     */
    private void loadMenu() {
        // Builds a new adapter over the same list on each call, so after the ads are spliced in
        // the whole list is bound again.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, menuItems);
        recyclerView.setAdapter(adapter);
    }

    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native));
        // The first batch and every single retry go through this one loader, so the isLoading()
        // checks below look at all of its requests.
        adLoader = builder.forUnifiedNativeAd(

                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        nativeAds.add(unifiedNativeAd);
                        count++;

                        // Inserts once at least 28 / 4 = 7 ads have loaded, or the failures have
                        // reached their cap, and the loader has no request still pending.
                        if (!(nativeAds.size() < (menuImageIds.length / 4)) || failedcount >= 10) {
                            if (!adLoader.isLoading()) {
                                insertAdInMenuItem();
                            }
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        super.onAdFailedToLoad(errorCode);
                        // Counted before the check below, so the 10th failure already stops
                        // further requests and falls through to the insert.
                        failedcount++;
                        // The previous ad failed to load. Call loadAds to try to load another.
                        if ((nativeAds.size() < (menuImageIds.length / 4)) && (failedcount < 10)) {
                            // Requests a single ad, so each failure is replaced one for one until
                            // the cap.
                            adLoader.loadAds(new AdRequest.Builder().build(), 1);
                        } else if (!adLoader.isLoading()) {
                            insertAdInMenuItem();
                        }
                    }
                }).build();

        // Load the native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), (menuImageIds.length / 4));

    }

    public void nextActivity() {
        Intent i = new Intent(this, FrameListActivity.class);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When either request code 111 or 101 comes back, this screen passes RESULT_OK to its own
        // caller and closes, whatever resultCode the child returned.
        if (requestCode == 111) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oriantation_);

        // The RecyclerView and its layout manager must be ready before addMenuItem, because
        // loadMenu sets the adapter on it straight away.
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        gbanner = findViewById(R.id.banner1);
        AdRequest adRequest = new AdRequest.Builder().build();
        gbanner.loadAd(adRequest);
        addMenuItem();
        // Started after the plain menu is bound, so ads are only ever spliced into an already
        // filled menuItems.
        loadNativeAds();

    }

    @Override
    protected void onDestroy() {
        // Each loaded native ad is destroyed before the activity itself is torn down.
        for (UnifiedNativeAd ad : nativeAds) {
            ad.destroy();
        }
        super.onDestroy();
    }
}
