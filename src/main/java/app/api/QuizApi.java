package app.api;

import com.fensanor.quizworld.model.AvailableDailyPointResponse;
import com.fensanor.quizworld.model.CanPlayResponseModel;
import com.fensanor.quizworld.model.DailyPointResponse;
import com.fensanor.quizworld.model.FindImageGameResponseModel;
import com.fensanor.quizworld.model.LoginResponse;
import com.fensanor.quizworld.model.PlayGameResponseModel;
import com.fensanor.quizworld.model.PointedUserListResponse;
import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.TopUserPointResponse;
import com.fensanor.quizworld.model.UserRewardResponse;
import com.fensanor.quizworld.model.VersionCheckResponse;

public interface QuizApi {
    @l.k0.d_2
    @l.k0.l_2("toppointuserv2")
    l.b_2<TopUserPointResponse> getTopUsers(@l.k0.b_2("limit") int limit);

    @l.k0.d_2
    @l.k0.l_2("getpointeduserlist")
    l.b_2<PointedUserListResponse> getPointedUserList(@l.k0.b_2("limit") int limit,
                                                       @l.k0.b_2("orderby") int orderBy);

    @l.k0.d_2
    @l.k0.l_2("CanPlayGetNowGame")
    l.b_2<CanPlayResponseModel> canPlayNowGame(@l.k0.b_2("lmu_id") int id,
                                                @l.k0.b_2("password") String password);

    @l.k0.d_2
    @l.k0.l_2("storeplaypoint")
    l.b_2<StorePointResponseModel> storePlayPoint(@l.k0.b_2("lmu_id") int id,
                                                   @l.k0.b_2("password") String password,
                                                   @l.k0.b_2("point") int point,
                                                   @l.k0.b_2("level_id") int level);

    @l.k0.d_2
    @l.k0.l_2("playgame_quizz")
    l.b_2<PlayGameResponseModel> playQuizGame(@l.k0.b_2("lmu_id") int id,
                                               @l.k0.b_2("password") String password,
                                               @l.k0.b_2("language") String language);

    @l.k0.d_2
    @l.k0.l_2("StoreFindImageGame")
    l.b_2<StorePointResponseModel> storeFindImageGamePoint(@l.k0.b_2("lmu_id") int id,
                                                            @l.k0.b_2("password") String password,
                                                            @l.k0.b_2("language") String language,
                                                            @l.k0.b_2("find_image_game_id") int gameId,
                                                            @l.k0.b_2("point") int point);

    @l.k0.d_2
    @l.k0.l_2("getreward")
    l.b_2<SimpleResponse> getReward(@l.k0.b_2("lmu_phone") String phone,
                                     @l.k0.b_2("haswinner") int hasWinner,
                                     @l.k0.b_2("password") String password,
                                     @l.k0.b_2("limit") int limit);

    @l.k0.d_2
    @l.k0.l_2("userreward")
    l.b_2<UserRewardResponse> getUserReward(@l.k0.b_2("lmu_id") String id,
                                             @l.k0.b_2("reward_id") int rewardId,
                                             @l.k0.b_2("password") String password,
                                             @l.k0.b_2("language") String language);

    @l.k0.d_2
    @l.k0.l_2("userluckyreward")
    l.b_2<SimpleResponse> userLuckyReward(@l.k0.b_2("facebook_id") String fbId,
                                           @l.k0.b_2("password") String password);

    @l.k0.d_2
    @l.k0.l_2("loginluckymanv2")
    l.b_2<LoginResponse> loginLuckyManager(@l.k0.b_2("facebook_id") String fbId,
                                            @l.k0.b_2("password") String password,
                                            @l.k0.b_2("lmu_name") String name);

    @l.k0.d_2
    @l.k0.l_2("availabledailyreward")
    l.b_2<AvailableDailyPointResponse> getAvailableDailyReward(@l.k0.b_2("lmu_id") int id);

    @l.k0.d_2
    @l.k0.l_2("StoreFreePoint")
    l.b_2<StorePointResponseModel> storeFreePoint(@l.k0.b_2("lmu_id") int id,
                                                   @l.k0.b_2("password") String password);

    @l.k0.d_2
    @l.k0.l_2("storeplaypoint_quizz")
    l.b_2<StorePointResponseModel> storePlayPointQuiz(@l.k0.b_2("lmu_id") int id,
                                                       @l.k0.b_2("password") String password,
                                                       @l.k0.b_2("point") int point,
                                                       @l.k0.b_2("level_id") int level);

    @l.k0.d_2
    @l.k0.l_2("playFindImageGame")
    l.b_2<FindImageGameResponseModel> playFindImageGame(@l.k0.b_2("lmu_id") int id,
                                                         @l.k0.b_2("password") String password,
                                                         @l.k0.b_2("language") String language);

    @l.k0.d_2
    @l.k0.l_2("versionCheck")
    l.b_2<VersionCheckResponse> checkVersion(@l.k0.b_2("version") String version,
                                              @l.k0.b_2("language") String language);

    @l.k0.d_2
    @l.k0.l_2("dailypoint")
    l.b_2<DailyPointResponse> getDailyPoint(@l.k0.b_2("lmu_id") int userId);

    @l.k0.d_2
    @l.k0.l_2("playgame")
    l.b_2<PlayGameResponseModel> playGame(@l.k0.b_2("lmu_id") int id,
                                           @l.k0.b_2("password") String password,
                                           @l.k0.b_2("language") String language);
}
