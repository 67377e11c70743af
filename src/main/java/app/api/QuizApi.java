/*
 * Declares the quiz server's endpoints for Retrofit. Every method sends a form-encoded POST to a
 * path that is resolved against the ApiClient base URL, and returns a Call that the caller runs or
 * enqueues. Because the paths have no leading slash, they are appended under the base URL's path
 * instead of replacing it. Most player calls send lmu_id together with the password. Retrofit
 * writes int fields as decimal text and leaves out a String field whose value is null.
 */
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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuizApi {
    /**
     * Fetches the top point holders, capped at limit.
     */
    @FormUrlEncoded
    @POST("toppointuserv2")
    Call<TopUserPointResponse> getTopUsers(@Field("limit") int limit);

    /**
     * Lists users with points, capped at limit and ordered by the orderby code the server expects.
     */
    @FormUrlEncoded
    @POST("getpointeduserlist")
    Call<PointedUserListResponse> getPointedUserList(@Field("limit") int limit,
                                                       @Field("orderby") int orderBy);

    /**
     * Asks whether this user may start a game now.
     */
    @FormUrlEncoded
    @POST("CanPlayGetNowGame")
    Call<CanPlayResponseModel> canPlayNowGame(@Field("lmu_id") int id,
                                                @Field("password") String password);

    /**
     * Saves the points earned on the given level_id.
     */
    @FormUrlEncoded
    @POST("storeplaypoint")
    Call<StorePointResponseModel> storePlayPoint(@Field("lmu_id") int id,
                                                   @Field("password") String password,
                                                   @Field("point") int point,
                                                   @Field("level_id") int level);

    /**
     * Starts a quiz game, with its content in the given language.
     */
    @FormUrlEncoded
    @POST("playgame_quizz")
    Call<PlayGameResponseModel> playQuizGame(@Field("lmu_id") int id,
                                               @Field("password") String password,
                                               @Field("language") String language);

    /**
     * Saves the points for one find-image game, identified by find_image_game_id.
     */
    @FormUrlEncoded
    @POST("StoreFindImageGame")
    Call<StorePointResponseModel> storeFindImageGamePoint(@Field("lmu_id") int id,
                                                            @Field("password") String password,
                                                            @Field("language") String language,
                                                            @Field("find_image_game_id") int gameId,
                                                            @Field("point") int point);

    /**
     * Keyed by phone instead of lmu_id; haswinner and limit are sent as the server expects them.
     */
    @FormUrlEncoded
    @POST("getreward")
    Call<SimpleResponse> getReward(@Field("lmu_phone") String phone,
                                     @Field("haswinner") int hasWinner,
                                     @Field("password") String password,
                                     @Field("limit") int limit);

    /**
     * Sends lmu_id as a String here, although the other calls send it as an int.
     */
    @FormUrlEncoded
    @POST("userreward")
    Call<UserRewardResponse> getUserReward(@Field("lmu_id") String id,
                                             @Field("reward_id") int rewardId,
                                             @Field("password") String password,
                                             @Field("language") String language);

    /**
     * Identifies the user by facebook_id rather than lmu_id.
     */
    @FormUrlEncoded
    @POST("userluckyreward")
    Call<SimpleResponse> userLuckyReward(@Field("facebook_id") String fbId,
                                           @Field("password") String password);

    /**
     * Logs in with the Facebook id and the display name, and returns a LoginResponse.
     */
    @FormUrlEncoded
    @POST("loginluckymanv2")
    Call<LoginResponse> loginLuckyManager(@Field("facebook_id") String fbId,
                                            @Field("password") String password,
                                            @Field("lmu_name") String name);

    /**
     * Sends only lmu_id, with no password.
     */
    @FormUrlEncoded
    @POST("availabledailyreward")
    Call<AvailableDailyPointResponse> getAvailableDailyReward(@Field("lmu_id") int id);

    /**
     * Records free points for the user; it takes no point amount.
     */
    @FormUrlEncoded
    @POST("StoreFreePoint")
    Call<StorePointResponseModel> storeFreePoint(@Field("lmu_id") int id,
                                                   @Field("password") String password);

    /**
     * The quiz version of storePlayPoint, with the same fields but a separate path.
     */
    @FormUrlEncoded
    @POST("storeplaypoint_quizz")
    Call<StorePointResponseModel> storePlayPointQuiz(@Field("lmu_id") int id,
                                                       @Field("password") String password,
                                                       @Field("point") int point,
                                                       @Field("level_id") int level);

    /**
     * Starts a find-image game, with its content in the given language.
     */
    @FormUrlEncoded
    @POST("playFindImageGame")
    Call<FindImageGameResponseModel> playFindImageGame(@Field("lmu_id") int id,
                                                         @Field("password") String password,
                                                         @Field("language") String language);

    /**
     * Sends the app's version string and language, and returns a VersionCheckResponse.
     */
    @FormUrlEncoded
    @POST("versionCheck")
    Call<VersionCheckResponse> checkVersion(@Field("version") String version,
                                              @Field("language") String language);

    /**
     * Sends only the user id, with no password.
     */
    @FormUrlEncoded
    @POST("dailypoint")
    Call<DailyPointResponse> getDailyPoint(@Field("lmu_id") int userId);

    /**
     * Takes the same fields as playQuizGame but posts to the plain playgame path.
     */
    @FormUrlEncoded
    @POST("playgame")
    Call<PlayGameResponseModel> playGame(@Field("lmu_id") int id,
                                           @Field("password") String password,
                                           @Field("language") String language);
}
