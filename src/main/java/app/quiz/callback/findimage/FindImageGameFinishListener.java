/*
 * Dialog button handler that finishes the FindImageGameActivity held by a DialogOwner; unlike
 * QuizFinishDialogListener, it does not dismiss the dialog itself.
 */
package app.quiz.callback.findimage;

import android.content.DialogInterface;

import com.fensanor.quizworld.ui.V2.FindImageGameActivity;

public class FindImageGameFinishListener implements DialogInterface.OnClickListener {

    public final FindImageGameActivity.DialogOwner holder;


    public FindImageGameFinishListener(FindImageGameActivity.DialogOwner holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.finish();
    }
}
