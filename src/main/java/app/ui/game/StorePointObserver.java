/*
 * Handles the result of storing the player's points after a quiz. On success it saves the returned
 * point total to the shared preferences file when a user came back, then finishes the quiz
 * activity and opens the result screen with the five scores under keys q1 to q5 and the level
 * title. On failure it shows the server message in a short toast and leaves the activity open for
 * another try.
 */
package app.ui.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.ui.ResultActivity;
import com.fensanor.quizworld.ui.v17.QuizActivity;

public class StorePointObserver implements Observer {
    public final QuizActivity activity;

    public StorePointObserver(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        StorePointResponseModel model=(StorePointResponseModel)o;
        if (model.status){
            if(model.value != null){
                UserModel user=model.value;
                SharedPreferences.Editor editor=activity.getApplicationContext().getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE).edit();
                editor.putInt("point",user.point);
                // commit writes synchronously, so the new total is saved before the activity moves
                // on.
                editor.commit();
            }
            // finish only marks the activity to close; its fields and views can still be read, so
            // the bundle below is built from them afterwards.
            activity.finish();
            Bundle b=new Bundle();
            b.putInt("q1",activity.score1);
            b.putInt("q2",activity.score2);
            b.putInt("q3",activity.score3);
            b.putInt("q4",activity.score4);
            b.putInt("q5",activity.score5);
            b.putString("level",activity.levelText.getText().toString());
            activity.startActivity(new Intent(activity, ResultActivity.class).putExtras(b));
        }else {
            Toast.makeText(activity,model.message+" Try Again",Toast.LENGTH_SHORT).show();
        }
    }
}
