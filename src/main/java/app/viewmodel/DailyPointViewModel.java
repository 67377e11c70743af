package app.viewmodel;

import b.q.q;
import b.q.x;

import app.api.ApiClient;
import app.api.QuizApi;

import com.fensanor.quizworld.model.AvailableDailyPointResponse;
import com.fensanor.quizworld.model.DailyPointResponse;
import com.fensanor.quizworld.model.PointedUserListResponse;
import com.fensanor.quizworld.model.TopUserPointResponse;

import l.b_2;
import l.d0;
import l.d_2;

/**
 * Four independent results share one loading flag, so overlapping loads clear it as soon as the
 * first one finishes.
 */
public class DailyPointViewModel extends x {


    public q<Boolean> loading = new q<>();

    public QuizApi api;

    public q<AvailableDailyPointResponse> availableDailyPoint = new q<>();
    public q<DailyPointResponse> dailyPoint = new q<>();
    public q<TopUserPointResponse> topUserPoint = new q<>();
    public q<PointedUserListResponse> pointedUserList = new q<>();

    public DailyPointViewModel() {
        // Each instance builds its own api from a new ApiClient.
        api = new ApiClient().getRetrofit().a(QuizApi.class);


    }

    /**
     * availableDailyPoint changes only on a response that passes response.a(); any other outcome
     * only resets loading.
     */
    public void loadAvailableDailyPoint(int userID) {
        loading.a(true);
        api.b(userID).a(new d_2<AvailableDailyPointResponse>() {
            @Override
            public void a(b_2<AvailableDailyPointResponse> call, d0<AvailableDailyPointResponse> response) {
                loading.a(false);
                if (response.a()) {
                    availableDailyPoint.a(response.b);
                }
            }

            @Override
            public void a(b_2<AvailableDailyPointResponse> call, Throwable t) {
                loading.a(false);
            }
        });
    }


    /**
     * page is passed through unchanged and no user is sent, so results are the same for every
     * caller.
     */
    public void loadTopUserPoint(int page) {
        loading.a(true);
        api.a(page).a(new d_2<TopUserPointResponse>() {
            @Override
            public void a(b_2<TopUserPointResponse> call, d0<TopUserPointResponse> response) {
                loading.a(false);
                if (response.a()) {
                    topUserPoint.a(response.b);
                }
            }

            @Override
            public void a(b_2<TopUserPointResponse> call, Throwable t) {
                loading.a(false);
            }
        });

    }

    /**
     * userID and page are sent together; topUserPoint and pointedUserList are separate results and
     * do not overwrite each other.
     */
    public void loadPointedUserList(int userID, int page) {
        loading.a(true);
        api.a(userID, page).a(new d_2<PointedUserListResponse>() {
            @Override
            public void a(b_2<PointedUserListResponse> call, d0<PointedUserListResponse> response) {
                loading.a(false);
                if (response.a()) {
                    pointedUserList.a(response.b);
                }
            }

            @Override
            public void a(b_2<PointedUserListResponse> call, Throwable t) {
                loading.a(false);
            }
        });
    }

    /**
     * This is the only load here that publishes an error result: a response that fails
     * response.a() yields status false with the text from response.b(). A transport failure
     * publishes nothing.
     */
    public void loadDailyPoint(int userID) {
        loading.a(true);
        api.c(userID).a(new d_2<DailyPointResponse>() {
            @Override
            public void a(b_2<DailyPointResponse> call, d0<DailyPointResponse> response) {
                loading.a(false);
                if (response.a()) {
                    dailyPoint.a(response.b);
                } else {
                    DailyPointResponse de = new DailyPointResponse();
                    de.status = false;
                    de.message = response.b();
                    dailyPoint.a(de);
                }
            }

            @Override
            public void a(b_2<DailyPointResponse> call, Throwable t) {
                loading.a(false);
            }
        });
    }


    public q<Boolean> getLoading() {
        return loading;
    }

    public q<AvailableDailyPointResponse> getAvailableDailyPoint() {
        return availableDailyPoint;
    }

    public q<DailyPointResponse> getDailyPoint() {
        return dailyPoint;
    }

    public q<TopUserPointResponse> getTopUserPoint() {
        return topUserPoint;
    }

    public q<PointedUserListResponse> getPointedUserList() {
        return pointedUserList;
    }
}
