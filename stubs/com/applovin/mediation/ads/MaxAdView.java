// Plain stand-in of the ad SDK: no network, every load answers with a placeholder ad.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner: a plain view that shows the word "Ad". */
public class MaxAdView extends TextView {
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onAdLoaded(new MaxAd());
            }
        });
    }

    public void destroy() {
        Log.d("MaxAdView", "destroy");
        destroyed = true;
    }
}
