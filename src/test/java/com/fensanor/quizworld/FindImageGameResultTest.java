/*
 * Drives the find-image result screen under Robolectric against the test server of ServerTestBase.
 * The first test opens the screen with the extras the game sends and checks the shown message,
 * points and player name. It then claims a free point through a dialog, shares a picture, and
 * closes through the ad dialog, whose skip button counts down before it can be tapped. The second
 * test clears the stored ad settings so no ad can show, and checks that closing finishes at once.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.share.widget.ShareDialog;
import com.fensanor.quizworld.ui.V2.FindImageGameResultActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The find-image result: message and points, free point, share, and the ad dialog on close. */
public class FindImageGameResultTest extends ServerTestBase {

    /** Opens the result as the game does when its score is stored. */
    private FindImageGameResultActivity open() {
        // Uses the same extras and types that FindImageGameTest sees the game send: message and
        // point, both as Strings.
        Intent intent = new Intent(context, FindImageGameResultActivity.class)
                .putExtra("message", "Hard").putExtra("point", "12");
        FindImageGameResultActivity result = Robolectric.buildActivity(FindImageGameResultActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during startup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private String text(FindImageGameResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreGivesAFreePointSharesAndClosesAfterTheAd() {
        storeUser();
        checkVersion();
        FindImageGameResultActivity result = open();
        assertEquals("Hard", text(result, R.id.textView48));
        assertEquals("12", text(result, R.id.totaltv));
        assertEquals("Aye Aye", text(result, R.id.textView50));

        result.findViewById(R.id.textView55).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.showedToast("You got 50 free points"));
        // The free point adds 50 to the 1250 that the server holds for account 9001.
        assertEquals(1250 + 50, server.points("9001"));

        // Cleared first, so that the check below sees content from this tap and not from an
        // earlier share.
        ShareDialog.lastShownContent = null;
        result.findViewById(R.id.textView53).performClick();
        assertNotNull(ShareDialog.lastShownContent.getPhotos().get(0).getBitmap());

        result.findViewById(R.id.imageView29).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.adsDialog.isShowing());
        TextView skip = result.adsDialog.findViewById(R.id.textView68);
        assertFalse(skip.isEnabled());
        // The skip button counts down from 6. Idling 7 seconds passes the end of the countdown,
        // after which the button is enabled and reads No thanks.
        assertEquals("6", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(skip.isEnabled());
        assertEquals("No thanks", skip.getText().toString());
        skip.performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void closesAtOnceWithNoAdReady() {
        storeUser();
        checkVersion();
        // With the ad settings cleared there is no ad to show, so closing must not open the ad
        // dialog.
        context.getSharedPreferences("luckysharedataAdsssquizz", Context.MODE_PRIVATE).edit().clear().commit();
        FindImageGameResultActivity result = open();
        result.findViewById(R.id.imageView29).performClick();
        assertFalse(result.adsDialog.isShowing());
        assertTrue(result.isFinishing());
    }
}
