/*
 * Reacts to the level-load response of the quiz screen. On success it fills the activity's level
 * id, title and question list and shows the first question. On failure it shows the server message
 * in a dialog whose OK button closes the activity through ExitDialogClickListener, which reaches
 * the activity through this observer's field.
 */
package app.ui.game;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.fensanor.quizworld.model.Level;
import com.fensanor.quizworld.model.PlayGameResponseModel;
import com.fensanor.quizworld.ui.v17.QuizActivity;

public class PlayGameObserver implements Observer {
    public final QuizActivity activity;
    public PlayGameObserver(QuizActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onChanged(Object o) {
        PlayGameResponseModel model=(PlayGameResponseModel)o;



        if (model.status){
            Level level=model.value;
            // levelId takes the level id as its value.
            activity.levelId=level.level_id;
            activity.levelText.setText(level.title+"");
            // Questions are appended rather than replaced, so a second successful response would
            // add to the list already there.
            activity.questions.addAll(level.question);
            activity.showQuestion(activity,0);


        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(model.message);
            builder.setPositiveButton("OK", new ExitDialogClickListener(this));
            // Without this, back or an outside tap would close the dialog without finishing the
            // activity.
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
