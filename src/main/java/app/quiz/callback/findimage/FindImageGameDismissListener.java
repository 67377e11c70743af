/*
 * Click handler that dismisses FindImageGameResultActivity's adsDialog and then finishes the
 * activity, closing the dialog before its window is torn down.
 */
package app.quiz.callback.findimage;

import android.view.View;

import com.fensanor.quizworld.ui.V2.FindImageGameResultActivity;

public class FindImageGameDismissListener implements View.OnClickListener {
    public final FindImageGameResultActivity activity;
    public FindImageGameDismissListener(FindImageGameResultActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.adsDialog.dismiss();
        activity.finish();
    }
}
