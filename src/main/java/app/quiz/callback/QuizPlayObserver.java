package app.quiz.callback;

import androidx.appcompat.app.AlertController;

import b.q.r;

import com.fensanor.quizworld.model.Level;
import com.fensanor.quizworld.model.PlayGameResponseModel;
import com.fensanor.quizworld.ui.QuizActivity;

/**
 * On success fills QuizActivity from the returned Level; otherwise shows the message in a dialog
 * whose listener finishes the activity.
 */
public class QuizPlayObserver implements r {
    public final QuizActivity activity;

    public QuizPlayObserver(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {

        PlayGameResponseModel responseModel=(PlayGameResponseModel)o;
        if(responseModel.status)
        {
            //success

            //set level
            Level level=responseModel.value;

            activity.bonus=level.level_id;


            //update level ui
            activity.levelTextView.setText(level.title+"");
            //add question to dataset
            activity.questions.addAll(level.question);

            //show the first question
            QuizActivity.showQuestion(activity,0);

        }
        else
        {
            //show message
            b.b.k.l_2.a_2 builder = new b.b.k.l_2.a_2(activity);
            builder.a.h = responseModel.message;
            // The listener keeps this observer to reach activity when clicked.
            QuizFinishDialogListener listener = new QuizFinishDialogListener(this);
            AlertController.b_2 params = builder.a;
            params.l = "OK";
            params.n = listener;
            params.r = false;
            builder.b();
        }

    }
}
