/*
 * Handles the StorePointResponseModel returned after a quiz ends. On success it saves the user's
 * point total, when present, to the private preferences file luckysharedata_quizz. It then closes
 * QuizActivity and opens ResultActivity, passing score1 to score5 as q1 to q5 and the level title
 * as level. On failure it shows a short toast and leaves the quiz open.
 */
package app.quiz.callback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.ui.QuizActivity;
import com.fensanor.quizworld.ui.ResultActivity;

public class QuizResultObserver implements Observer {
    public final QuizActivity activity;

    public QuizResultObserver(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        StorePointResponseModel responseModel=(StorePointResponseModel)o;
        if(responseModel.status)
        {
            //point stored
            if(responseModel.value != null) {
                //get current point
                UserModel userModel=responseModel.value;
                //store point in local storage
                SharedPreferences sharedPref = activity.getApplicationContext().getSharedPreferences(
                        "luckysharedata_quizz", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("point", userModel.point);
                // commit() writes synchronously, so the new point is stored before the result
                // screen is started.
                editor.commit();
            }
            //show result
            activity.finish();
            // The bundle is still built from the activity's fields after finish(), because finish
            // only schedules the close and the fields stay readable here.
            Bundle bundle=new Bundle();
            bundle.putInt("q1", activity.score1);
            bundle.putInt("q2", activity.score2);
            bundle.putInt("q3", activity.score3);
            bundle.putInt("q4", activity.score4);
            bundle.putInt("q5", activity.score5);
            bundle.putString("level", activity.levelTextView.getText().toString());


            //move to result activity
            activity.startActivity(new Intent(activity, ResultActivity.class).putExtras(bundle));

        } else {
            // On failure the response message is shown with "Try Again" appended, and nothing is
            // stored.
            Toast.makeText(activity, responseModel.message+" Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
