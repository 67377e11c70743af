/*
 * Exercises Welcome, the launcher, along each route. With no stored language it lists two
 * languages, and picking the first stores "eng", runs the version check and opens the intro.
 * start() stores the language first so that step is skipped. next() waits for the activity Welcome
 * starts. answer() waits for a showing dialog, checks its title and button labels, taps one and
 * idles the looper. Tests vary the server's versions or use an unreachable base URL to reach the
 * update, must-update and error dialogs.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensanor.quizworld.ui.MainPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Welcome, the launcher: language, version check and routing. */
public class WelcomeTest extends ServerTestBase {

    @Test
    public void firstRunAsksTheLanguageThenChecksTheVersionAndOpensTheIntro() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, languages.getAdapter().getCount());

        // Item 0 is the choice that stores "eng", as the next assertion checks.
        languages.performItemClick(null, 0, 0);

        assertEquals("eng", context.getSharedPreferences("lucky_quizworld", Context.MODE_PRIVATE).getString("lang", ""));
        // getNextStartedActivity returns null until Welcome starts something, so await polls until
        // the version check routes on.
        Intent next = await(() -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(MainPreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Starts Welcome with a language stored, as every run after the first does. */
    private Welcome start() {
        // commit writes synchronously, so onCreate already finds the language and skips the list.
        context.getSharedPreferences("lucky_quizworld", Context.MODE_PRIVATE).edit().putString("lang", "eng").commit();
        return Robolectric.buildActivity(Welcome.class).setup().get();
    }

    private static String next(Welcome welcome) {
        return await(() -> shadowOf(welcome).getNextStartedActivity()).getComponent().getClassName();
    }

    /** Waits for the version check's dialog, checks its title and buttons, and taps the button given. */
    private static AlertDialog answer(String title, String positive, String negative, int tap) {
        // The lambda returns null while no dialog is showing, so await keeps polling. This covers
        // an earlier, dismissed dialog that is still the latest.
        AlertDialog dialog = await(() -> {
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() ? shown : null;
        });
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(positive, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(negative, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(tap).performClick();
        // Idling lets the work posted by the button's handler run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void upToDateOpensTheIntroOrForAStoredUserLogin() {
        // With no stored player the check opens the intro; once storeUser has run it opens
        // LoginActivity.
        assertEquals(MainPreviewActivity.class.getName(), next(start()));
        storeUser();
        assertEquals(LoginActivity.class.getName(), next(start()));
    }

    @Test
    public void anUpdateCanBeSkippedAndAMustUpdateOffersTheLinkOrExit() {
        // A newer latest version offers Skip, and skipping still reaches the intro.
        server.latestVersion = "1.9";
        Welcome welcome = start();
        answer("Update Available", "Update Now", "Skip", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainPreviewActivity.class.getName(), next(welcome));

        // A raised minimum turns Skip into Exit. Update Now opens the market link with
        // ACTION_VIEW.
        server.minimumVersion = "1.9";
        welcome = start();
        answer("Update Available", "Update Now", "Exit", DialogInterface.BUTTON_POSITIVE);
        Intent link = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.fensanor.quizworld", link.getDataString());
        // Exit finishes Welcome without starting any activity.
        welcome = start();
        answer("Update Available", "Update Now", "Exit", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aServerThatDoesNotAnswerOffersTryAgainOrExit() {
        // Nothing listens on port 1, so the check fails and offers Try Again or Exit.
        System.setProperty("quizworld.baseUrl", "http://127.0.0.1:1/api/");
        Welcome welcome = start();
        AlertDialog first = answer("Something Wrong", "Try Again", "Exit", DialogInterface.BUTTON_POSITIVE);
        assertFalse(welcome.isFinishing());
        // Try Again reruns the check and shows a new dialog rather than the same one; only Exit
        // finishes.
        assertNotSame(first, answer("Something Wrong", "Try Again", "Exit", DialogInterface.BUTTON_NEGATIVE));
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
