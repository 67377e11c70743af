package app.quiz.callback;

import b.q.r;

import com.fensanor.quizworld.ui.QuizActivity;

public class QuizLoadingObserver implements r {
    public final QuizActivity activity;

    public QuizLoadingObserver(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        // Expects a Boolean; true shows loadingDialog, false dismisses it, and null fails on
        // unboxing.
        boolean loading=(boolean)o;
        if(loading)
            activity.loadingDialog.show();
        else activity.loadingDialog.dismiss();
    }
}
