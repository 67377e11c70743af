/*
 * Tests MainActivity under Robolectric against the test server: the language it applies from the
 * stored settings, and its Home, Dashboard and Profile tabs. The Dashboard tests claim a reward
 * through the warning dialog and wait for the dialog that the server's answer opens. One claim is
 * won, one is refused, one is made again after coming back, and one has a rewarded ad that fails
 * to load. Rewards are added on the server through the app's own Retrofit API, and a pull to
 * refresh, made by calling the SwipeRefreshLayout's listener directly, must then show them.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensanor.quizworld.ui.dashboard.DashboardFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.api.ApiClient;
import app.api.QuizApi;
import app.login.AppConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity: the stored language, and the Home, Dashboard and Profile tabs of its bottom navigation, and the Profile tab's Back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics takes seconds per Material button outline
public class MainTabsTest extends ServerTestBase {

    @Test
    public void dashboardClaimsARewardAfterTheAdAndTheWinnerButtonOpensProfile() throws Exception {
        storeUser();
        // The stored lang MY must set both the activity's locale (my) and
        // AppConstants.defaultLanguage.
        context.getSharedPreferences("lucky", Context.MODE_PRIVATE).edit().putString("lang", "MY").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("my", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("MY", AppConstants.defaultLanguage);

        RecyclerView rewards = dashboardRewards(main);
        RecyclerView winners = main.findViewById(R.id.recentlyrv);
        // The recent-winners list starts with one entry.
        assertEquals(1, winners.getAdapter().getItemCount());
        // button3 changes the list to one that holds a single reward; button2 below switches back
        // to the five.
        main.findViewById(R.id.button3).performClick();
        await(() -> rewards.getAdapter().getItemCount() == 1);
        QuizApi api = new ApiClient().getRetrofit().create(QuizApi.class);
        // A successful getUserReward call through the app's API must then show up as a second row
        // after a pull to refresh.
        assertEquals(true, api.getUserReward("2", 2, "9002", "eng").execute().body().status);
        pullToRefresh(main.findViewById(R.id.swipe));
        await(() -> rewards.getAdapter().getItemCount() == 2);

        main.findViewById(R.id.button2).performClick();
        // Both lists reload: the winners grow to two and the rewards return to five.
        await(() -> winners.getAdapter().getItemCount() == 2 && rewards.getAdapter().getItemCount() == 5);
        Dialog winner = claimFirst(main, rewards);
        assertEquals("Congratulations! You won 1000 Ks MPT card", ((TextView) winner.findViewById(R.id.alerttitletv)).getText().toString());

        winner.findViewById(R.id.closeorgetbtn).performClick();
        // Closing the won dialog switches to the Profile tab, whose list is awaited because it is
        // built after the switch.
        RecyclerView mine = await(() -> main.findViewById(R.id.recyclerview));
        assertEquals(R.id.navigation_notifications, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
        await(() -> mine.getAdapter().getItemCount() == 1);
        // Another successful getUserReward, for account 9001, must make the profile list grow from
        // 1 to 2 after a refresh.
        assertEquals(true, api.getUserReward("1", 3, "9001", "eng").execute().body().status);
        pullToRefresh(main.findViewById(R.id.swipe));
        await(() -> mine.getAdapter().getItemCount() == 2);

        ((ViewGroup) main.findViewById(R.id.textView43).getParent()).getChildAt(0).performClick(); // the header's Back
        assertEquals(R.id.navigation_dashboard, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
        // Back returns to the Dashboard tab; the wait also requires the profile list to be
        // detached from the window.
        await(() -> main.findViewById(R.id.rewardrv) != null && !mine.isAttachedToWindow());
        main.findViewById(R.id.navigation_home).performClick();
        TextView about = await(() -> main.findViewById(R.id.abouttv));
        // The Home tab shows the about text.
        assertEquals("Play quizzes, collect points and win top-up cards.", about.getText().toString());
    }

    @Test
    public void aRefusedClaimShowsTheServersMessageAndStaysOnTheDashboard() {
        storeUser();
        // With no get-now plays left, the claim is refused, and the dialog shows the server's
        // message with a Close button.
        server.setRemaining("9001", "getnow", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rewards = dashboardRewards(main);

        Dialog loser = claimFirst(main, rewards);
        assertEquals("No get-now plays left today", ((TextView) loser.findViewById(R.id.alerttitletv)).getText().toString());
        Button close = loser.findViewById(R.id.closeorgetbtn);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        await(() -> !loser.isShowing());
        // Closing a refused claim keeps the Dashboard tab, whereas closing a won claim moves to
        // Profile.
        assertEquals(R.id.navigation_dashboard, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void backOnTheDashboardAClaimOpensOneCheckingDialogAndOneAnswer() {
        storeUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rewards = dashboardRewards(main);
        claimFirst(main, rewards).findViewById(R.id.closeorgetbtn).performClick();
        await(() -> main.findViewById(R.id.recyclerview));
        ((ViewGroup) main.findViewById(R.id.textView43).getParent()).getChildAt(0).performClick(); // the header's Back
        RecyclerView again = await(() -> main.findViewById(R.id.rewardrv));
        await(() -> again.getAdapter().getItemCount() == 5);

        // Dialogs shown earlier are excluded, so only the dialogs opened by this claim are
        // counted.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        claimFirst(main, again);
        shadowOf(Looper.getMainLooper()).idle();
        long answers = ShadowDialog.getShownDialogs().stream()
                .filter(d -> !before.contains(d) && d.isShowing() && d.findViewById(R.id.closeorgetbtn) != null).count();
        // Exactly one answer dialog must be open, and no progress dialog may be left showing.
        assertEquals(1, answers);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void aRewardedAdThatFailsToLoadClosesItsLoadingDialog() {
        storeUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rewards = dashboardRewards(main);
        DashboardFragment dashboard = (DashboardFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // Swaps the fragment's rewarded ad for one that always loads with an empty unit id.
        dashboard.rewardedAd = new RewardedVideoAd() { // the ad service has no ad to fill the request
            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                super.loadAd("", request);
            }
        };
        // The new ad needs the fragment set as its listener again, so the load failure reaches the
        // handler that closes the loading dialog.
        dashboard.rewardedAd.setRewardedVideoAdListener(dashboard);

        rewards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the accept runs, opens "Ads Loading", and the load fails
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // The newest dialog is the progress dialog opened for the ad load, and it must already be
        // closed.
        assertFalse(loading.isShowing());
    }

    /** Opens the Dashboard tab and waits for its five rewards. */
    static RecyclerView dashboardRewards(MainActivity main) {
        main.findViewById(R.id.navigation_dashboard).performClick();
        RecyclerView rewards = await(() -> main.findViewById(R.id.rewardrv));
        // Five rewards mean the first page is bound, so position 0 has a view holder for
        // claimFirst.
        await(() -> rewards.getAdapter().getItemCount() == 5);
        return rewards;
    }

    /** Taps the first reward's button, accepts the warning, and waits for the dialog that the claim's answer opens. */
    static Dialog claimFirst(MainActivity main, RecyclerView rewards) {
        rewards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The warning text must match the app's string resource before the warning is accepted.
        assertEquals(main.getString(R.string.warningmessage), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns the newest dialog once it has the close-or-get button, which marks the claim's
        // answer here.
        return await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.closeorgetbtn) != null ? ShadowDialog.getLatestDialog() : null);
    }

    /** Pulls the list down to refresh: the SwipeRefreshLayout calls its listener (Robolectric draws no spinner frames). */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // Reads the listener from the private mListener field by reflection; if the field is
        // absent, getDeclaredField throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
