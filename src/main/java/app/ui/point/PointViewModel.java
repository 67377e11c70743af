/*
 * Sends a reward request for a user given by Facebook id and password and reports through
 * LiveData: loading is true while the call runs, and submitResult receives one SimpleResponse per
 * call. Any non-200 code or network failure becomes a SimpleResponse with status false, so
 * observers can branch on status alone. pointResult is never posted by this class.
 */
package app.ui.point;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.Point;
import com.fensanor.quizworld.model.SimpleResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointViewModel extends ViewModel {

    public MutableLiveData<Boolean> loading=new MutableLiveData<>();
    public QuizApi apiService= new ApiClient().getRetrofit().create(QuizApi.class);
    public MutableLiveData<SimpleResponse> submitResult = new MutableLiveData<>();
    public MutableLiveData<Point> pointResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<SimpleResponse> getSubmitResult() {
        return submitResult;
    }
    public MutableLiveData<Point> getPointResult() {
        return pointResult;
    }



    public void addPoints(String facebookId,String password){
        getLoading().postValue(true);
        // The callback runs after the request finishes; loading is cleared in both onResponse and
        // onFailure.
        apiService.userLuckyReward(facebookId,password).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                getLoading().postValue(false);
                Log.d("errrrr", "onResponse: "+response.body());
                if (response.raw().code()==200){
                    // The server's body is passed on unchanged, so its own status decides success
                    // for observers.
                    getSubmitResult().postValue(response.body());
                }else {
                    SimpleResponse errorResponse=new SimpleResponse();
                    errorResponse.status=false;
                    errorResponse.message="Something wrong";
                    getSubmitResult().postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                getLoading().postValue(false);
                SimpleResponse errorResponse=new SimpleResponse();
                errorResponse.status=false;
                // Unlike the non-200 path, the message is the exception's own text, which can be
                // null.
                errorResponse.message=t.getMessage();
                getSubmitResult().postValue(errorResponse);
            }
        });
    }

}
