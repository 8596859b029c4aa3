/*
 * Detail screen that shows the shared Station.info text beside an image chosen by the static key
 * List.rd, along with a banner, a native ad and an interstitial. onCreate builds the three ads,
 * looks up the text and image views, and fills both in a single switch; each branch returns, so
 * nothing after the switch runs. The three buttons open MainActivity, Spin or Station and then
 * show the interstitial if it has loaded. The interstitial keeps reloading through this class's
 * listener methods. onDestroy cancels pending retries and tears down every ad.
 */
package com.fm.tubidyplayer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class More extends AppCompatActivity implements MaxAdListener {
    private MaxAdView adView;
    /**
     * Filled once in onCreate with the drawable chosen from List.rd.
     */
    ImageView img;
    private MaxInterstitialAd interstitialAd;
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Counts interstitial load failures in a row; it sets the retry delay and returns to 0 after a
     * successful load.
     */
    private int retryAttempt;
    /**
     * Pending retry runnables are posted here so onDestroy can cancel them all at once.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Receives Station.info once in onCreate; later changes to that field do not show.
     */
    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        createBannerAd();
        createNativeAd();
        createInterstitialAd();
        // The views must be looked up after setContentView; otherwise findViewById returns null
        // and the switch below fails at setText.
        this.txt = findViewById(R.id.content_txt);
        this.img = findViewById(R.id.content_img);
        // List.rd must not be null: a String switch on null throws NullPointerException before any
        // case is tried.
        // The cases differ only in the drawable. Each name maps to the drawable with the same
        // name, and every branch sets the same Station.info text.
        switch (List.rd) {
            // Example: when List.rd is "pd3", only the pd3 case runs, showing drawable pd3 beside
            // Station.info.
            case "pd1":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pd1));
                return;
            case "pd2":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pd2));
                return;
            case "pd3":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pd3));
                return;
            case "pd4":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pd4));
                return;
            case "pd5":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pd5));
                return;
            case "pd6":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pd6));
                return;
            case "rd1":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rd1));
                return;
            case "rd2":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rd2));
                return;
            case "rd3":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rd3));
                return;
            case "rd4":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rd4));
                return;
            case "rd5":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rd5));
                return;
            case "rd6":
                this.txt.setText(Station.info);
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rd6));
                return;
            // Any key outside the twelve cases shows the rd1 image, the same result as the rd1
            // case.
            default:
                this.img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rd1));
                this.txt.setText(Station.info);
                return;
        }
    }

    @Override
    protected void onDestroy() {
        // Queued retries are cancelled before the interstitial they would call is destroyed.
        this.retryHandler.removeCallbacksAndMessages(null);
        this.interstitialAd.destroy();
        // nativeAd stays null if no native load ever succeeded, so only an ad that actually loaded
        // is released before its loader.
        if (this.nativeAd != null) {
            this.nativeAdLoader.destroy(this.nativeAd);
        }
        this.nativeAdLoader.destroy();
        this.adView.destroy();
        super.onDestroy();
    }

    public void player(View view) {
        safedkStartActivity(this, new Intent(getApplicationContext(), MainActivity.class));
        // Shown after the start request; when no ad is ready, this call does nothing.
        showInterstisial();
    }

    public void spin(View view) {
        safedkStartActivity(this, new Intent(getApplicationContext(), Spin.class));
        showInterstisial();
    }

    public void otherStation(View view) {
        // Starts a new Station instance rather than returning to an earlier one.
        safedkStartActivity(this, new Intent(getApplicationContext(), Station.class));
        showInterstisial();
    }

    /**
     * Logs a fixed debug message, then starts the intent from the given activity; a null intent is
     * skipped.
     */
    public static void safedkStartActivity(More more, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fm/tubidyplayer/More;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        more.startActivity(intent);
    }

    void createBannerAd() {
        this.adView = new MaxAdView(getString(R.string.Banner_id), this);
        this.adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }
        });
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Full width, banner_height tall and pinned to the top of the content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.TOP);
        this.adView.setLayoutParams(params);
        // Keeps the banner's area opaque white before an ad draws and between ads.
        this.adView.setBackgroundColor(Color.WHITE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(this.adView);
        // Loading starts once the banner is attached. It was added to the content frame after the
        // layout, so it draws over the layout's top edge.
        this.adView.loadAd();
    }

    void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        this.nativeAdLoader = new MaxNativeAdLoader(getString(R.string.NAtive_id), this);
        this.nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
                // The previous native ad is destroyed before the new one is stored, so only one is
                // held.
                if (More.this.nativeAd != null) {
                    More.this.nativeAdLoader.destroy(More.this.nativeAd);
                }
                More.this.nativeAd = ad;
                // Old views are removed first, so exactly one ad view stays in the container.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(maxNativeAdView);
            }

            // A failed native load is not retried; the container keeps what the layout put in it.
            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });
        this.nativeAdLoader.loadAd();
    }

    void createInterstitialAd() {
        this.interstitialAd = new MaxInterstitialAd(getString(R.string.Inter_id), this);
        this.interstitialAd.setListener(this);
        // Loading starts at creation, so an ad may be ready by the first button press.
        this.interstitialAd.loadAd();
    }

    void showInterstisial() {
        // The isReady check guards showAd, so a press before loading finishes shows nothing.
        if (this.interstitialAd.isReady()) {
            this.interstitialAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A success resets the backoff, so the next failure waits 2 seconds again.
        this.retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Example: the second failure in a row waits 2^2 = 4 s, or 4000 ms; the tenth still waits
        // 64 s, because the exponent stops at 6.
        this.retryAttempt++;
        // Exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, this.retryAttempt)));
        this.retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                More.this.interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // After a failed display, a new load starts so a later press has a fresh ad.
        this.interstitialAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // After the user closes the ad, a new load starts so the next press has an ad ready.
        this.interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }
}
