/*
 * Sends quiz-play and point requests to QuizApi and publishes each outcome on one of three result
 * LiveData. Every method sets the shared loading flag true, enqueues its request, then clears
 * loading in whichever callback runs and posts either the body or a new model with status false
 * and a message. submitStorePoint and exchangePoint both post to storePointResult, and playGame
 * and joinGame both post to playGameResult, so the value alone does not show which call produced
 * it. redeemPoint alone uses redeemResult, and it also caches the returned point balance in
 * SharedPreferences.
 */
package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.PlayGameResponseModel;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.UserModel;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class PlayGameViewModel extends ViewModel {



    /**
     * Created once in the constructor and used by all five request methods.
     */
    public QuizApi api;
    /**
     * One flag for every request here. Each call sets it true and its own callback sets it false,
     * so with two calls in flight it turns false when the first one finishes.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Written by submitStorePoint and exchangePoint, in the order their callbacks run.
     */
    public MutableLiveData<StorePointResponseModel> storePointResult = new MutableLiveData<>();
    /**
     * Written by playGame and joinGame.
     */
    public MutableLiveData<PlayGameResponseModel> playGameResult = new MutableLiveData<>();
    /**
     * Written only by redeemPoint, so its results never mix with storePointResult even though the
     * model type is the same.
     */
    public MutableLiveData<StorePointResponseModel> redeemResult = new MutableLiveData<>();

    public PlayGameViewModel() {
        api = new ApiClient().getRetrofit().create(QuizApi.class);
    }

    /**
     * point and levelId are sent unchecked; a zero or negative point goes to the server as given.
     */
    public void submitStorePoint(int userID, String password, int point, int levelId) {
        loading.postValue(true);
        // storePlayPoint is a different request from the three-argument playQuizGame used by
        // joinGame.
        api.storePlayPoint(userID, password, point, levelId).enqueue(new Callback<StorePointResponseModel>() {
            @Override
            public void onResponse(Call<StorePointResponseModel> call, Response<StorePointResponseModel> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    storePointResult.postValue(response.body());
                } else {
                    StorePointResponseModel errorResponse = new StorePointResponseModel();
                    errorResponse.status = false;
                    // response.message() is the reason text from the HTTP status line; any error
                    // body the server sent is not read.
                    errorResponse.message = response.message();
                    storePointResult.postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<StorePointResponseModel> call, Throwable t) {
                loading.postValue(false);
                StorePointResponseModel errorResponse = new StorePointResponseModel();
                errorResponse.status = false;
                // A Throwable may carry no message, so message can be null here.
                errorResponse.message = t.getMessage();
                storePointResult.postValue(errorResponse);
            }
        });
    }

    /**
     * context is used only to reach SharedPreferences, and only when the response is successful
     * and status is true.
     */
    public void redeemPoint(int userID, String password, Context context) {
        loading.postValue(true);
        api.storeFreePoint(userID, password).enqueue(new Callback<StorePointResponseModel>() {
            @Override
            public void onResponse(Call<StorePointResponseModel> call, Response<StorePointResponseModel> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    // The balance is cached only for a response that passes response.isSuccessful() and has
                    // status true. The file and key match GamePointViewModel.buyStorePoint.
                    if (response.body().status) {
                        // Keep the locally cached point balance in sync
                        SharedPreferences.Editor editor = context.getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE).edit();
                        // Overwrites the cached "point" value with the server's value.point
                        // instead of adding to it.
                        editor.putInt("point",response.body().value.point);
                        // commit runs synchronously before redeemResult is posted, so an observer
                        // reading the preference after the post sees the new balance.
                        editor.commit();

                    }
                    // Posted even when status is false, so observers receive the server's message
                    // too.
                    redeemResult.postValue(response.body());
                } else {
                    StorePointResponseModel errorResponse = new StorePointResponseModel();
                    errorResponse.status = false;
                    errorResponse.message = response.message();
                    redeemResult.postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<StorePointResponseModel> call, Throwable t) {
                loading.postValue(false);
                StorePointResponseModel errorResponse = new StorePointResponseModel();
                errorResponse.status = false;
                errorResponse.message = t.getMessage();
                redeemResult.postValue(errorResponse);
            }
        });
    }

    /**
     * Posts to playGameResult like joinGame, so an observer cannot tell from the value which of
     * the two ran.
     */
    public void playGame(int userID, String password, String language) {
        loading.postValue(true);
        api.playGame(userID, password, language).enqueue(new Callback<PlayGameResponseModel>() {
            @Override
            public void onResponse(Call<PlayGameResponseModel> call, Response<PlayGameResponseModel> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    playGameResult.postValue(response.body());
                } else {
                    PlayGameResponseModel errorResponse = new PlayGameResponseModel();
                    errorResponse.status = false;
                    errorResponse.message = response.message();
                    playGameResult.postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<PlayGameResponseModel> call, Throwable t) {
                loading.postValue(false);
                // Each outcome posts a new model object, so no earlier result is changed in place.
                PlayGameResponseModel errorResponse = new PlayGameResponseModel();
                errorResponse.status = false;
                errorResponse.message = t.getMessage();
                playGameResult.postValue(errorResponse);
            }
        });
    }

    /**
     * Same parameters as submitStorePoint but goes to storePlayPointQuiz; the result still lands in
     * storePointResult.
     */
    public void exchangePoint(int userID, String password, int point, int levelId) {
        loading.postValue(true);
        // storePlayPointQuiz is a different request from the two-argument storeFreePoint in
        // redeemPoint.
        api.storePlayPointQuiz(userID, password, point, levelId).enqueue(new Callback<StorePointResponseModel>() {
            @Override
            public void onResponse(Call<StorePointResponseModel> call, Response<StorePointResponseModel> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    // If submitStorePoint and this call are both in flight, observers of
                    // storePointResult see the results in the order the callbacks run.
                    storePointResult.postValue(response.body());
                } else {
                    StorePointResponseModel errorResponse = new StorePointResponseModel();
                    errorResponse.status = false;
                    errorResponse.message = response.message();
                    storePointResult.postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<StorePointResponseModel> call, Throwable t) {
                loading.postValue(false);
                StorePointResponseModel errorResponse = new StorePointResponseModel();
                errorResponse.status = false;
                errorResponse.message = t.getMessage();
                storePointResult.postValue(errorResponse);
            }
        });
    }

    /**
     * password and language are sent as given; the response has the same model as playGame.
     */
    public void joinGame(int userID, String password, String language) {
        loading.postValue(true);
        api.playQuizGame(userID, password, language).enqueue(new Callback<PlayGameResponseModel>() {
            @Override
            public void onResponse(Call<PlayGameResponseModel> call, Response<PlayGameResponseModel> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {

                    // An observer attached for playGame also receives this result, since both post
                    // to the same LiveData.
                    playGameResult.postValue(response.body());
                } else {
                    PlayGameResponseModel errorResponse = new PlayGameResponseModel();
                    errorResponse.status = false;
                    errorResponse.message = response.message();
                    playGameResult.postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<PlayGameResponseModel> call, Throwable t) {
                loading.postValue(false);
                PlayGameResponseModel errorResponse = new PlayGameResponseModel();
                errorResponse.status = false;
                errorResponse.message = t.getMessage();
                playGameResult.postValue(errorResponse);
            }
        });
    }

    /**
     * Each getter returns the mutable field itself, so a holder can post to it as well as observe
     * it.
     */
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<PlayGameResponseModel> getPlayGameResult() {
        return playGameResult;
    }

    public MutableLiveData<StorePointResponseModel> getStorePointResult() {
        return storePointResult;
    }

    public MutableLiveData<StorePointResponseModel> getRedeemResult() {
        return redeemResult;
    }
}
