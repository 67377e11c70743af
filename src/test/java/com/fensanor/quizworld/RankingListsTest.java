package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.QuizApi;
import com.fensanor.quizworld.ui.PointHistoryActivity;
import com.fensanor.quizworld.ui.TopBillPlayersActivity;
import com.fensanor.quizworld.ui.TopUserPointActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14, 18 and 19: top point users, point history and top bill players, each a list paged at its end. */
public class RankingListsTest extends ServerTestBase {

    @Before
    public void signedIn() {
        checkVersion();
        storeUser();
    }

    @Test
    public void topPointUsersPageByDateOrByPointAndBackShowsTheAdWithACountdown() {
        TopUserPointActivity top = Robolectric.buildActivity(TopUserPointActivity.class).setup().get();
        await(() -> top.users.size() == 5);
        scrollTo(top.recyclerView, 3);
        await(() -> top.users.size() == 6 && top.users.get(5) != null);
        assertEquals("Aye Aye", top.users.get(0).lmu_name);
        assertEquals("Thu Thu", top.users.get(5).lmu_name);
        top.radioByPoint.performClick();
        await(() -> top.users.size() >= 5);
        assertEquals("Aye Aye", top.users.get(0).lmu_name);

        top.onBackPressed();
        assertTrue(top.adDialog.isShowing());
        assertEquals("ca-app-pub-3940256099942544/2247696110",
                ((TextView) top.adDialog.findViewById(R.id.ad_headline)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(top.skipButton.isEnabled());
        assertEquals("6", top.skipButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("No thanks", top.skipButton.getText().toString());
        top.skipButton.performClick();
        assertTrue(top.isFinishing());
    }

    @Test
    public void pointHistoryPagesByDateOrByPoint() {
        PointHistoryActivity history = Robolectric.buildActivity(PointHistoryActivity.class).setup().get();
        await(() -> history.spins.size() >= 5);
        scrollTo(history.spinUserList, 3);
        await(() -> history.spins.size() == 6 && history.spins.get(5) != null);
        assertEquals("Thu Thu", history.spins.get(0).user.lmu_name);   // newest first
        assertEquals("Aye Aye", history.spins.get(5).user.lmu_name);
        history.byPointButton.performClick();
        await(() -> history.spins.size() >= 5);
        assertEquals(1250, history.spins.get(0).point);
    }

    @Test
    public void topBillPlayersListTheWinnersAPageMoreAtTheEnd() throws Exception {
        QuizApi api = new ApiClient().getRetrofit().create(QuizApi.class);
        server.setRemaining("9001", "getnow", 6);
        for (int reward = 1; reward <= 6; reward++) {
            api.getUserReward("1", reward, "9001", "eng").execute();
        }
        TopBillPlayersActivity bills = Robolectric.buildActivity(TopBillPlayersActivity.class).setup().get();
        await(() -> bills.rewards.size() == 5);
        scrollTo(bills.rewardList, 3);
        await(() -> bills.rewards.size() == 7 && bills.rewards.get(6) != null);
        assertEquals(6, bills.rewards.get(5).reward_id);
        assertEquals(8, bills.rewards.get(6).reward_id);
    }

    @Test
    public void topBillPlayersToastARefusal() {
        context.getSharedPreferences("luckysharedata_quizz", 0).edit().putString("password", "0000").commit();
        Robolectric.buildActivity(TopBillPlayersActivity.class).setup();
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
    }
}
