/*
 * Handles a tap on an answer option in the quiz activity, acting only while the activity's
 * answered flag is false. It plays a short click sound, records the tapped position, marks that
 * answer selected and asks the adapter to redraw so the selection shows.
 */
package app.ui.game;

import android.content.Context;
import android.media.MediaPlayer;

import quiz.adapters.AnswerAdapter;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.ui.v17.QuizActivity;

public class QuizOptionClickListener implements AnswerAdapter.OnAnswerClickListener {
    public final QuizActivity activity;

    public QuizOptionClickListener(QuizActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(int position) {
        if(!activity.answered){
            Context context=activity.getApplicationContext();
            try {
                MediaPlayer mp = MediaPlayer.create(context, R.raw.s2);
                // Each tap creates a new player, so it is released once the sound ends.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }catch (Exception e){
                // a click sound that fails to play is ignored
            }
            activity.answerIndex=position;
            // Setting the flag makes any later tap a no-op until something else clears it.
            activity.answered=true;
            activity.answers.get(position).isSelected=true;
            activity.answerAdapter.notifyDataSetChanged();
        }
    }
}
