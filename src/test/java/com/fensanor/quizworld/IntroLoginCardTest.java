/*
 * Tests the screens shown after the welcome screen under Robolectric against the test server: the
 * intro pager, the login screen, and the player card. Before each test the version check caches
 * the server's strings and ad ids. After each test, the Facebook account properties that the login
 * test sets are cleared so they do not reach the next test. The tests page through the intro to
 * login, skip the intro for a stored user, log in with Facebook or with the stored user, handle a
 * refused or missing account and a failed profile request, and check the player card and its two
 * exits.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.login.FacebookLoginCallback;
import app.login.FacebookProfileCallback;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fensanor.quizworld.ui.AdActivity;
import com.fensanor.quizworld.ui.MainPreviewActivity;
import com.fensanor.quizworld.ui.ProfileActivity;
import com.fensanor.quizworld.ui.v17.GamesActivity;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The screens after Welcome: intro pages, log in and the player card. */
public class IntroLoginCardTest extends ServerTestBase {

    /** Welcome's version check has cached the server's strings and ad ids before these screens open. */
    @Before
    public void cacheStrings() {
        checkVersion();
    }

    @After
    public void signOut() {
        System.clearProperty("facebook.account.id");
        System.clearProperty("facebook.account.name");
    }

    private static String next(Activity activity) {
        // Waits because the next activity may start only after a server reply; returns that
        // activity's class name.
        return await(() -> shadowOf(activity).getNextStartedActivity()).getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The titles of the pages the pager holds (the shown one and its neighbours). */
    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.textView3)).getText().toString());
        }
        return titles;
    }

    @Test
    public void introPagesShowTheServerTextsAndGetStartedOpensLogin() {
        MainPreviewActivity intro = Robolectric.buildActivity(MainPreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first page the pager holds pages 0 and 1, so both of their titles are present.
        assertTrue(titles(pager).containsAll(Arrays.asList("About", "Get points")));

        intro.findViewById(R.id.nextbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, ((PageIndicatorView) intro.findViewById(R.id.imageView)).getSelection());
        // Skip jumps from page 1 to the last page, 2, where the Get started button appears.
        intro.findViewById(R.id.skipbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(titles(pager).contains("Get top-up"));
        View getStarted = intro.findViewById(R.id.getstartedbtn);
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        assertEquals("Get started", ((TextView) getStarted).getText().toString());

        getStarted.performClick();
        assertEquals(LoginActivity.class.getName(), next(intro));
    }

    @Test
    public void introSkipsStraightToLoginForAStoredUser() {
        storeUser();
        MainPreviewActivity intro = Robolectric.buildActivity(MainPreviewActivity.class).setup().get();
        // With a stored user, the intro finishes itself at once and hands over to login.
        assertTrue(intro.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(intro));
    }

    @Test
    public void facebookLoginSavesTheUserAndOpensThePlayerCard() {
        // Set before the login screen is built; signOut clears them again.
        System.setProperty("facebook.account.id", "7777");
        System.setProperty("facebook.account.name", "Su Su");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Log in with Facebook", text(login, R.id.acceptbtn));

        login.findViewById(R.id.acceptbtn).performClick();

        assertEquals(AdActivity.class.getName(), next(login));
        SharedPreferences saved = context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        assertEquals("7777", saved.getString("facebook_id", ""));
        assertEquals("Su Su", saved.getString("lmu_name", ""));
        // The stored point count must equal what the server holds for the new id.
        assertEquals(server.points("7777"), saved.getInt("point", -1));
    }

    @Test
    public void storedUserLogsInByItselfAndARefusalOrNoAccountToasts() {
        storeUser();
        assertEquals(AdActivity.class.getName(), next(Robolectric.buildActivity(LoginActivity.class).setup().get()));

        // A changed stored password makes the automatic login fail with a toast, and nothing is
        // started.
        context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE).edit().putString("password", "bad").commit();
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Wrong password for this account", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(refused).getNextStartedActivity());

        ShadowToast.reset();
        // With nothing stored and no Facebook account property set, tapping the login button only
        // shows an error toast.
        context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE).edit().clear().commit();
        LoginActivity noAccount = Robolectric.buildActivity(LoginActivity.class).setup().get();
        noAccount.findViewById(R.id.acceptbtn).performClick();
        assertEquals("Error in facebook", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(noAccount).getNextStartedActivity());
    }

    @Test
    public void aFailedProfileRequestLogsNobodyInAndKeepsTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GraphResponse[] response = new GraphResponse[1];
        // Obtains a real GraphResponse from a me-request, which is passed on below together with a
        // null profile.
        GraphRequest.newMeRequest(new AccessToken("7777"), (user, r) -> response[0] = r).executeAsync();
        await(() -> response[0]);

        // The SDK hands no profile when the request fails (no network, or a revoked token).
        new FacebookProfileCallback(new FacebookLoginCallback(login.fbHelper), new String[1], new String[1])
                .onCompleted(null, response[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper runs, the login screen must still be open and must have started
        // nothing.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void playerCardShowsTheStoredPlayerAndAnAdAndLeadsToGamesOrProfile() {
        storeUser();
        AdActivity card = Robolectric.buildActivity(AdActivity.class).setup().get();
        FrameLayout adFrame = card.findViewById(R.id.fl_adplaceholder);
        // The native ad is put into the placeholder asynchronously, so its single child is
        // awaited.
        await(() -> adFrame.getChildCount() == 1);
        assertEquals("ca-app-pub-3940256099942544/2247696110", text(card, R.id.ad_headline));
        assertEquals("Aye Aye", text(card, R.id.phonetv));
        assertEquals("1250", text(card, R.id.pointtv));
        // The loading dialog must be closed once the card is filled.
        assertFalse(card.loadingDialog.isShowing());

        // Skip leads to the games hub, and a tap on the card itself leads to the profile.
        card.findViewById(R.id.skiptv).performClick();
        assertEquals(GamesActivity.class.getName(), next(card));
        card.findViewById(R.id.playercardly).performClick();
        assertEquals(ProfileActivity.class.getName(), next(card));
    }
}
