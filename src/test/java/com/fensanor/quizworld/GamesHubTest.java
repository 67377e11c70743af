/*
 * Exercises the games hub under Robolectric against the test server. It covers what the hub shows
 * at start, which screen each tile opens, the refresh after a free point, the banner, native,
 * rewarded and interstitial ads, and the announcement detail screen opened from the hub's list.
 * openHub runs the version check first so the server's strings and ad ids are cached; startHub
 * then stores the user and waits until both announcements are laid out. Each test follows
 * navigation by tapping a view and reading the next started activity's Intent.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.quiz.ads.InterstitialAds;

import com.fensanor.quizworld.ui.AnnouncementDetailActivity;
import com.fensanor.quizworld.ui.ProfileActivity;
import com.fensanor.quizworld.ui.TopUserPointActivity;
import com.fensanor.quizworld.ui.V2.FindImageGameActivity;
import com.fensanor.quizworld.ui.V2.GetRewardNowActivity;
import com.fensanor.quizworld.ui.V2.SpinWheelActivity;
import com.fensanor.quizworld.ui.v17.GamesActivity;
import com.fensanor.quizworld.ui.v17.QuizActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The games hub (AdActivity's Skip starts it without extras), its ads, and an announcement opened from it. */
public class GamesHubTest extends ServerTestBase {

    private ActivityController<GamesActivity> openHub() {
        // Kept apart from startHub because the Facebook-ad test edits the cached ad ids between
        // the version check and the hub's start.
        checkVersion();
        return startHub();
    }

    private ActivityController<GamesActivity> startHub() {
        storeUser();
        ActivityController<GamesActivity> hub = Robolectric.buildActivity(GamesActivity.class).setup();
        // Two children mean both announcements from the server are bound, so taps on them find
        // views.
        await(() -> hub.get().pointRecyclerView.getChildCount() == 2);
        return hub;
    }

    private Intent next(GamesActivity hub, View tapped) {
        tapped.performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void hubShowsTheDayOpensEveryGameAndRefreshes() {
        GamesActivity hub = openHub().get();
        // The hub opens a dialog at start that shows the spins left for the day, here 3.
        AlertDialog counts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) counts.findViewById(R.id.spincounttv)).getText().toString());
        assertEquals(View.VISIBLE, hub.getNowImage.getVisibility());
        // With the Google banner id present, the banner slot holds a Google AdView.
        assertEquals(com.google.android.gms.ads.AdView.class, hub.adFrame.getChildAt(0).getClass());
        assertEquals("ca-app-pub-3940256099942544/2247696110",
                ((TextView) hub.findViewById(R.id.adframe3).findViewById(R.id.ad_headline)).getText().toString());

        // Pairs each tappable view with the screen it must open; two different views both open
        // GetRewardNowActivity.
        Object[][] tiles = {{hub.findImageGameLayout, FindImageGameActivity.class}, {hub.getNowPlayButton, QuizActivity.class},
                {hub.gamePlayButton, com.fensanor.quizworld.ui.QuizActivity.class}, {hub.spinPlayButton, SpinWheelActivity.class},
                {hub.topSpinWinnerLayout, TopUserPointActivity.class}, {hub.getNowImage, GetRewardNowActivity.class},
                {hub.topGamerLayout, GetRewardNowActivity.class}, {hub.avatarButton, ProfileActivity.class}};
        for (Object[] tile : tiles) {
            assertEquals(((Class<?>) tile[1]).getName(), next(hub, (View) tile[0]).getComponent().getClassName());
        }
        // The spin button passes the spins left as the int extra timetospin.
        assertEquals(3, next(hub, hub.spinPlayButton).getIntExtra("timetospin", 0));

        server.setRemaining("9001", "getnow", 0);
        server.setRemaining("9001", "spin", 1);
        // With no get-now plays and one spin left on the server, tapping the free-point image
        // refreshes the day: both get-now views hide and the spin count starts with 1.
        hub.freePointImage.performClick();
        await(() -> hub.getNowImage.getVisibility() == View.GONE && hub.topGamerLayout.getVisibility() == View.GONE);
        await(() -> hub.toSpinText.getText().toString().startsWith("1"));
    }

    private void watchAdForFreePoint(ActivityController<GamesActivity> hub) {
        hub.get().freePointText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "You got 50 free points".equals(ShadowToast.getTextOfLatestToast()));
        // 50 free points on top of the stored 1250.
        assertEquals(1300, server.points("9001"));
        hub.pause().resume();
        // The point text shows 1300 only after the hub has been paused and resumed, as when
        // returning from another screen.
        assertEquals("1300", hub.get().pointText.getText().toString());
    }

    @Test
    public void freePointAfterTheRewardedAdShowsOnReturn() {
        watchAdForFreePoint(openHub());
    }

    @Test
    public void withoutTheGoogleIdsTheFacebookBannerAndRewardedAdServe() throws Exception {
        checkVersion();
        SharedPreferences ads = context.getSharedPreferences("luckysharedataAdsssquizz", 0);
        // Blanks the Google banner id and the rewarded id in the cached ad settings, so the hub
        // must use the Facebook banner and still pay out through the rewarded ad.
        ads.edit().putString("banner", new JSONObject(ads.getString("banner", "")).put("google", "").toString())
                .putString("reward", new JSONObject(ads.getString("reward", "")).put("google2", "").toString()).commit();
        ActivityController<GamesActivity> hub = startHub();
        assertEquals(com.facebook.ads.AdView.class, hub.get().adFrame.getChildAt(0).getClass());
        watchAdForFreePoint(hub);
    }

    @Test
    public void interstitialTriesFirstThenBackupThenFacebookAndFailsOnlyAtTheEnd() {
        // Each row gives the first, backup and Facebook ids; the rows leave only the backup id,
        // only the Facebook id, and none.
        String[][] ids = {{"", "backup", ""}, {"", "", "facebook"}, {"", "", ""}};
        String[] outcomes = {"started shown", "started shown", "started failed"};
        for (int i = 0; i < ids.length; i++) {
            List<String> events = new ArrayList<>();
            InterstitialAds ad = new InterstitialAds(context, ids[i][0], ids[i][1], ids[i][2]);
            ad.setCallback(new InterstitialAds.InterstitialCallback() {
                public void onLoadStarted() { events.add("started"); }
                // After show(), a flag that is still loaded would record kept; the expected shown
                // means neither the backup nor the Facebook interstitial remains loaded.
                public void onLoadSucceeded() { ad.show(); events.add(ad.backupAd.isLoaded() || ad.interstitialAd.isAdLoaded() ? "kept" : "shown"); }
                public void onLoadFailed() { events.add("failed"); }
            });
            ad.load();
            // Waits for the second event, which is either shown after started or failed after
            // started.
            await(() -> events.size() > 1);
            assertEquals(outcomes[i], String.join(" ", events));
        }
    }

    @Test
    public void announcementTappedInTheHubShowsItsPartsAndOpensItsLink() {
        GamesActivity hub = openHub().get();
        AnnouncementDetailActivity first = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                next(hub, hub.pointRecyclerView.getChildAt(0))).setup().get();
        assertEquals("Weekly top-up draw", first.titleText.getText().toString());
        assertEquals(View.VISIBLE, first.detailText.getVisibility());
        assertTrue(first.detailText.getText().toString().startsWith("The top three"));
        // The image loads asynchronously, so its width is awaited instead of asserted at once.
        await(() -> first.imageView.getDrawable().getIntrinsicWidth() == 48);   // the server's 48x48 image
        assertEquals("See ranking", first.actionButton.getText().toString());
        first.actionButton.performClick();
        Intent link = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The action button opens the announcement's link with ACTION_VIEW.
        assertEquals("market://details?id=com.fensanor.quizworld", link.getDataString());

        AnnouncementDetailActivity second = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                next(hub, hub.pointRecyclerView.getChildAt(1))).setup().get();
        // The second announcement shows neither its detail text nor its action button.
        assertEquals(View.GONE, second.detailText.getVisibility());
        assertEquals(View.GONE, second.actionButton.getVisibility());
    }
}
