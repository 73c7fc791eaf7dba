// Stand-in for Google Mobile Ads: a banner view that serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean requested;

    /** Shows nothing: no ad is ever served. The request is only noted. */
    public void loadAd(AdRequest request) {
        requested = true;
    }

    public boolean wasRequested() {
        return requested;
    }
}
