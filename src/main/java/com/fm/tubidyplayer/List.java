/*
 * Hub screen with a top banner, a native ad and an interstitial, routing to Station, MainActivity,
 * Spin and Balance. The three content buttons start their screen and then show the interstitial if
 * it has loaded; the balance button skips the ad. The class also holds two static values that
 * other screens use: the diamond balance, which Balance reads, and the key rd, which More reads.
 * The interstitial reloads itself through the listener callbacks below, while the banner and
 * native ad each load once.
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

import androidx.appcompat.app.AppCompatActivity;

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

public class List extends AppCompatActivity implements MaxAdListener {
    /**
     * A process-wide static that every activity can reach; it starts at 0 whenever the process
     * starts, because nothing here saves it.
     */
    public static int balance = 0;
    /**
     * The key More switches on to pick its image. It must stay non-null, and "rd1" is also the
     * image More shows for an unknown key.
     */
    public static String rd = "rd1";
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Counts interstitial load failures in a row; a successful load resets it.
     */
    private int retryAttempt;
    /**
     * Built with the no-argument constructor, so retries run on the looper of the thread that
     * creates the activity, which is the main thread.
     */
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        createBannerAd();
        createNativeAd();
        createInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Queued retries are cleared before the interstitial is destroyed, so none reaches a
        // destroyed ad.
        this.retryHandler.removeCallbacksAndMessages(null);
        this.interstitialAd.destroy();
        if (this.nativeAd != null) {
            // The held native ad is released before the loader that produced it.
            this.nativeAdLoader.destroy(this.nativeAd);
        }
        this.nativeAdLoader.destroy();
        this.adView.destroy();
        super.onDestroy();
    }

    public void stations(View view) {
        safedkStartActivity(this, new Intent(getApplicationContext(), Station.class));
        // The activity start is requested first. The ad then shows on top if isReady is true;
        // otherwise the user simply moves on.
        showInterstisial();
    }

    public void player(View view) {
        safedkStartActivity(this, new Intent(getApplicationContext(), MainActivity.class));
        showInterstisial();
    }

    public void spin(View view) {
        safedkStartActivity(this, new Intent(getApplicationContext(), Spin.class));
        showInterstisial();
    }

    public void balance(View view) {
        // Unlike the other three buttons, this one shows no interstitial.
        safedkStartActivity(this, new Intent(getApplicationContext(), Balance.class));
    }

    /**
     * Logs a fixed debug line, then forwards to startActivity; a null intent is ignored.
     */
    public static void safedkStartActivity(List list, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fm/tubidyplayer/List;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        list.startActivity(intent);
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
        // The layout params are set before the view is attached to the content frame, which then
        // draws it over the top of the activity's layout.
        this.adView.setLayoutParams(params);
        this.adView.setBackgroundColor(Color.WHITE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(this.adView);
        this.adView.loadAd();
    }

    void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        this.nativeAdLoader = new MaxNativeAdLoader(getString(R.string.NAtive_id), this);
        this.nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
                if (List.this.nativeAd != null) {
                    // Only one native ad is kept: the old one is destroyed before the new one is
                    // stored.
                    List.this.nativeAdLoader.destroy(List.this.nativeAd);
                }
                List.this.nativeAd = ad;
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(maxNativeAdView);
            }

            // A failed native load is not retried, so the container keeps whatever the layout put
            // in it.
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
        this.interstitialAd.loadAd();
    }

    void showInterstisial() {
        if (this.interstitialAd.isReady()) {
            this.interstitialAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A success starts the backoff over, so the next run of failures waits 2 seconds first.
        this.retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Example: the first failure in a row waits 2^1 = 2 s, or 2000 ms; the fourth waits 2^4 =
        // 16 s.
        this.retryAttempt++;
        // Exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, this.retryAttempt)));
        this.retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List.this.interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A new load starts so the next button press has a fresh ad to show.
        this.interstitialAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The ad reloads after the user closes it, so a later press can show another.
        this.interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }
}
