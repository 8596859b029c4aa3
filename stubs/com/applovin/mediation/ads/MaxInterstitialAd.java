// Plain stand-in of the ad SDK: no network, every load answers with a placeholder ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/** Ready once a load has answered; a show reports the ad displayed, then hidden. After destroy no load answers. */
public class MaxInterstitialAd {
    private static final String TAG = "MaxInterstitialAd";
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                ready = true;
                listener.onAdLoaded(new MaxAd());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.d(TAG, "showAd " + adUnitId);
        ready = false;
        MaxAd ad = new MaxAd();
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId);
        destroyed = true;
        ready = false;
    }
}
