/*
 * Mirrors a Boolean loading flag onto QuizActivity.loadingDialog: true shows the dialog, false
 * dismisses it.
 */
package app.quiz.callback;

import androidx.lifecycle.Observer;

import com.fensanor.quizworld.ui.QuizActivity;

public class QuizLoadingObserver implements Observer {
    public final QuizActivity activity;

    public QuizLoadingObserver(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // The cast expects a non-null Boolean; a null value would fail when unboxed.
        boolean loading=(boolean)o;
        if(loading)
            activity.loadingDialog.show();
        else activity.loadingDialog.dismiss();
    }
}
