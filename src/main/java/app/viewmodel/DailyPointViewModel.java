/*
 * Fetches four kinds of daily-point data from QuizApi through Retrofit and exposes each result as
 * its own LiveData for observers. Each load method sets the shared loading flag true, enqueues its
 * request asynchronously, then clears loading in whichever callback runs before it publishes
 * anything. Results arrive through postValue, so a method returns at once and observers see a new
 * value only after its request completes. Observers therefore read results from the getters, never
 * from a load method's return.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.AvailableDailyPointResponse;
import com.fensanor.quizworld.model.DailyPointResponse;
import com.fensanor.quizworld.model.PointedUserListResponse;
import com.fensanor.quizworld.model.TopUserPointResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class DailyPointViewModel extends ViewModel {


    /**
     * One flag shared by all four load methods. Each call sets it true when it starts and false
     * when its own callback runs, with no count of requests still pending.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Built once in the constructor. It is public and not final, so a caller may replace it before
     * any load runs.
     */
    public QuizApi api;

    /**
     * Each of these four fields holds the last body delivered for its request and has no value
     * until the first successful response.
     */
    public MutableLiveData<AvailableDailyPointResponse> availableDailyPoint = new MutableLiveData<>();
    public MutableLiveData<DailyPointResponse> dailyPoint = new MutableLiveData<>();
    public MutableLiveData<TopUserPointResponse> topUserPoint = new MutableLiveData<>();
    public MutableLiveData<PointedUserListResponse> pointedUserList = new MutableLiveData<>();

    public DailyPointViewModel() {
        // Retrofit.create returns an implementation of the QuizApi interface whose methods return
        // Call objects; nothing is sent until enqueue is called.
        api = new ApiClient().getRetrofit().create(QuizApi.class);


    }

    /**
     * availableDailyPoint changes only on a response that passes response.isSuccessful(); any other outcome
     * only resets loading.
     */
    public void loadAvailableDailyPoint(int userID) {
        loading.postValue(true);
        // enqueue returns at once and the callback fires later, so availableDailyPoint still holds
        // its previous value when this method returns.
        api.getAvailableDailyReward(userID).enqueue(new Callback<AvailableDailyPointResponse>() {
            @Override
            public void onResponse(Call<AvailableDailyPointResponse> call, Response<AvailableDailyPointResponse> response) {
                // loading is cleared before the status check, so it resets for error statuses as
                // well.
                loading.postValue(false);
                if (response.isSuccessful()) {
                    // postValue hands the body to the main thread; if two posts land before it
                    // runs, observers see only the later one.
                    availableDailyPoint.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<AvailableDailyPointResponse> call, Throwable t) {
                loading.postValue(false);
            }
        });
    }


    /**
     * page goes straight to getTopUsers with no range check. A non-successful status or a failure
     * only resets loading and leaves topUserPoint as it was.
     */
    public void loadTopUserPoint(int page) {
        loading.postValue(true);
        api.getTopUsers(page).enqueue(new Callback<TopUserPointResponse>() {
            @Override
            public void onResponse(Call<TopUserPointResponse> call, Response<TopUserPointResponse> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    topUserPoint.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<TopUserPointResponse> call, Throwable t) {
                loading.postValue(false);
            }
        });

    }

    /**
     * page and orderBy are sent together; topUserPoint and pointedUserList are separate results and
     * do not overwrite each other.
     */
    public void loadPointedUserList(int page, int orderBy) {
        loading.postValue(true);
        api.getPointedUserList(page, orderBy).enqueue(new Callback<PointedUserListResponse>() {
            @Override
            public void onResponse(Call<PointedUserListResponse> call, Response<PointedUserListResponse> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    pointedUserList.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<PointedUserListResponse> call, Throwable t) {
                loading.postValue(false);
            }
        });
    }

    /**
     * This is the only load here that publishes an error result: a response that fails
     * response.isSuccessful() yields status false with the text from response.message(). A transport failure
     * publishes nothing.
     */
    public void loadDailyPoint(int userID) {
        loading.postValue(true);
        api.getDailyPoint(userID).enqueue(new Callback<DailyPointResponse>() {
            @Override
            public void onResponse(Call<DailyPointResponse> call, Response<DailyPointResponse> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    dailyPoint.postValue(response.body());
                } else {
                    // Only status and message are set on this object, so an observer should check
                    // status before reading any other field.
                    DailyPointResponse errorResponse = new DailyPointResponse();
                    errorResponse.status = false;
                    // response.message() is the reason text from the HTTP status line, not any
                    // error body the server sent.
                    errorResponse.message = response.message();
                    dailyPoint.postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<DailyPointResponse> call, Throwable t) {
                // An observer of dailyPoint gets no callback in this case and sees only loading
                // turn false.
                loading.postValue(false);
            }
        });
    }


    /**
     * Each getter returns the mutable field itself, so code holding it can post values as well as
     * observe.
     */
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<AvailableDailyPointResponse> getAvailableDailyPoint() {
        return availableDailyPoint;
    }

    public MutableLiveData<DailyPointResponse> getDailyPoint() {
        return dailyPoint;
    }

    public MutableLiveData<TopUserPointResponse> getTopUserPoint() {
        return topUserPoint;
    }

    public MutableLiveData<PointedUserListResponse> getPointedUserList() {
        return pointedUserList;
    }
}
