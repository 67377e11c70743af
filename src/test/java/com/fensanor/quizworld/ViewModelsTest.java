/*
 * Calls each view model as a screen does and reads its LiveData through await, which idles the
 * main looper until a value is posted. Helpers build the request user, open the app's preference
 * files and run a version check. Tests change server fields such as versions or remaining spins,
 * or point the base URL at an unreachable port. They then check the published result and what the
 * server or preferences now hold. Point totals start from the first player's 1250.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.login.LoginViewModel;
import app.ui.point.PointViewModel;
import app.ui.reward.RewardViewModel;
import app.viewmodel.DailyPointViewModel;
import app.viewmodel.GamePointViewModel;
import app.viewmodel.PlayGameViewModel;
import app.viewmodel.VersionCheckViewModel;

import com.fensanor.quizworld.model.FindImageGameResponseModel;
import com.fensanor.quizworld.model.LoginCheck;
import com.fensanor.quizworld.model.PlayGameResponseModel;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.model.UserRewardResponse;

import org.junit.Test;

/** The view models as the screens call them, against the quiz server stand-in. */
public class ViewModelsTest extends ServerTestBase {

    /**
     * These are the same id, password and lmu_id that storeUser saves for the server's first
     * player.
     */
    private UserModel user() {
        UserModel user = new UserModel();
        user.lmu_id = 1;
        user.password = "9001";
        user.facebook_id = "9001";
        return user;
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A new view model on each call means await cannot return the value from an earlier check.
     */
    private String versionStatus() {
        VersionCheckViewModel vm = new VersionCheckViewModel();
        vm.checkVersion("eng", context);
        return await(() -> vm.getVersionCheckResult().getValue()).status;
    }

    @Test
    public void versionCheckCachesAdsAndStringsAndComparesVersions() {
        // With the server's versions unchanged, the status is "u-t-d", and the check has cached
        // the banner id, the login string and interpercount.
        assertEquals("u-t-d", versionStatus());
        assertTrue(prefs("luckysharedataAdsssquizz").getString("banner", "").contains("ca-app-pub-"));
        assertNotNull(prefs("luckysharestringdatalucky_quizworld").getString("login", null));
        assertEquals(3, prefs("luckysharestringdatalucky_quizworld").getInt("interpercount", 0));

        // Raising only the latest version gives "update". Raising the minimum as well gives
        // "must-update", so the minimum wins when both apply.
        server.latestVersion = "1.9";
        assertEquals("update", versionStatus());
        server.minimumVersion = "1.9";
        assertEquals("must-update", versionStatus());
    }

    /**
     * A fresh view model for each attempt keeps one result from standing in for the next.
     */
    private LoginCheck login(String id, String password) {
        LoginViewModel vm = new LoginViewModel();
        vm.login(id, password, context, "Aye Aye");
        return await(() -> vm.getLoginResult().getValue());
    }

    @Test
    public void loginSavesTheUserOrShowsWhyNot() {
        LoginCheck ok = login("9001", "9001");
        assertTrue(ok.status);
        SharedPreferences saved = prefs("luckysharedata_quizz");
        assertEquals(1, saved.getInt("lmu_id", 0));
        assertEquals(1250, saved.getInt("point", 0));
        assertEquals("9001", saved.getString("facebook_id", null));

        // A wrong password yields a message that does not start with "Try Again", telling it apart
        // from the retry text.
        LoginCheck wrong = login("9001", "bad");
        assertFalse(wrong.status);
        assertNotNull(wrong.message);
        assertFalse(wrong.message.startsWith("Try Again"));

        // An empty id fails with the fixed text "Something Wrong".
        LoginCheck empty = login("", "9001");
        assertFalse(empty.status);
        assertEquals("Something Wrong", empty.message);
    }

    @Test
    public void quizIsFetchedAndItsPointsStored() {
        PlayGameViewModel vm = new PlayGameViewModel();
        vm.playGame(1, "9001", "eng");
        PlayGameResponseModel game = await(() -> vm.getPlayGameResult().getValue());
        assertTrue(game.status);
        assertEquals(5, game.value.question.size());

        // Storing 120 on top of 1250 brings the server to 1370.
        vm.submitStorePoint(1, "9001", 120, game.value.level_id);
        assertTrue(await(() -> vm.getStorePointResult().getValue()).status);
        assertEquals(1370, server.points("9001"));

        // After redeeming, the preferences hold exactly the server's total.
        vm.redeemPoint(1, "9001", context);
        assertTrue(await(() -> vm.getRedeemResult().getValue()).status);
        assertEquals(server.points("9001"), prefs("luckysharedata_quizz").getInt("point", 0));
    }

    @Test
    public void aPlayTheServerCannotAnswerIsStillPublished() {
        // Nothing listens on port 1 of the loopback address, so the call fails. The view model
        // must still post a result with status false for await to return.
        System.setProperty("quizworld.baseUrl", "http://127.0.0.1:1/api/");
        PlayGameViewModel vm = new PlayGameViewModel();
        vm.joinGame(1, "9001", "eng");
        assertFalse(await(() -> vm.getPlayGameResult().getValue()).status);
    }

    @Test
    public void dailyPointAndTopUsers() {
        DailyPointViewModel vm = new DailyPointViewModel();
        vm.loadDailyPoint(1);
        assertTrue(await(() -> vm.getDailyPoint().getValue()).status);
        // The top list's first entry is the first player, "Aye Aye".
        vm.loadTopUserPoint(0);
        assertEquals("Aye Aye", await(() -> vm.getTopUserPoint().getValue()).value.get(0).lmu_name);

        // With no spins left, the daily point fails. The fresh view model keeps the earlier
        // success from being read.
        server.setRemaining("9001", "spin", 0);
        DailyPointViewModel none = new DailyPointViewModel();
        none.loadDailyPoint(1);
        assertFalse(await(() -> none.getDailyPoint().getValue()).status);
    }

    @Test
    public void findImageGameIsFetchedAndItsPointsStored() {
        GamePointViewModel vm = new GamePointViewModel();
        vm.findImageGame(user(), "eng");
        FindImageGameResponseModel game = await(() -> vm.getFindImageResult().getValue());
        assertTrue(game.status);
        assertFalse(game.value.levelModelList.isEmpty());

        // Spending 30 of the server's 1250 leaves 1280, and the view model writes that into
        // preferences even though no player was stored first.
        vm.buyStorePoint(context, user(), 30, "eng", game.value.find_image_game_id);
        assertTrue(await(() -> vm.getStorePointResult().getValue()).status);
        assertEquals(1280, prefs("luckysharedata_quizz").getInt("point", 0));
    }

    @Test
    public void rewardsAreListedAndClaimedOnce() {
        RewardViewModel vm = new RewardViewModel();
        vm.loadRewards("09420000001", "9001", 0, 0);
        SimpleResponse rewards = await(() -> vm.getSimpleResult().getValue());
        RewardModel first = rewards.value.get(0);

        vm.claimReward("1", first.reward_id, "9001", "eng");
        UserRewardResponse won = await(() -> vm.getRewardResult().getValue());
        assertTrue(won.status);

        // The second claim of the same reward, from a fresh view model, is refused.
        RewardViewModel again = new RewardViewModel();
        again.claimReward("1", first.reward_id, "9001", "eng");
        assertFalse(await(() -> again.getRewardResult().getValue()).status);

        // addPoints lists the player's rewards, led by the one just claimed.
        PointViewModel lucky = new PointViewModel();
        lucky.addPoints("9001", "9001");
        SimpleResponse mine = await(() -> lucky.getSubmitResult().getValue());
        assertEquals(first.reward_id, mine.value.get(0).reward_id);
    }
}
