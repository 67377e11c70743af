package app.quiz.callback;

import com.fensanor.quizworld.ui.TopUserPointActivity;

public class TopUserPointAdListener extends c.d.b.c.a.b_2 {

    public final TopUserPointActivity activity;

    public TopUserPointAdListener(TopUserPointActivity activity) {
        this.activity = activity;
    }

    /**
     * adShowing ends false after a(int) and true after d(), following the last callback.
     */
    @Override
    public void a(int errorCode) {
        activity.adShowing = false;
    }

    @Override
    public void d() {
        activity.adShowing = true;
    }
}
