/*
 * Entry screen with four buttons: open List, open the privacy page, rate the app, and share it.
 * onCreate loads one interstitial, and this activity listens for its events. A failed load
 * schedules a retry on retryHandler with a growing delay, and a successful load resets the
 * counter. When the ad is hidden or fails to show, a new load starts so an ad can be ready for the
 * next press. onDestroy drops pending retries before destroying the ad.
 */
package com.fm.tubidyplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class Gate extends AppCompatActivity implements MaxAdListener {
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts failed loads in a row since the last success and sets the length of the backoff
     * delay.
     */
    private int retryAttempt;
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate);
        createInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Queued retries are cancelled first; otherwise a delayed run could call loadAd on the
        // destroyed interstitial.
        this.retryHandler.removeCallbacksAndMessages(null);
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    public void lunch(View view) {
        safedkStartActivity(this, new Intent(getApplicationContext(), List.class));
        // The ad shows only if one has finished loading; otherwise navigation goes ahead with no
        // ad.
        showInterstisial();
    }

    public void policy(View view) {
        Uri uri = Uri.parse(getString(R.string.privacy_link));
        safedkStartActivity(this, new Intent(Intent.ACTION_VIEW, uri));
    }

    public void rate(View view) {
        try {
            // The market scheme targets an installed store app. If no app handles it,
            // startActivity throws ActivityNotFoundException and the web details page opens
            // instead.
            safedkStartActivity(this, rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            safedkStartActivity(this, rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack once the user leaves it;
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    public void share(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Try it i love it https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        safedkStartActivity(this, Intent.createChooser(shareIntent, null));
    }

    public static void safedkStartActivity(Gate gate, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fm/tubidyplayer/Gate;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        gate.startActivity(intent);
    }

    void createInterstitialAd() {
        this.interstitialAd = new MaxInterstitialAd(getString(R.string.Inter_id), this);
        this.interstitialAd.setListener(this);
        this.interstitialAd.loadAd();
    }

    void showInterstisial() {
        if (this.interstitialAd.isReady()) {
            this.interstitialAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        this.retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The failure is counted before the delay is computed, so the first failure already waits
        // 2^1 = 2 s rather than 1 s, and the third waits 2^3 = 8 s, 8000 ms.
        this.retryAttempt++;
        // Exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, this.retryAttempt)));
        this.retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Gate.this.interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        this.interstitialAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        this.interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }
}
