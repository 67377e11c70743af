/*
 * Logs a user in against the quiz API and reports through two LiveData fields: loading, true while
 * a request runs, and loginResult, which receives one LoginCheck per call. A blank phone or
 * password skips the network and reports failure at once. On a successful answer the user's phone,
 * password, name, Facebook id, points, id and point expiry are written to the same shared
 * preferences file that StorePointObserver updates.
 */
package app.ui.login;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.LoginCheck;
import com.fensanor.quizworld.model.LoginResponse;
import com.fensanor.quizworld.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends ViewModel {
    /**
     * Each view model instance builds its own Retrofit service.
     */
    public QuizApi apiService= new ApiClient().getRetrofit().create(QuizApi.class);

    public MutableLiveData<Boolean> loading=new MutableLiveData<>();
    public MutableLiveData<LoginCheck> loginResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<LoginCheck> getLoginResult() {
        return loginResult;
    }


    /**
     * The callback holds context until the request ends and uses it only to reach shared
     * preferences; name is passed to the API unchanged.
     */
    public void login(String phone,String password,Context context,String name){
        getLoading().postValue(true);
        LoginCheck loginCheck=new LoginCheck();
        boolean hasPhone=true;
        boolean hasPassword=true;
        List<String> errors=new ArrayList<>();

        // Only the empty string fails this check; a null phone or password would throw here. The
        // errors list stays empty on every path, since nothing is ever added to it.
        if (phone.equals("")){
            loginCheck.errors=errors;
            hasPhone=false;
        }



        if (password.equals("")){
            loginCheck.errors=errors;
            hasPassword=false;
        }

        // Both flags are already computed, so the non-short-circuit & gives the same result as &&;
        // e.g. phone "" and password "x" give false and take the "Something Wrong" branch.
        boolean bothGiven=hasPhone&hasPassword;

        if (bothGiven){
            apiService.loginLuckyManager(phone,password,name).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // Loading is cleared on every response before the body is examined.
                    getLoading().postValue(false);

                    // Only HTTP 200 counts as an answer; any other code, including other 2xx
                    // codes, takes the Try Again branch, whose message joins the texts with no
                    // space, e.g. a 404 gives "Try AgainNot Found".
                    if (response.raw().code()==200){


                        if (response.body().status){
                            loginCheck.status=true;
                            loginCheck.message="Login Success";
                            // The password the user typed is copied into the returned model, so
                            // the value stored below is the local one, not anything the server
                            // sent.
                            response.body().value.password=password;
                            UserModel user=response.body().value;
                            SharedPreferences.Editor editor=context.getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE).edit();
                            editor.putString("phone",user.lmu_phone);
                            editor.putString("password",user.password);
                            editor.putString("lmu_name",user.lmu_name);
                            editor.putString("facebook_id",user.facebook_id);
                            editor.putInt("point",user.point);
                            // When lmu_id is 0 the user's id is stored under the same key instead;
                            // e.g. id 42 with lmu_id 0 stores 42.
                            if (user.lmu_id==0){
                                editor.putInt("lmu_id",user.id);
                            }else {
                                editor.putInt("lmu_id",user.lmu_id);
                            }
                            editor.putString("point_expire_date",user.point_expire_date);
                            // commit writes synchronously, so the preferences are saved before
                            // loginResult is posted below.
                            editor.commit();
                        }else {
                            loginCheck.status=false;
                            loginCheck.message=response.body().message;
                            loginCheck.errors=errors;
                        }
                    }else {
                        loginCheck.status=false;
                        loginCheck.message= "Try Again" + response.message();
                        loginCheck.errors=errors;
                    }
                    // Both the accepted and the rejected answer post exactly once here, after
                    // loading was already set false.
                    loginResult.postValue(loginCheck);

                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    loginCheck.status=false;
                    loginCheck.message="Fail! Please Try Again";
                    loginCheck.errors=errors;
                    loginResult.postValue(loginCheck);
                    // Here the result is posted before loading is cleared, the reverse of the
                    // order in onResponse.
                    getLoading().postValue(false);
                }
            });
        }else {
            // Reaching this branch needs at least one blank field, so errors was already set to
            // the empty list by the checks above.
            loginCheck.status=false;
            loginCheck.message="Something Wrong";
            loginResult.postValue(loginCheck);
            getLoading().postValue(false);
        }
    }
}
