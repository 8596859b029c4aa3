// Plain stand-in of the ad SDK: no network, every load answers with a placeholder ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A native ad: a plain view that shows the word "Ad". */
public class MaxNativeAdView extends TextView {
    public MaxNativeAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }
}
