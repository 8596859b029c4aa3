// Plain stand-in of the ad SDK: no network, every load answers with a placeholder ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;

/** Each load hands a new MaxNativeAdView to the listener. */
public class MaxNativeAdLoader {
    private final Context context;
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd());
            }
        });
    }

    public void destroy(MaxAd ad) {
        Log.d("MaxNativeAdLoader", "destroy " + ad);
    }

    /** Stops the loader: a load that has not answered yet never reaches the listener. */
    public void destroy() {
        Log.d("MaxNativeAdLoader", "destroy loader");
        destroyed = true;
    }
}
