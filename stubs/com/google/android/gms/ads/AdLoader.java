// Stand-in for Google Mobile Ads: a native ad loader that serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    /** Error code reported for every request: no ad to fill it. */
    private static final int ERROR_NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdListener adListener;
    private int pendingReports = 0;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports each of the n ads as failed (no fill), one main-thread post each. The count of
     * pending reports drops before each report, so isLoading() is false during the last one.
     */
    public void loadAds(AdRequest request, int n) {
        for (int i = 0; i < n; i++) {
            pendingReports++;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingReports--;
                    if (adListener != null) {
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

        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** The listener is never called: no native ad is ever served. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
