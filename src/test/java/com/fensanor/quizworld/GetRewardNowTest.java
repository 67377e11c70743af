/*
 * Tests the get-reward-now screen under Robolectric, opened with the extras that the hub passes.
 * Setup waits until the first five rewards have loaded. One test claims a reward after watching an
 * ad, follows the won dialog to the profile, and claims the same reward again to see it refused.
 * The other test makes a page request fail with a wrong password, pages again, and switches the
 * list to old rewards.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensanor.quizworld.ui.ProfileActivity;
import com.fensanor.quizworld.ui.V2.GetRewardNowActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Get a reward now, started from the hub with the extras it passes. */
public class GetRewardNowTest extends ServerTestBase {
    GetRewardNowActivity screen;

    @Before
    public void open() {
        checkVersion();
        storeUser();
        Intent fromHub = new Intent(context, GetRewardNowActivity.class).putExtra("timetoreward", 3).putExtra("dailyreward", "5");
        screen = Robolectric.buildActivity(GetRewardNowActivity.class, fromHub).setup().get();
        // Five rewards mean the first page has loaded; the idle that follows lets the list bind
        // its rows.
        await(() -> screen.rewards.size() == 5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Dialog claim(int row) {
        screen.rewardList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void claimAfterAnAdWinsAndOpensTheProfileThenAClaimedRewardIsNotWon() {
        AlertDialog watch = (AlertDialog) claim(0);
        assertEquals("Watch", watch.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        watch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each claim lowers the available count by one, from the 3 passed in to 2 here and to 1 on
        // the next claim.
        await(() -> "2".equals(screen.availableCountView.getText().toString()));
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations! You won 1000 Ks MPT card", text(won, R.id.alerttitletv));
        won.findViewById(R.id.closeorgetbtn).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        claim(0);   // the ad watched covers this claim too, so it goes at once
        await(() -> "1".equals(screen.availableCountView.getText().toString()));
        Dialog lost = ShadowDialog.getLatestDialog();
        assertEquals("This reward has already been claimed", text(lost, R.id.alerttitletv));
        assertEquals("Close", text(lost, R.id.closeorgetbtn));
    }

    @Test
    public void theListPagesAtItsEndAgainAfterARefusedPageAndTheToggleShowsOldRewards() {
        // A wrong password makes the next page request fail with a toast. Restoring it, then
        // scrolling away and back, makes the list ask for that page again.
        screen.user.password = "0000";
        scrollTo(screen.rewardList, 3);
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        screen.user.password = "9001";
        scrollTo(screen.rewardList, 0);
        scrollTo(screen.rewardList, 3);
        // The second page adds two rewards, ids 6 and 7; the wait also requires the seventh entry
        // to be non-null.
        await(() -> screen.rewards.size() == 7 && screen.rewards.get(6) != null);
        assertEquals(6, screen.rewards.get(5).reward_id);
        assertEquals(7, screen.rewards.get(6).reward_id);

        // button3 switches the list to old rewards, of which the server holds one.
        screen.findViewById(R.id.button3).performClick();
        await(() -> screen.rewards.size() == 1);
        assertEquals("500 Ks Ooredoo card", screen.rewards.get(0).title);
    }
}
