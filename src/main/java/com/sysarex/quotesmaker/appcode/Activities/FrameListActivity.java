/*
 * Shows the frames of the current category in a two-column grid and, on a tap, opens the image
 * editor, sometimes after a full-screen ad. The frame list is built from the static image-name
 * tables in BumptechGlide, using BumptechGlide.category as the row. A tap stores the position and
 * increments a shared counter. It then tries an AdMob interstitial, then a Facebook one, and opens
 * ImageEditingActivity directly only when neither is shown. When an ad is shown, its close
 * callback opens the editor and starts loading the next ad. When the editor returns with request
 * code 101, this activity sets RESULT_OK and finishes.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Adapters.FrameAdapter;
import com.sysarex.quotesmaker.appcode.Models.FrameModel;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class FrameListActivity extends AppCompatActivity implements FrameAdapter.ObjOnRvClick {

    private RecyclerView rv_frames;
    private ArrayList<FrameModel> frameList;
    private FrameAdapter frameAdapter;
    private ImageView iv_back;
    private TextView titleFrameList;
    private Uri imageUri;
    private static final int RE_GALLERY = 1;
    private AdView gbanner;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set to true when a load is started and back to false on a load error or when the ad is
     * dismissed. The show methods treat false as "nothing requested" and start a load instead of
     * showing.
     */
    private boolean fAdLoading = false;
    private boolean gAdLoading = false;
    /**
     * Last tapped grid position. The ad close callbacks read it, so the editor opens on the frame
     * tapped before the ad appeared.
     */
    private int pos;


    private void bindViews() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run before the adapter is created, because FrameAdapter receives frameList here.
        setFrameList();
        rv_frames = findViewById(R.id.rv_frames);
        rv_frames.setHasFixedSize(true);
        rv_frames.setLayoutManager(new GridLayoutManager(FrameListActivity.this, 2, RecyclerView.VERTICAL,false));
        frameAdapter = new FrameAdapter(FrameListActivity.this,this, frameList);

        // FrameAdapter is wrapped in a scale animation, which is wrapped in a fade.
        // setFirstOnly(false) animates items on every bind, including when scrolling back to them.
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(frameAdapter);
        scaleInAnimationAdapter.setInterpolator(new OvershootInterpolator(.5f));
        scaleInAnimationAdapter.setDuration(500);
        scaleInAnimationAdapter.setFirstOnly(false);

        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(scaleInAnimationAdapter);

        rv_frames.setAdapter(alphaInAnimationAdapter);
    }

    private void initAdmobInterstitial(final Context context){

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // The editor is opened from here instead of from the tap, so it appears only after
                // the user closes the ad.
                super.onAdClosed();
                gAdLoading = false;
                Utils.selectedPos =pos;
                Utils.selectedFrame = frameList.get(pos).getFrameId();
                Intent save = new Intent(FrameListActivity.this,ImageEditingActivity.class);
                startActivityForResult(save,101);
                // Starts the next load and sets gAdLoading again, so a later tap can show another
                // ad.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                gAdLoading = false;
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context,context.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fAdLoading = false;
                Utils.selectedPos =pos;
                Utils.selectedFrame = frameList.get(pos).getFrameId();
                Intent save = new Intent(FrameListActivity.this,ImageEditingActivity.class);
                startActivityForResult(save,101);
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                fAdLoading = false;
                // A failed Facebook load only clears the flag and logs; the next
                // showFBInterstitial call then requests a new load.
                Log.e("adserror"," "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


    private void loadAdmobInterstitial(){
        if (mInterstitialAd != null){
            gAdLoading = true;
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void loadFBInterstitial() {
        if (interstitialAd != null){
            fAdLoading = true;
            interstitialAd.loadAd();
        }
    }

    private void openGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RE_GALLERY);
    }

    /**
     * The thumbnail table's length for the current category sets the number of frames, and each
     * index also reads the main-image table at the same category. Each model gets a full-image URL
     * and a thumbnail URL, both built from the same fixed base plus the table entry.
     */
    private void setFrameList() {
        frameList = new ArrayList<>();
        frameList.clear();

        for (int i = 0; i < BumptechGlide.thumbIMGS[BumptechGlide.category].length; i++) {
            FrameModel frameModel = new FrameModel("https://mger.co/img/" + BumptechGlide.mainIMGS[BumptechGlide.category][i],
                    "https://mger.co/img/" + BumptechGlide.thumbIMGS[BumptechGlide.category][i]);
            frameList.add(frameModel);
        }

    }

    /**
     * Returns true only when a load was requested, the ad has finished loading and adsCount is
     * even. If no load was requested, it starts one and returns false. Since OnFrameItemClick
     * increments the counter first, the first tap makes it 1, which is odd, so no ad is shown; the
     * second tap makes it 2 and shows the ad if it is ready. Ads therefore appear on at most every
     * other tap.
     */
    private boolean showAdmobIntrestitial(){
        if (gAdLoading) {
            if (mInterstitialAd != null)
            {
                if (mInterstitialAd.isLoaded()) {
                    if (BumptechGlide.adsCount % 2 == 0) {
                        mInterstitialAd.show();

                        return true;
                    }else {
                        return false;
                    }
                } else {
                    return false;
                }
            }else {
                return false;
            }
        }else{
            loadAdmobInterstitial();
            return false;
        }
    }

    /**
     * The counter is incremented before either check, so the parity of the new value decides. If
     * both show methods return false, the editor opens at once for this position.
     */
    @Override
    public void OnFrameItemClick(int pos) {
        this.pos = pos;
        BumptechGlide.adsCount++;

            if (!showAdmobIntrestitial()){
                if (!showFBInterstitial()){
                    Utils.selectedPos =pos;
                    Utils.selectedFrame = frameList.get(pos).getFrameId();
                    Intent save = new Intent(FrameListActivity.this,ImageEditingActivity.class);
                    startActivityForResult(save,101);
                }
            }

    }

    /**
     * Same rule as the AdMob check and the same parity, so the Facebook ad is only tried when the
     * AdMob ad was not requested yet or not loaded, or when the count is odd.
     */
    public boolean showFBInterstitial(){
        if (fAdLoading) {
            if (interstitialAd != null)
            {
                if (interstitialAd.isAdLoaded()) {
                    if (BumptechGlide.adsCount % 2 == 0) {
                        interstitialAd.show();

                        return true;
                    }else {
                        return false;
                    }
                } else {
                    return false;
                }
            }else {
                return false;
            }
        }else{
            loadFBInterstitial();
            return false;
        }
    }



    /**
     * For a gallery pick, the image is decoded into Utils.selectedBitmap, and CropImageActivity is
     * started with the frame id at Utils.selectedPos. A decode error is only printed, and the crop
     * screen still opens. No branch here handles the crop's request code 111.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case RE_GALLERY:
                    imageUri = data.getData();
                    try {
                        Utils.selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(FrameListActivity.this,CropImageActivity.class);
                    i.putExtra("frameId",frameList.get(Utils.selectedPos).getFrameId());
                    startActivityForResult(i,111);
                    break;
            }
        }

        // This check ignores resultCode, so leaving the editor any way, including with back,
        // finishes this screen and reports RESULT_OK to its caller.
        if (requestCode == 101){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request and the fullscreen flags are set before setContentView, which
        // Android requires for window features.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_list);

        bindViews();

        gbanner = findViewById(R.id.banner1);
        AdRequest adRequest = new AdRequest.Builder().build();
        gbanner.loadAd(adRequest);

        // Both interstitials are created and start loading as the screen opens, so an ad can be
        // ready by the second tap, when the counter first reaches an even value.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();

        initFBInterstitial(this);
        loadFBInterstitial();
    }

    @Override
    protected void onDestroy() {
        // Only the Facebook interstitial is destroyed here; the AdMob objects are left to the
        // activity's lifecycle.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
