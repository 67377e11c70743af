/*
 * Runs the find-image game requests against QuizApi and publishes each outcome through LiveData.
 * buyStorePoint and findImageGame post a result for every outcome, building a model with status
 * false when the HTTP status is not successful or the call fails, and both toggle the shared
 * loading flag. checkCanPlay posts only successful bodies. buyStorePoint also overwrites the
 * cached point balance in a private SharedPreferences file, and every request sends lmu_id and
 * password from the given UserModel.
 */
package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.CanPlayResponseModel;
import com.fensanor.quizworld.model.FindImageGameResponseModel;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.UserModel;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class GamePointViewModel extends ViewModel {


    /**
     * Shared by buyStorePoint and findImageGame; checkCanPlay leaves it alone.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public QuizApi api;
    public MutableLiveData<FindImageGameResponseModel> findImageResult = new MutableLiveData<>();

    public MutableLiveData<StorePointResponseModel> storePointResult = new MutableLiveData<>();
    public MutableLiveData<CanPlayResponseModel> canPlayResult = new MutableLiveData<>();

    public GamePointViewModel() {
        api = new ApiClient().getRetrofit().create(QuizApi.class);
    }

    /**
     * The arguments are reordered for the request: language and gameId are sent before point.
     * context is held by the callback until the request ends.
     */
    public void buyStorePoint(final Context context,UserModel user, int point, String language, int gameId) {
        loading.postValue(true);
        api.storeFindImageGamePoint(user.lmu_id, user.password, language, gameId, point).enqueue(new Callback<StorePointResponseModel>() {
            @Override
            public void onResponse(Call<StorePointResponseModel> call, Response<StorePointResponseModel> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    // The cached balance is written only when the response passes response.isSuccessful() and
                    // the body also reports status true.
                    if (response.body().status) {
                        // Keep the locally cached point balance in sync
                        SharedPreferences.Editor editor = context.getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE).edit();
                        // Overwrites any earlier value under "point" with the body's value.point
                        // rather than adding to it.
                        editor.putInt("point",response.body().value.point);
                        // commit writes synchronously before storePointResult is posted, so an
                        // observer reading the preference after the post sees the new value.
                        editor.commit();

                    }

                    // Posted even when status is false, so observers also get the server's own
                    // message in that case.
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
                // t.getMessage() may be null, so message can be null here; findImageGame instead
                // appends "" and stores the text "null".
                errorResponse.message = t.getMessage();
                storePointResult.postValue(errorResponse);
            }
        });
    }

    /**
     * This call does not touch loading. canPlayResult changes only on a response that passes
     * response.isSuccessful(); otherwise it keeps its last value.
     */
    public void checkCanPlay(UserModel user){
        api.canPlayNowGame(user.lmu_id,user.password).enqueue(new Callback<CanPlayResponseModel>() {
            @Override
            public void onResponse(Call<CanPlayResponseModel> call, Response<CanPlayResponseModel> response) {
                if(response.isSuccessful()){
                    canPlayResult.postValue(response.body());
                }
            }

            // With nothing posted, a caller waiting on canPlayResult gets no callback after a
            // failure.
            @Override
            public void onFailure(Call<CanPlayResponseModel> call, Throwable t) {

            }
        });
    }

    public void findImageGame(UserModel user, String language) {
        loading.postValue(true);
        // Error results below use FindImageGameResponseModel's two-argument constructor with false
        // and a string.
        api.playFindImageGame(user.lmu_id, user.password, language).enqueue(new Callback<FindImageGameResponseModel>() {
            @Override
            public void onResponse(Call<FindImageGameResponseModel> call, Response<FindImageGameResponseModel> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    findImageResult.postValue(response.body());
                } else {
                    // Appending "" turns a null message into the text "null", so the second
                    // argument is never null.
                    findImageResult.postValue(new FindImageGameResponseModel(false, response.message() + ""));
                }
            }

            @Override
            public void onFailure(Call<FindImageGameResponseModel> call, Throwable t) {
                loading.postValue(false);
                findImageResult.postValue(new FindImageGameResponseModel(false, t.getMessage() + ""));
            }
        });
    }

    /**
     * These getters return the mutable fields themselves, so a holder can both observe and post.
     */
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<StorePointResponseModel> getStorePointResult() {
        return storePointResult;
    }

    public MutableLiveData<CanPlayResponseModel> getCanPlayResult() {
        return canPlayResult;
    }

    public MutableLiveData<FindImageGameResponseModel> getFindImageResult() {
        return findImageResult;
    }
}
