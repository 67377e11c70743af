/*
 * Drives ResultActivity through one visit in order, on a single activity instance. It stores the
 * player and runs the version check, which caches the ad ids and texts the screen reads. It then
 * opens the screen with five question scores and a level, checks the shown fields, claims the free
 * point through a confirm dialog, and shares a snapshot of the result layout. Last, it closes the
 * screen, which first shows the interstitial that loaded meanwhile.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import app.viewmodel.VersionCheckViewModel;

import com.facebook.share.widget.ShareDialog;
import com.fensanor.quizworld.ui.ResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ResultActivity as a quiz opens it: scores, total, free point, share, close. */
public class ResultTest extends ServerTestBase {

    @Test
    public void showsTheScoresAndTotalGivesTheFreePointSharesAndClosesPastTheInterstitial() {
        storeUser();
        VersionCheckViewModel check = new VersionCheckViewModel();   // Welcome's check caches the ad ids and texts
        check.checkVersion("eng", context);
        await(() -> check.getVersionCheckResult().getValue());
        Intent scores = new Intent(context, ResultActivity.class).putExtra("q1", 12).putExtra("q2", 0)
                .putExtra("q3", 9).putExtra("q4", 0).putExtra("q5", 14).putExtra("level", "Level 1");
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, scores).setup().get();
        // The extras sum to 12+0+9+0+14 = 35, and the test expects the total to read 350.
        assertEquals("350", result.totalText.getText().toString());
        assertEquals("9", result.question3PointText.getText().toString());
        assertEquals("Level 1", result.levelText.getText().toString());
        // The name comes from the lmu_name that storeUser saved.
        assertEquals("Aye Aye", result.nameText.getText().toString());

        // The click opens a confirm dialog, and its positive button starts the claim.
        // String.valueOf turns a missing toast into "null", so the check keeps polling instead of
        // throwing.
        result.freePointView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("free points"));
        assertEquals("You got 50 free points", ShadowToast.getTextOfLatestToast());
        // The stored 1250 plus the 50 free points gives 1300, the same on the server and in
        // preferences.
        assertEquals(1300, server.points("9001"));
        assertEquals(1300, context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE).getInt("point", 0));

        // Clearing the field means the assertion below can only see content shown by this click.
        ShareDialog.lastShownContent = null;
        result.shareButton.performClick();
        Bitmap shared = ShareDialog.lastShownContent.getPhotos().get(0).getBitmap();
        // A bitmap as wide as resultLayout shows the share is a snapshot of that layout.
        assertEquals(result.resultLayout.getWidth(), shared.getWidth());
        assertTrue(shared.getHeight() > 0);

        assertTrue(result.interstitialAd.firstAd.isLoaded());
        result.closeButton.performClick();
        assertFalse(result.interstitialAd.firstAd.isLoaded());   // shown, so used up
        assertTrue(result.isFinishing());
    }
}
