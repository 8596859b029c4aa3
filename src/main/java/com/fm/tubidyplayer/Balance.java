/*
 * Shows the shared List.balance value as "N  Diamonds" beneath a top banner and a native ad.
 * onCreate builds both ads before looking up the text view. onDestroy releases them in order: the
 * held native ad, then its loader, then the banner. The back button starts a fresh List screen
 * through safedkStartActivity instead of finishing this one.
 */
package com.fm.tubidyplayer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.safedk.android.utils.Logger;

public class Balance extends AppCompatActivity {
    /**
     * Created in createBannerAd and destroyed in onDestroy, so onDestroy relies on onCreate having
     * set it.
     */
    private MaxAdView adView;
    TextView balance_txt;
    /**
     * The latest native ad handed over by the loader; it stays null until the first successful
     * load, which is why onDestroy checks it first.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        createBannerAd();
        createNativeAd();
        this.balance_txt = findViewById(R.id.balnce_txt);
        // For a balance of 40 this gives "40  Diamonds" with two spaces. The value is read once
        // here, so a change to List.balance while this screen is open does not show.
        this.balance_txt.setText(List.balance + "  Diamonds");
    }

    @Override
    protected void onDestroy() {
        if (this.nativeAd != null) {
            this.nativeAdLoader.destroy(this.nativeAd);
        }
        this.nativeAdLoader.destroy();
        this.adView.destroy();
        super.onDestroy();
    }

    public void back(View view) {
        // Starts a new List instance rather than calling finish, so this screen stays on the back
        // stack beneath it.
        safedkStartActivity(this, new Intent(getApplicationContext(), List.class));
    }

    /**
     * Logs a fixed debug message, then starts the intent from the given activity; a null intent is
     * dropped and nothing starts.
     */
    public static void safedkStartActivity(Balance balance, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fm/tubidyplayer/Balance;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        balance.startActivity(intent);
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
        // The white fill covers the banner's area while no ad is drawn there.
        this.adView.setBackgroundColor(Color.WHITE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(this.adView);
        // The load starts only after the view is attached. Because it is added to the content
        // frame after setContentView, the frame stacks it above the layout's own views.
        this.adView.loadAd();
    }

    void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        this.nativeAdLoader = new MaxNativeAdLoader(getString(R.string.NAtive_id), this);
        this.nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
                // The previous ad is destroyed before it is replaced, so each screen holds at most
                // one native ad.
                if (Balance.this.nativeAd != null) {
                    Balance.this.nativeAdLoader.destroy(Balance.this.nativeAd);
                }
                Balance.this.nativeAd = ad;
                // The container is cleared first so only the newest ad view is shown.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(maxNativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });
        this.nativeAdLoader.loadAd();
    }
}
