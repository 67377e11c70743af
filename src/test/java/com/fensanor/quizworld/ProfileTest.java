package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import app.ui.reward.RewardViewModel;

import com.fensanor.quizworld.ui.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile (the hub's avatar and AdActivity's card start it without extras). */
public class ProfileTest extends ServerTestBase {

    @Test
    public void profileShowsThePlayerListsNewRewardsOnPullAndDialsTheCode() throws Exception {
        checkVersion();
        storeUser();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Aye Aye", profile.phoneText.getText().toString());
        assertEquals("1250", profile.pointText.getText().toString());
        assertEquals(com.google.android.gms.ads.AdView.class, profile.adFrame.getChildAt(0).getClass());
        await(() -> profile.viewModel.getSubmitResult().getValue());
        assertEquals(0, profile.recyclerView.getAdapter().getItemCount());

        RewardViewModel claim = new RewardViewModel();   // as GetRewardNowActivity claims a reward
        claim.claimReward("1", 3, "9001", "eng");
        assertTrue(await(() -> claim.getRewardResult().getValue()).status);
        // A pull ends with the widget calling its listener once its animation has been drawn; Robolectric
        // draws no frames, so the test calls that listener as the widget would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(profile.swipeRefresh)).onRefresh();
        await(() -> profile.recyclerView.getChildCount() == 1);
        assertEquals("3000 Ks Telenor card", ((TextView) profile.recyclerView.getChildAt(0).findViewById(R.id.textView17)).getText().toString());

        profile.recyclerView.getChildAt(0).findViewById(R.id.button).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:*123*1198264470%23", dial.getDataString());
    }
}
