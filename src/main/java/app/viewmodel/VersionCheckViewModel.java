/*
 * Checks the app version with the server and, on a successful HTTP status, caches two things from
 * the response in separate private SharedPreferences files. One file holds ad unit settings as
 * JSON strings, the other UI text strings plus two integer counts. Each file is cleared before
 * writing, so after a success it holds only the keys written here. The body is posted to
 * versionCheckResult only after both commits; a non-successful status or a failure instead posts a
 * new VersionCheckResponse with status "fail". changeLanguage runs the same path with another
 * language.
 */
package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import app.api.QuizApi;

import com.google.gson.Gson;

import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.VersionCheckResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class VersionCheckViewModel extends ViewModel {


    /**
     * Set true when checkVersion starts and false in either callback.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public QuizApi api;

    /**
     * Receives either the server body or a new response built with status "fail".
     */
    public MutableLiveData<VersionCheckResponse> versionCheckResult = new MutableLiveData<>();

    public VersionCheckViewModel() {
        api = new ApiClient().getRetrofit().create(QuizApi.class);
    }


    /**
     * context must stay usable until the callback runs, because both preference files are opened
     * from it there.
     */
    public void checkVersion(String language, final Context context) {
        loading.postValue(true);
        // The fixed "1.8" is always sent first, ahead of the caller's language.
        api.checkVersion("1.8", language).enqueue(new Callback<VersionCheckResponse>() {
            @Override
            public void onResponse(Call<VersionCheckResponse> call, Response<VersionCheckResponse> response) {
                loading.postValue(false);
                if (response.isSuccessful()) {
                    // Cache the ad unit settings as JSON
                    AdsModel ads = response.body().ads;
                    SharedPreferences.Editor editor = context.getSharedPreferences("luckysharedataAdsssquizz", Context.MODE_PRIVATE).edit();
                    // SharedPreferences applies clear() before the puts when commit runs, whatever
                    // the call order, so only the four ad keys remain.
                    editor.clear();
                    // A new Gson instance is built for every successful response.
                    Gson gson = new Gson();
                    editor.putString("banner", gson.toJson(ads.banner));
                    editor.putString("inter", gson.toJson(ads.inter));
                    editor.putString("reward", gson.toJson(ads.reward));
                    // The nativeModel field is stored under the key "native", so the key and the
                    // field name differ.
                    editor.putString("native",gson.toJson(ads.nativeModel));
                    // The ad file is written synchronously before the string file is opened.
                    editor.commit();
                    // Cache the server-provided UI strings
                    StringResModel s = response.body().stringresource;
                    SharedPreferences.Editor editor1 = context.getSharedPreferences("luckysharestringdatalucky_quizworld",Context.MODE_PRIVATE).edit();
                    // Cleared like the ad file, so any key not written below is gone after this
                    // commit.
                    editor1.clear();
                    editor1.putString("mustlogin",s.mustlogin);
                    editor1.putString("login",s.login);
                    editor1.putString("fblogin",s.fblogin);
                    editor1.putString("aboutstr",s.aboutstr);
                    editor1.putString("aboutdesc",s.aboutdesc);
                    editor1.putString("getpoint",s.getpoint);
                    editor1.putString("getpointdesc",s.getpointdesc);
                    editor1.putString("gettopup",s.gettopup);
                    editor1.putString("gettopupdesc",s.gettopupdesc);
                    editor1.putString("getstart",s.getstart);
                    editor1.putString("getnowwinners",s.getnowwinners);
                    editor1.putString("dailypointwinners",s.dailypointwinners);
                    editor1.putString("freepresentandgame",s.freepresentandgame);

                    editor1.putString("getnow",s.getnow);
                    editor1.putString("getnowavailable",s.getnowavailable);
                    editor1.putString("getnowdailycount",s.getnowdailycount);

                    editor1.putString("dailyspin",s.dailyspin);
                    editor1.putString("dailyspinavailable",s.dailyspinavailable);
                    editor1.putString("dailyspincount",s.dailyspincount);

                    editor1.putString("dailypointwinner",s.dailypointwinner);
                    editor1.putString("yourdaily",s.yourdaily);
                    editor1.putString("time",s.time);
                    editor1.putString("iknow",s.iknow);
                    editor1.putString("pointstr",s.pointstr);

                    editor1.putString("youraccount",s.youraccount);
                    editor1.putString("yourtopup",s.yourtopup);
                    editor1.putString("usenow",s.usenow);

                    editor1.putString("newstr",s.newstr);
                    editor1.putString("old",s.old);

                    editor1.putString("clicktolucky",s.clicktolucky);
                    editor1.putString("playnow",s.playnow);
                    editor1.putString("congratulation",s.congratulation);
                    editor1.putString("sharetofacebook",s.sharetofacebook);

                    editor1.putString("guess",s.guess);
                    editor1.putString("bydate",s.bydate);
                    editor1.putString("bypoint",s.bypoint);

                    editor1.putString("mainwish",s.mainwish);
                    editor1.putString("toppointuserdesc",s.toppointuserdesc);
                    editor1.putString("nextlevel",s.nextlevel);
                    editor1.putString("selectanswer",s.selectanswer);
                    editor1.putString("exit",s.exit);

                    editor1.putString("ruaccept",s.ruaccept);
                    editor1.putString("needtowatch",s.needtowatch);
                    editor1.putString("watchnow",s.watchnow);

                    editor1.putString("ruacceptv2",s.ruacceptv2);
                    editor1.putString("needtowatchv2",s.needtowatchv2);
                    editor1.putString("watchnowv2",s.watchnowv2);

                    // These two counts are stored with putInt; reading them with getString would
                    // throw ClassCastException.
                    editor1.putInt("rewardpercount",s.rewardpercount);
                    editor1.putInt("interpercount",s.interpercount);

                    editor1.putString("freetitle",s.freetitle);
                    editor1.putString("freebody",s.freebody);
                    editor1.putString("freepointstr",s.freepointstr);
                    editor1.putString("announce",s.announce);

                    editor1.putString("adsdesc",s.adsdesc);
                    editor1.putString("quizzgamestr",s.quizzgamestr);
                    editor1.putString("quizzgamedailycount",s.quizzgamedailycount);

                    editor1.putString("findimgtitle",s.findimgtitle);
                    editor1.putString("findimgdesc",s.findimgdesc);
                    editor1.putString("findimgcheck",s.findimgcheck);
                    editor1.putString("canlosepoint",s.canlosepoint);
                    editor1.putString("showhint",s.showhint);
                    // A single commit writes every string key at once, so readers never see a
                    // half-updated file.
                    editor1.commit();
                    // Posted only after both commits, so an observer that reads either file when
                    // this value arrives sees the new contents.
                    getVersionCheckResult().postValue(response.body());
                } else {
                    VersionCheckResponse errorResponse = new VersionCheckResponse();
                    // status is the string "fail" here, and the message "Try Again" has no
                    // trailing period, while the failure branch uses "Try Again.", so the two
                    // cases differ by that character.
                    errorResponse.status = "fail";
                    errorResponse.message = "Try Again";

                    getVersionCheckResult().postValue(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<VersionCheckResponse> call, Throwable t) {
                // Neither preference file is touched on failure, so ads and strings cached earlier
                // stay in place.
                loading.postValue(false);
                VersionCheckResponse errorResponse = new VersionCheckResponse();
                errorResponse.status = "fail";
                errorResponse.message = "Try Again.";
                getVersionCheckResult().postValue(errorResponse);
            }
        });
    }

    /**
     * Runs the version check in the language just chosen.
     */
    public void changeLanguage(String lang, Context context) {
        // lang is passed straight to checkVersion and not kept anywhere in this class.
        checkVersion(lang, context);
    }

    /**
     * Returns the mutable field itself, so a holder can post to it as well as observe it.
     */
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<VersionCheckResponse> getVersionCheckResult() {
        return versionCheckResult;
    }
}
