/*
 * Click handler that dismisses TopUserPointActivity's adDialog and then finishes the activity, so
 * the dialog is closed before its window goes away.
 */
package app.quiz.callback;

import android.view.View;

import com.fensanor.quizworld.ui.TopUserPointActivity;

public class TopUserPointDismissListener implements View.OnClickListener {
    public final TopUserPointActivity activity;
    public TopUserPointDismissListener(TopUserPointActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.adDialog.dismiss();
        activity.finish();
    }
}
