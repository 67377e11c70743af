/*
 * Button handler for QuizPlayObserver's error dialog: it dismisses the dialog, then finishes the
 * owner's QuizActivity.
 */
package app.quiz.callback;

import android.content.DialogInterface;

public class QuizFinishDialogListener implements DialogInterface.OnClickListener {

    public final QuizPlayObserver owner;

    public QuizFinishDialogListener(QuizPlayObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
