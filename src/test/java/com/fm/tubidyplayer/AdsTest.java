/*
 * Checks the ad wiring of the screens against the SDK classes on the test classpath. Those classes
 * log loadAd, showAd and destroy calls, and they answer each load on a later main-looper turn.
 * Counts come from AppTest.logs, so assertions either trace exact totals from a fresh screen or
 * compare a count taken before an action with one taken after it.
 */
package com.fm.tubidyplayer;

import static com.fm.tubidyplayer.AppTest.click;
import static com.fm.tubidyplayer.AppTest.logs;
import static com.fm.tubidyplayer.AppTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

/** The screens' banner, native ad and interstitial, through the ad SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerSitsOverTheTopAndNativeAdIsReplaced() throws Exception {
        for (Class<? extends Activity> screen : java.util.List.of(List.class, Balance.class, More.class)) {
            Activity activity = open(screen);
            ViewGroup content = activity.findViewById(android.R.id.content);
            int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            // Child 1 of the content frame is the banner laid over the layout at child 0, and that
            // layout is padded down by the banner height so nothing sits under the banner.
            View banner = content.getChildAt(1);
            assertTrue(banner instanceof MaxAdView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            assertEquals(height, params.height);
            assertEquals(Gravity.TOP, params.gravity);
            assertEquals(height, content.getChildAt(0).getPaddingTop());

            FrameLayout container = activity.findViewById(R.id.native_ad_layout);
            assertEquals(1, container.getChildCount());
            View first = container.getChildAt(0);
            assertTrue(first instanceof MaxNativeAdView);
            // The loader is private, so reflection reaches it to force a second load, and idling
            // the looper delivers the posted answer.
            Field loader = screen.getDeclaredField("nativeAdLoader");
            loader.setAccessible(true);
            long destroyed = logs("MaxNativeAdLoader", "destroy");
            ((MaxNativeAdLoader) loader.get(activity)).loadAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, container.getChildCount());
            assertNotSame(first, container.getChildAt(0));
            // The container still holds one view, but a new one, and one more "destroy" line shows
            // the replaced ad was destroyed.
            assertEquals(destroyed + 1, logs("MaxNativeAdLoader", "destroy"));
        }
    }

    @Test
    public void interstitialShowsOnlyWhenReadyAndReloadsAtOnceAfterHideOrFailedDisplay() {
        // Opening Gate loads once and setup delivers the answer, so the first Start shows (1 show)
        // and the hidden callback reloads at once (2 loads). That reload is unanswered until the
        // looper idles, so the second Start shows nothing, and after idling the third shows again.
        Gate gate = open(Gate.class);
        click(gate, "Start");
        assertEquals(1, logs("MaxInterstitialAd", "showAd"));
        assertEquals(2, logs("MaxInterstitialAd", "loadAd"));
        click(gate, "Start");
        assertEquals(1, logs("MaxInterstitialAd", "showAd"));
        shadowOf(Looper.getMainLooper()).idle();
        click(gate, "Start");
        assertEquals(2, logs("MaxInterstitialAd", "showAd"));

        // A failed display also reloads: the third show's hide made load 3, and this makes load 4.
        gate.onAdDisplayFailed(null, null);
        assertEquals(4, logs("MaxInterstitialAd", "loadAd"));
    }

    @Test
    public void failedLoadRetriesAfterABackoffThatALoadResets() {
        for (Class<? extends Activity> screen : java.util.List.of(Gate.class, List.class, More.class)) {
            MaxAdListener ads = (MaxAdListener) open(screen);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long loads = logs("MaxInterstitialAd", "loadAd");
            // The retry delay is 2 s after the first failure. The load at i == 1 resets it to 2 s,
            // and it then doubles up to a 64 s cap.
            long[] seconds = {2, 2, 4, 8, 16, 32, 64, 64};
            for (int i = 0; i < seconds.length; i++) {
                if (i == 1) {
                    ads.onAdLoaded(null);
                }
                ads.onAdLoadFailed("id", null);
                // The newest scheduled task is the retry, and its due time minus now is the delay
                // just chosen.
                assertEquals(seconds[i] * 1000, looper.getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
            }
            // Retries only wait on the looper, so no load has happened yet. Idling 2 s fires the
            // two retries that were due at 2 s.
            assertEquals(loads, logs("MaxInterstitialAd", "loadAd"));
            looper.idleFor(Duration.ofSeconds(2));
            assertEquals(loads + 2, logs("MaxInterstitialAd", "loadAd"));
            // Draining the remaining retries keeps them from firing during the next screen's
            // count.
            looper.idleFor(Duration.ofSeconds(64));
        }
    }

    @Test
    public void leavingAScreenDestroysItsAdsAndDropsItsPendingRetry() {
        for (Class<? extends Activity> screen : java.util.List.of(Gate.class, List.class, Balance.class, More.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Gate has no banner and Balance has no interstitial. A failed load leaves a retry
            // pending, so the test can check that it is dropped.
            boolean banner = screen != Gate.class;
            boolean interstitial = screen != Balance.class;
            if (interstitial) {
                ((MaxAdListener) controller.get()).onAdLoadFailed("id", null);
            }
            long loads = logs("MaxInterstitialAd", "loadAd");
            long[] destroys = {logs("MaxAdView", "destroy"), logs("MaxNativeAdLoader", "destroy"), logs("MaxInterstitialAd", "destroy")};
            controller.destroy();
            // 64 s covers the longest backoff, so any retry still alive would have logged a load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(64));
            assertEquals(loads, logs("MaxInterstitialAd", "loadAd"));
            assertEquals(destroys[0] + (banner ? 1 : 0), logs("MaxAdView", "destroy"));
            // The "destroy" prefix counts MaxNativeAdLoader's per-ad line and its "destroy loader"
            // line together.
            assertEquals(destroys[1] + (banner ? 2 : 0), logs("MaxNativeAdLoader", "destroy"));
            assertEquals(destroys[2] + (interstitial ? 1 : 0), logs("MaxInterstitialAd", "destroy"));
        }
    }
}
