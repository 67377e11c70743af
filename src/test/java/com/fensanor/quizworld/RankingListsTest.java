/*
 * Signs in before every test, then opens each ranking screen and waits on its backing list as
 * pages arrive. Scrolling down to row 3 or 4 brings the next page, and the waits also require that
 * page's entry to be non-null before reading it. Refusals come either from the server, through a
 * wrong password, or from swapping the view model's api for one built by answering. That api
 * returns a fixed body for every call. The two adapter tests bind one holder to two rows in turn
 * and check that nothing from the first row is left behind.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.QuizApi;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.ui.PointHistoryActivity;
import com.fensanor.quizworld.ui.TopBillPlayersActivity;
import com.fensanor.quizworld.ui.TopUserPointActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import quiz.adapters.RankRewardAdapter;
import quiz.adapters.UserRankAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14, 18 and 19: top point users, point history and top bill players, each a list paged at its end. */
public class RankingListsTest extends ServerTestBase {

    @Before
    public void signedIn() {
        // Runs before each test, so every screen opens with the user already stored.
        checkVersion();
        storeUser();
    }

    @Test
    public void topPointUsersPageByDateOrByPointAndBackShowsTheAdWithACountdown() {
        TopUserPointActivity top = Robolectric.buildActivity(TopUserPointActivity.class).setup().get();
        await(() -> top.users.size() == 5);
        // Scrolling to row 3 of five requests the second page, which adds a sixth user.
        scrollTo(top.recyclerView, 3);
        await(() -> top.users.size() == 6 && top.users.get(5) != null);
        assertEquals("Aye Aye", top.users.get(0).lmu_name);
        assertEquals("Thu Thu", top.users.get(5).lmu_name);
        // Switching to point order reloads the list from its first page.
        top.radioByPoint.performClick();
        await(() -> top.users.size() >= 5);
        assertEquals("Aye Aye", top.users.get(0).lmu_name);

        // Back shows the ad dialog first instead of closing the screen.
        top.onBackPressed();
        assertTrue(top.adDialog.isShowing());
        assertEquals("ca-app-pub-3940256099942544/2247696110",
                ((TextView) top.adDialog.findViewById(R.id.ad_headline)).getText().toString());
        // After 0.5 s the countdown shows 6 and skipping stays disabled; 7 s more takes it past
        // its end and the button turns into "No thanks", which finishes the screen.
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
        // Date order lists the newest entry first, so the same two users appear in the opposite
        // order from the top users list.
        assertEquals("Thu Thu", history.spins.get(0).user.lmu_name);   // newest first
        assertEquals("Aye Aye", history.spins.get(5).user.lmu_name);
        history.byPointButton.performClick();
        await(() -> history.spins.size() >= 5);
        assertEquals(1250, history.spins.get(0).point);
    }

    @Test
    public void topBillPlayersListTheWinnersAPageMoreAtTheEndAgainAfterARefusedPage() throws Exception {
        QuizApi api = new ApiClient().getRetrofit().create(QuizApi.class);
        // Six reward claims need six remaining plays under that game name.
        server.setRemaining("9001", "getnow", 6);
        for (int reward = 1; reward <= 6; reward++) {
            api.getUserReward("1", reward, "9001", "eng").execute();
        }
        TopBillPlayersActivity bills = Robolectric.buildActivity(TopBillPlayersActivity.class).setup().get();
        await(() -> bills.rewards.size() == 5);
        // Only the in-memory user's password changes, so the next page request is refused with a
        // toast while the list stays at five.
        bills.user.password = "0000";
        scrollTo(bills.rewardList, 3);
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        bills.user.password = "9001";
        // Scrolling back to the top and then down again reaches the end afresh, which triggers the
        // retry.
        scrollTo(bills.rewardList, 0);
        scrollTo(bills.rewardList, 3);
        await(() -> bills.rewards.size() == 7 && bills.rewards.get(6) != null);
        assertEquals(6, bills.rewards.get(5).reward_id);
        assertEquals(8, bills.rewards.get(6).reward_id);
    }

    @Test
    public void topBillPlayersToastARefusal() {
        // The screen reads the stored password when it starts, so a wrong one gets its first page
        // refused.
        context.getSharedPreferences("luckysharedata_quizz", 0).edit().putString("password", "0000").commit();
        Robolectric.buildActivity(TopBillPlayersActivity.class).setup();
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pointHistoryDropsARefusedPageOrOneWithoutAListAndCanPageAgain() {
        PointHistoryActivity history = Robolectric.buildActivity(PointHistoryActivity.class).setup().get();
        // Waiting for loadingMore to clear ensures the next scroll starts a new request rather
        // than joining one still in flight.
        await(() -> history.spins.size() == 6 && history.spins.get(5) != null && !history.loadingMore);   // both pages
        // One body refuses the page and the other succeeds with no list; after each, the list must
        // still hold six entries and loadingMore must be false again.
        for (String answer : Arrays.asList("{\"status\":false,\"message\":\"Busy\"}", "{\"status\":true,\"message\":\"\"}")) {
            history.viewModel.api = answering(answer);
            scrollTo(history.spinUserList, 0);
            scrollTo(history.spinUserList, 4);
            await(() -> history.spins.size() == 6 && history.spins.get(5) != null && !history.loadingMore);
        }
    }

    @Test
    public void aRecycledTopUserRowWithoutANameOrFullPhoneShowsNoOtherName() {
        UserModel named = new UserModel(), unnamed = new UserModel();
        named.lmu_name = "Aye Aye";
        named.updated_at = unnamed.updated_at = "2024-05-01 10:00:00";
        unnamed.lmu_phone = "0942";
        UserRankAdapter adapter = new UserRankAdapter(Arrays.asList(named, unnamed), context, "");
        // One holder is bound to row 0 and then to row 1, as RecyclerView does when it reuses a
        // view.
        UserRankAdapter.UserViewHolder row = (UserRankAdapter.UserViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 1);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // The second user has neither a name nor a full phone, so the name left by the first
        // binding must be cleared.
        assertEquals("", row.nameText.getText().toString());
    }

    @Test
    public void aRecycledBillRowWithoutAWinnerDropsTheWinnersPicture() throws Exception {
        RewardModel won = new RewardModel(), open = new RewardModel();
        won.lmu_id = "2";
        won.user = new UserModel();
        won.user.lmu_name = "Ko Min";
        won.user.facebook_id = "9002";
        won.card_name = open.card_name = "mpt";
        won.created_at = open.created_at = "2024-05-08 09:00:00";
        RankRewardAdapter adapter = new RankRewardAdapter(Arrays.asList(won, open), context);
        RankRewardAdapter.RankViewHolder row = (RankRewardAdapter.RankViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 1);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Picasso keeps deferred loads keyed by their target view, so no entry for the avatar
        // means binding the open row cancelled the winner's picture load.
        Field deferred = Picasso.class.getDeclaredField("targetToDeferredRequestCreator");
        deferred.setAccessible(true);
        assertFalse(((Map<?, ?>) deferred.get(Picasso.get())).containsKey(row.avatar));   // no load left to put Ko Min there
    }

    /** The quiz api with every answer replaced by this body, as the server may send it. */
    static QuizApi answering(String body) {
        // The interceptor builds a 200 response without touching the network, so every call
        // returns this body.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new okhttp3.Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build()).build();
        // The real client's base URL keeps request paths the same, and Gson parses the body as it
        // would a server reply.
        return new Retrofit.Builder().baseUrl(new ApiClient().baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(QuizApi.class);
    }
}
