/*
 * Opens SpinWheelActivity as the hub does, with 3 spins left, after a version check and a stored
 * player. One test spins and waits for the count to drop to 2. It runs the wheel animation to its
 * end, reads the final rotation from the animation's matrix and compares it with the prize angle
 * the server answered, then checks the prize dialog. With the server's spins set to 0, a second
 * spin is refused, the interstitial is used and the count stays 2. The other test claims the free
 * point.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensanor.quizworld.ui.V2.SpinWheelActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily spin, started from the hub's spin button with the extras it passes. */
public class SpinWheelTest extends ServerTestBase {
    /**
     * Built fresh by open() before each test, so the tests do not share spin counts or dialogs.
     */
    SpinWheelActivity spin;

    @Before
    public void open() {
        checkVersion();
        storeUser();
        Intent fromHub = new Intent(context, SpinWheelActivity.class).putExtra("timetospin", 3).putExtra("dailyspin", "3 spins a day");
        spin = Robolectric.buildActivity(SpinWheelActivity.class, fromHub).setup().get();
    }

    @Test
    public void playTurnsTheWheelToThePrizeThenARefusedSpinShowsTheMessageAndTheAd() {
        spin.playButton.performClick();
        // 3 spins minus the one just played leaves "2" once the server's answer arrives.
        await(() -> "2".equals(spin.timeText.getText().toString()));
        assertEquals(server.points("9001"), context.getSharedPreferences("luckysharedata_quizz", 0).getInt("point", 0));
        // Advancing the looper clock lets the animation and the dialog posted after it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // wheel 4 s, then the confetti
        Animation wheel = spin.wheelImage.getAnimation();
        Transformation end = new Transformation();
        // Sampling at start time plus duration gives the wheel's final transform.
        wheel.getTransformation(wheel.getStartTime() + wheel.getDuration(), end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // For a rotation by θ, MSCALE_X is cos θ and MSKEW_Y is sin θ, so atan2 recovers θ in
        // (-180, 180].
        double degrees = Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
        // Java's % keeps the sign of the dividend, so adding 360 and taking % again gives [0,
        // 360). For example, -0.3 against 359.9 gives -360.2 % 360 = -0.2, then 359.8.
        double off = ((degrees - spin.pointResponse.point.angle) % 360 + 360) % 360;
        // Taking the shorter way round makes 359.8 count as 0.2, which passes the 0.5 tolerance.
        assertEquals(0, Math.min(off, 360 - off), 0.5);
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize.isShowing());
        assertEquals("\" " + spin.pointResponse.point.title + " \"", ((TextView) prize.findViewById(R.id.textView19)).getText().toString());
        assertEquals("Share to Facebook", ((TextView) prize.findViewById(R.id.textView21)).getText().toString());

        prize.findViewById(R.id.closeimg).performClick();
        // Closing the prize dialog re-enables play, which is what allows the refused spin below.
        assertTrue(spin.playButton.isEnabled());
        server.setRemaining("9001", "spin", 0);
        spin.playButton.performClick();
        await(() -> "No spins left today".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spin.interstitialAd.firstAd.isLoaded());   // shown, so used up
        // A refused spin leaves the count at 2.
        assertEquals("2", spin.timeText.getText().toString());
    }

    @Test
    public void freeSpinWatchesARewardedAdAndStoresTheFreePoint() {
        spin.freePointText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 1250 stored plus 50 gives 1300 on both sides.
        await(() -> "You got 50 free points".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1300, server.points("9001"));
        assertEquals(1300, context.getSharedPreferences("luckysharedata_quizz", 0).getInt("point", 0));
    }
}
