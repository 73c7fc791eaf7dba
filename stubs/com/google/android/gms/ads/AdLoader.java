// Stand-in for Google Mobile Ads: a native ad loader that serves no ads unless a test gives it some.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    /** The ads the stand-in serves, one a request, in order; empty unless a test adds some. */
    public static final List<UnifiedNativeAd> servedAds = new ArrayList<>();

    /** Error code reported for every request: no ad to fill it. */
    private static final int ERROR_NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;
    private int pendingReports = 0;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener, AdListener adListener) {
        this.adLoadedListener = adLoadedListener;
        this.adListener = adListener;
    }

    /**
     * Reports each of the n ads as loaded while servedAds holds one, else as failed (no fill), one
     * main-thread post each. The count of pending reports drops before each report, so
     * isLoading() is false during the last one.
     */
    public void loadAds(AdRequest request, int n) {
        for (int i = 0; i < n; i++) {
            pendingReports++;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingReports--;
                    if (!servedAds.isEmpty() && adLoadedListener != null) {
                        adLoadedListener.onUnifiedNativeAdLoaded(servedAds.remove(0));
                    } else if (adListener != null) {
                        adListener.onAdFailedToLoad(ERROR_NO_FILL);
                    }
                }
            });
        }
    }

    public boolean isLoading() {
        return pendingReports > 0;
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adLoadedListener, adListener);
        }
    }
}
