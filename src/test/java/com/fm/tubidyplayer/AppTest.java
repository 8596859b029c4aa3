/*
 * Drives the app screen by screen under Robolectric. Each test builds an activity, presses its
 * buttons by label and checks the intents it starts, the views it fills or the static fields it
 * sets. The static helpers, which AdsTest also uses, wrap the shadows: next takes a recorded
 * started intent, and logs counts the lines the ad SDK classes write to the Android log.
 */
package com.fm.tubidyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app's screens, driven as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The https store page that Rate falls back to and that Share's text ends with.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.fm.tubidyplayer";

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume and makes the activity visible, so onCreate's
        // views and ad calls exist when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case. The
        // loop therefore keeps only a Button whose text equals the label exactly.
        screen.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        // A missing label fails the test here instead of silently clicking nothing.
        throw new AssertionError("no button " + text);
    }

    static Intent next(Activity screen) {
        // The returned intent is removed from the record, so each started intent is checked once.
        return shadowOf(screen).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static long logs(String tag, String prefix) {
        // Counts are totals since the test began, which is why tests assert absolute numbers only
        // from a fresh start.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(prefix)).count();
    }

    static int imageOf(Activity screen, int id) {
        // The shadow remembers which drawable resource built the image, so the result compares
        // directly with R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensGateWithFourButtonsAndLoadsAnInterstitial() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertOpens(Gate.class, launch);
        Gate gate = Robolectric.buildActivity(Gate.class, launch).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) gate.findViewById(android.R.id.content)).getChildAt(0);
        // The content frame's first child is Gate's layout, which must hold exactly four buttons.
        assertEquals(4, layout.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(layout.getChildAt(i) instanceof Button);
        }
        // Gate's creation alone logs one loadAd.
        assertEquals(1, logs("MaxInterstitialAd", "loadAd"));
    }

    @Test
    public void gateOpensHubPolicyStoreAndShare() {
        Gate gate = open(Gate.class);
        click(gate, "Start");
        assertOpens(List.class, next(gate));

        click(gate, "Privacy policy");
        Intent policy = next(gate);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(gate.getString(R.string.privacy_link), policy.getDataString());

        click(gate, "Rate");
        assertEquals("market://details?id=com.fm.tubidyplayer", next(gate).getDataString());
        // Where no app takes market:, the https store page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // https page gets a resolver, so the market: start fails and Gate opens STORE instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(gate.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        click(gate, "Rate");
        assertEquals(STORE, next(gate).getDataString());

        // Turned off again so the share chooser starts without a registered resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(gate, "Share");
        Intent chooser = next(gate);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void hubOpensEachScreenWithAnInterstitialButForBalance() {
        List list = open(List.class);
        String[] buttons = {"Stations", "Player", "Spin", "Balance"};
        Class<?>[] screens = {Station.class, MainActivity.class, Spin.class, Balance.class};
        for (int i = 0; i < buttons.length; i++) {
            long shown = logs("MaxInterstitialAd", "showAd");
            click(list, buttons[i]);
            assertOpens(screens[i], next(list));
            // Only Stations, Player and Spin show an interstitial; Balance opens without one.
            assertEquals(shown + (i < 3 ? 1 : 0), logs("MaxInterstitialAd", "showAd"));
            // Idling delivers the reload that followed the last show, so the interstitial is ready
            // again for the next button.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickingAStationOpensMoreWithItsImageAndText() {
        Station station = open(Station.class);
        ListView stations = station.findViewById(R.id.station_list);
        assertEquals(12, stations.getAdapter().getCount());
        // Row 8 is built through the adapter and then clicked by position, as a tap would be.
        View row = stations.getAdapter().getView(8, null, stations);
        assertEquals("Podcast 3: comedy", ((TextView) row.findViewById(R.id.station_txt)).getText().toString());
        stations.performItemClick(row, 8, 8);
        // The click stores the drawable's entry name, not its id.
        assertEquals("pd3", List.rd);
        Intent intent = next(station);
        assertOpens(More.class, intent);
        // More is built from the very intent Station started, and it reads the chosen station from
        // the statics.
        More more = Robolectric.buildActivity(More.class, intent).setup().get();
        assertEquals(R.drawable.pd3, imageOf(more, R.id.content_img));
        assertEquals("Podcast 3: comedy", textOf(more, R.id.content_txt));
    }

    @Test
    public void moreShowsTheChosenStationOrRd1AndOpensPlayerSpinAndStation() {
        // More reads these statics, so the test sets them directly rather than going through
        // Station.
        List.rd = "rd5";
        Station.info = "Chosen";
        More more = open(More.class);
        assertEquals(R.drawable.rd5, imageOf(more, R.id.content_img));
        assertEquals("Chosen", textOf(more, R.id.content_txt));
        click(more, "Player");
        assertOpens(MainActivity.class, next(more));
        click(more, "Spin");
        assertOpens(Spin.class, next(more));
        click(more, "Other station");
        assertOpens(Station.class, next(more));

        // A name with no matching drawable falls back to rd1.
        List.rd = "unknown";
        assertEquals(R.drawable.rd1, imageOf(open(More.class), R.id.content_img));
    }

    @Test
    public void spinsAddTheirWinsToTheBalance() {
        // List.balance is static and outlives each activity, so it is reset to a known start. Each
        // win is random, so the test parses it from the shown text and keeps its own running sum.
        List.balance = 3;
        Spin spin = open(Spin.class);
        Pattern shown = Pattern.compile("You won (\\d+) diamonds. Total: (\\d+)");
        int expected = 3;
        for (int i = 0; i < 2; i++) {
            click(spin, "Spin");
            Matcher m = shown.matcher(textOf(spin, R.id.spin_txt));
            assertTrue(m.matches());
            int win = Integer.parseInt(m.group(1));
            assertTrue(win >= 1 && win <= 10);
            expected += win;
            assertEquals(expected, Integer.parseInt(m.group(2)));
        }
        assertEquals(expected, List.balance);
        Balance balance = open(Balance.class);
        // Balance shows the total followed by two spaces and "Diamonds".
        assertEquals(expected + "  Diamonds", textOf(balance, R.id.balnce_txt));
        click(balance, "Back");
        assertOpens(List.class, next(balance));
    }

    @Test
    public void playerPlaysAPickedFileAndNothingOnCancel() {
        MainActivity player = open(MainActivity.class);
        click(player, "Pick a file");
        Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));

        // A cancelled pick with null data must leave the video without a URI.
        shadowOf(player).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(video.getVideoURIString());

        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/song.mp3")));
        assertEquals("content://media/song.mp3", video.getVideoURIString());
        // A picked file is set and its playback starts at once.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
