/*
 * Shows the activity's loading dialog when the observed value is true and dismisses it when false;
 * a null value throws when it is unboxed.
 */
package app.ui.game;

import androidx.lifecycle.Observer;

import com.fensanor.quizworld.ui.v17.QuizActivity;

public class PointDialogObserver implements Observer {
    public final QuizActivity activity;

    public PointDialogObserver(QuizActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(Object o) {
        boolean showLoading=(Boolean)o;
        if (showLoading){
            activity.loadingDialog.show();
        }else {
            activity.loadingDialog.dismiss();
        }
    }
}
