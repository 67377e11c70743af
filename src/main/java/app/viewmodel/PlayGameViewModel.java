package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import b.q.q;
import b.q.x;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.PlayGameResponseModel;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.UserModel;

import l.b_2;
import l.d0;
import l.d_2;

/**
 * All five requests share one loading flag, so with overlapping calls the first to finish clears
 * it.
 */
public class PlayGameViewModel extends x {



    public QuizApi api;
    public q<Boolean> loading = new q<>();
    public q<StorePointResponseModel> storePointResult = new q<>();
    public q<PlayGameResponseModel> playGameResult = new q<>();
    public q<StorePointResponseModel> redeemResult = new q<>();

    public PlayGameViewModel() {
        api = new ApiClient().getRetrofit().a(QuizApi.class);
    }

    /**
     * Both this call and exchangePoint publish to storePointResult, so an observer cannot tell
     * which request produced a given value.
     */
    public void submitStorePoint(int userID, String gameID, int correctAnswer, int selectIndex) {
        loading.a(true);
        // api.a is overloaded; this four-argument (int, String, int, int) form is a different
        // request from the three-argument one used by joinGame.
        api.a(userID, gameID, correctAnswer, selectIndex).a(new d_2<StorePointResponseModel>() {
            @Override
            public void a(b_2<StorePointResponseModel> call, d0<StorePointResponseModel> response) {
                loading.a(false);
                if (response.a()) {
                    storePointResult.a(response.b);
                } else {
                    StorePointResponseModel serverResponse = new StorePointResponseModel();
                    serverResponse.status = false;
                    serverResponse.message = response.b();
                    storePointResult.a(serverResponse);
                }
            }

            @Override
            public void a(b_2<StorePointResponseModel> call, Throwable t) {
                loading.a(false);
                // A Throwable with no message leaves message null.
                StorePointResponseModel serverResponse = new StorePointResponseModel();
                serverResponse.status = false;
                serverResponse.message = t.getMessage();
                storePointResult.a(serverResponse);
            }
        });
    }

    /**
     * Results go to redeemResult rather than storePointResult, so redemption never overwrites a
     * submit or exchange result.
     */
    public void redeemPoint(int userID, String gameID, Context context) {
        loading.a(true);
        api.b(userID, gameID).a(new d_2<StorePointResponseModel>() {
            @Override
            public void a(b_2<StorePointResponseModel> call, d0<StorePointResponseModel> response) {
                loading.a(false);
                if (response.a()) {
                    // The balance is cached only for a response that passes response.a() and has
                    // status true. The file and key match GamePointViewModel.buyStorePoint.
                    if (response.b.status) {
                        // Keep the locally cached point balance in sync
                        SharedPreferences.Editor editor = context.getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE).edit();
                        editor.putInt("point",response.b.value.point);
                        // commit() is synchronous, so the cached point is stored before
                        // redeemResult is updated.
                        editor.commit();

                    }
                    redeemResult.a(response.b);
                } else {
                    StorePointResponseModel serverResponse = new StorePointResponseModel();
                    serverResponse.status = false;
                    serverResponse.message = response.b();
                    redeemResult.a(serverResponse);
                }
            }

            @Override
            public void a(b_2<StorePointResponseModel> call, Throwable t) {
                loading.a(false);
                StorePointResponseModel serverResponse = new StorePointResponseModel();
                serverResponse.status = false;
                serverResponse.message = t.getMessage();
                redeemResult.a(serverResponse);
            }
        });
    }

    /**
     * playGame and joinGame both publish to playGameResult on success, so observers receive a game
     * from either entry point the same way.
     */
    public void playGame(int userID, String gameID, String level) {
        loading.a(true);
        api.c(userID, gameID, level).a(new d_2<PlayGameResponseModel>() {
            @Override
            public void a(b_2<PlayGameResponseModel> call, d0<PlayGameResponseModel> response) {
                loading.a(false);
                if (response.a()) {
                    playGameResult.a(response.b);
                } else {
                    PlayGameResponseModel serverResponse = new PlayGameResponseModel();
                    serverResponse.status = false;
                    serverResponse.message = response.b();

                }
            }

            @Override
            public void a(b_2<PlayGameResponseModel> call, Throwable t) {
                loading.a(false);
                PlayGameResponseModel serverResponse = new PlayGameResponseModel();
                serverResponse.status = false;
                serverResponse.message = t.getMessage();

            }
        });
    }

    /**
     * Same parameters as submitStorePoint but goes to api.b; the result still lands in
     * storePointResult.
     */
    public void exchangePoint(int userID, String gameID, int correctAnswer, int selectIndex) {
        loading.a(true);
        // api.b is overloaded; this four-argument form is a different request from the
        // two-argument one in redeemPoint.
        api.b(userID, gameID, correctAnswer, selectIndex).a(new d_2<StorePointResponseModel>() {
            @Override
            public void a(b_2<StorePointResponseModel> call, d0<StorePointResponseModel> response) {
                loading.a(false);
                if (response.a()) {
                    storePointResult.a(response.b);
                } else {
                    StorePointResponseModel serverResponse = new StorePointResponseModel();
                    serverResponse.status = false;
                    serverResponse.message = response.b();
                    storePointResult.a(serverResponse);
                }
            }

            @Override
            public void a(b_2<StorePointResponseModel> call, Throwable t) {
                loading.a(false);
                StorePointResponseModel serverResponse = new StorePointResponseModel();
                serverResponse.status = false;
                serverResponse.message = t.getMessage();
                storePointResult.a(serverResponse);
            }
        });
    }

    /**
     * key and type are sent as given; the response has the same model as playGame.
     */
    public void joinGame(int userID, String key, String type) {
        loading.a(true);
        api.a(userID, key, type).a(new d_2<PlayGameResponseModel>() {
            @Override
            public void a(b_2<PlayGameResponseModel> call, d0<PlayGameResponseModel> response) {
                loading.a(false);
                if (response.a()) {

                    playGameResult.a(response.b);
                } else {
                    PlayGameResponseModel serverResponse = new PlayGameResponseModel();
                    serverResponse.status = false;
                    serverResponse.message = response.b();

                }
            }

            @Override
            public void a(b_2<PlayGameResponseModel> call, Throwable t) {
                loading.a(false);
                PlayGameResponseModel serverResponse = new PlayGameResponseModel();
                serverResponse.status = false;
                serverResponse.message = t.getMessage();

            }
        });
    }

    public q<Boolean> getLoading() {
        return loading;
    }

    public q<PlayGameResponseModel> getPlayGameResult() {
        return playGameResult;
    }

    public q<StorePointResponseModel> getStorePointResult() {
        return storePointResult;
    }

    public q<StorePointResponseModel> getRedeemResult() {
        return redeemResult;
    }
}
