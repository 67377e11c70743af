/*
 * Fetches the reward list and claims a single reward through the quiz API, each request with its
 * own LiveData pair so a screen can observe both at once. Every error, HTTP or network, becomes a
 * response object with status false and a fixed message, so observers branch on status alone. A
 * successful reward-list response also copies its about text into the static
 * AppConstants.aboutTitle, the only state this class writes outside its own fields.
 */
package app.ui.reward;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.login.AppConstants;
import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.UserRewardResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request reports on its own pair of fields: loadRewards uses simpleLoading and simpleResult,
 * and claimReward uses rewardLoading and rewardResult.
 */
public class RewardViewModel extends ViewModel {
    public MutableLiveData<Boolean> simpleLoading=new MutableLiveData<>();
    public MutableLiveData<UserRewardResponse> rewardResult = new MutableLiveData<>();
    /**
     * Each view model instance builds its own Retrofit service.
     */
    public QuizApi apiService= new ApiClient().getRetrofit().create(QuizApi.class);
    public MutableLiveData<SimpleResponse> simpleResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> rewardLoading=new MutableLiveData<>();


    /**
     * The getters return the same objects as the public fields, and the methods below use both
     * forms.
     */
    public MutableLiveData<Boolean> getSimpleLoading() {
        return simpleLoading;
    }

    public MutableLiveData<Boolean> getRewardLoading() {
        return rewardLoading;
    }

    public MutableLiveData<SimpleResponse> getSimpleResult() {
        return simpleResult;
    }

    public MutableLiveData<UserRewardResponse> getRewardResult() {
        return rewardResult;
    }




    /**
     * The API takes hasWinner before password, unlike this signature. On every outcome (200, another
     * code, or a network failure), the loading flag is passed false and exactly one result is
     * passed on.
     */
    public void loadRewards(String phone,String password,int hasWinner,int limit){
        // Loading goes true before the request is queued, so an observer sees it before any
        // result.
        getSimpleLoading().postValue(true);
        apiService.getReward(phone, hasWinner,password,limit).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                getSimpleLoading().postValue(false);
                Log.d("errrrr", "onResponse: "+response.body());
                if (response.raw().code()==200){
                    getSimpleResult().postValue(response.body());
                    // Joining with "" turns a null about into the text "null" rather than leaving
                    // aboutTitle null.
                    AppConstants.aboutTitle= response.body().about+"";
                }else {
                    SimpleResponse errorResponse=new SimpleResponse();
                    errorResponse.status=false;
                    // This text differs in case from the onFailure message, so matching on message
                    // text would treat the two as different errors.
                    errorResponse.message="Something wrong";
                    getSimpleResult().postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                getSimpleLoading().postValue(false);
                SimpleResponse errorResponse=new SimpleResponse();
                errorResponse.status=false;
                errorResponse.message="Something Wrong";
                getSimpleResult().postValue(errorResponse);
            }
        });
    }
    /**
     * Follows the same contract as loadRewards. There is always one reward result, with status false
     * on a non-200 code or a failure.
     */
    public void claimReward(String userId, int rewardId, String password, String language){
        // The field is used directly here rather than through its getter; both name the same
        // object.
        rewardLoading.postValue(true);
        // All four arguments go to getUserReward in the order they arrive.
        apiService.getUserReward(userId,rewardId,password,language).enqueue(new Callback<UserRewardResponse>() {
            @Override
            public void onResponse(Call<UserRewardResponse> call, Response<UserRewardResponse> response) {
                rewardLoading.postValue(false);
                if (response.raw().code()==200){
                    getRewardResult().postValue(response.body());

                }else {
                    // Only status and message are set on this fresh object; its other fields keep
                    // whatever the class initialises them to.
                    UserRewardResponse errorResponse=new UserRewardResponse();
                    errorResponse.status=false;
                    errorResponse.message="Something wrong";
                    getRewardResult().postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<UserRewardResponse> call, Throwable t) {
                // Loading is cleared before the error result is posted, matching the order in
                // onResponse.
                rewardLoading.postValue(false);
                UserRewardResponse errorResponse=new UserRewardResponse();
                errorResponse.status=false;
                errorResponse.message="Something Wrong";
                getRewardResult().postValue(errorResponse);
            }
        });
    }
}
