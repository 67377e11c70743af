package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import b.q.q;
import b.q.x;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.CanPlayResponseModel;
import com.fensanor.quizworld.model.FindImageGameResponseModel;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.UserModel;

import l.b_2;
import l.d0;
import l.d_2;

/**
 * Holds the state for point purchases, play checks and the find-image game. One loading flag is
 * shared by buyStorePoint and findImageGame, so with both running the first callback to finish
 * clears it for both.
 */
public class GamePointViewModel extends x {


    public q<Boolean> loading = new q<>();
    public QuizApi api;
    public q<FindImageGameResponseModel> findImageResult = new q<>();

    public q<StorePointResponseModel> storePointResult = new q<>();
    public q<CanPlayResponseModel> canPlayResult = new q<>();

    public GamePointViewModel() {
        // Each instance builds its own api from a new ApiClient; no client is shared between view
        // models.
        api = new ApiClient().getRetrofit().a(QuizApi.class);
    }

    public void buyStorePoint(final Context context,UserModel user, int packageID, String usedDevice, int usedLog) {
        loading.a(true);
        // The credentials come straight from the UserModel and are sent as given.
        api.a(user.lmu_id, user.password, usedDevice, usedLog, packageID).a(new d_2<StorePointResponseModel>() {
            @Override
            public void a(b_2<StorePointResponseModel> call, d0<StorePointResponseModel> response) {
                loading.a(false);
                if (response.a()) {
                    // The cached balance is written only when the response passes response.a() and
                    // the body also reports status true.
                    if (response.b.status) {
                        // Keep the locally cached point balance in sync
                        SharedPreferences.Editor editor = context.getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE).edit();
                        editor.putInt("point",response.b.value.point);
                        // commit() writes synchronously, so the new balance is on disk before
                        // storePointResult is updated and observers reading preferences see it.
                        editor.commit();

                    }

                    storePointResult.a(response.b);
                } else {
                    // Error results carry only status and message; value stays unset, so observers
                    // must check status before reading value.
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
                // getMessage() may return null, so message can be null here.
                serverResponse.message = t.getMessage();
                storePointResult.a(serverResponse);
            }
        });
    }

    /**
     * This call does not touch loading. canPlayResult changes only on a response that passes
     * response.a(); otherwise it keeps its last value.
     */
    public void checkCanPlay(UserModel user){
        api.a(user.lmu_id,user.password).a(new d_2<CanPlayResponseModel>() {
            @Override
            public void a(b_2<CanPlayResponseModel> call, d0<CanPlayResponseModel> response) {
                if(response.a()){
                    canPlayResult.a(response.b);
                }
            }

            @Override
            public void a(b_2<CanPlayResponseModel> call, Throwable t) {

            }
        });
    }

    public void findImageGame(UserModel user, String gameID) {
        loading.a(true);
        api.b(user.lmu_id, user.password, gameID).a(new d_2<FindImageGameResponseModel>() {
            @Override
            public void a(b_2<FindImageGameResponseModel> call, d0<FindImageGameResponseModel> response) {
                loading.a(false);
                if (response.a()) {
                    findImageResult.a(response.b);
                } else {
                    // Appending "" turns a null message into the text "null" rather than passing
                    // null to the constructor.
                    findImageResult.a(new FindImageGameResponseModel(false, response.b() + ""));
                }
            }

            @Override
            public void a(b_2<FindImageGameResponseModel> call, Throwable t) {
                loading.a(false);
                // A Throwable with no message gives the text "null".
                findImageResult.a(new FindImageGameResponseModel(false, t.getMessage() + ""));
            }
        });
    }

    public q<Boolean> getLoading() {
        return loading;
    }

    public q<StorePointResponseModel> getStorePointResult() {
        return storePointResult;
    }

    public q<CanPlayResponseModel> getCanPlayResult() {
        return canPlayResult;
    }

    public q<FindImageGameResponseModel> getFindImageResult() {
        return findImageResult;
    }
}
