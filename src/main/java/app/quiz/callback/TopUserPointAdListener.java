package app.quiz.callback;

import com.fensanor.quizworld.ui.TopUserPointActivity;

public class TopUserPointAdListener extends com.google.android.gms.ads.AdListener {

    public final TopUserPointActivity activity;

    public TopUserPointAdListener(TopUserPointActivity activity) {
        this.activity = activity;
    }

    /**
     * adShowing ends false after onAdFailedToLoad(int) and true after onAdLoaded(), following the
     * last callback.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adShowing = false;
    }

    @Override
    public void onAdLoaded() {
        activity.adShowing = true;
    }
}
