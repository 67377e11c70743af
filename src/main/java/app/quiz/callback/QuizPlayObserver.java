/*
 * Receives the PlayGameResponseModel for starting a level. On success it copies the level id and
 * title into QuizActivity, appends the level's questions to activity.questions and shows question
 * 0. On failure it shows a dialog with the response message, and that dialog's OK button finishes
 * the activity through QuizFinishDialogListener.
 */
package app.quiz.callback;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.Observer;

import com.fensanor.quizworld.model.Level;
import com.fensanor.quizworld.model.PlayGameResponseModel;
import com.fensanor.quizworld.ui.QuizActivity;

public class QuizPlayObserver implements Observer {
    public final QuizActivity activity;

    public QuizPlayObserver(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {

        PlayGameResponseModel responseModel=(PlayGameResponseModel)o;
        if(responseModel.status)
        {
            //success

            //set level
            Level level=responseModel.value;

            activity.levelId=level.level_id;


            //update level ui
            activity.levelTextView.setText(level.title+"");
            //add question to dataset
            activity.questions.addAll(level.question);

            //show the first question
            activity.showQuestion(0);

        }
        else
        {
            //show message
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(responseModel.message);
            // Because setCancelable(false) is set below, OK is the only way to leave the dialog,
            // and that button finishes the activity.
            QuizFinishDialogListener listener = new QuizFinishDialogListener(this);
            builder.setNegativeButton("OK", listener);
            builder.setCancelable(false);
            builder.show();
        }

    }
}
