/*
 * Handles a tap on an answer in QuizActivity. On the first tap it plays a touch sound, stores the
 * chosen index on the activity and marks that answer as selected. It then refreshes answerAdapter
 * so the choice is drawn. Later taps are ignored while activity.answered stays true.
 */
package app.quiz.callback;

import android.content.Context;
import android.media.MediaPlayer;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.ui.QuizActivity;

import quiz.adapters.AnswerAdapter;

public class QuizAnswerListener implements AnswerAdapter.OnAnswerClickListener {
    public final QuizActivity activity;


    public QuizAnswerListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int answerIndex) {
        //check if not answered
        if (!activity.answered) {
            //play touch sound
            Context context = activity.getApplicationContext();
            // Errors from creating or starting the sound are swallowed, so a sound failure does
            // not stop the answer from being recorded.
            try {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.s2);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            } catch (Exception e) {

            }

            //set select answer
            activity.answerIndex = answerIndex;
            activity.answered = true;

            //mark answer as selected
            activity.answers.get(answerIndex).isSelected = true;

            //refresh the answer adapter
            activity.answerAdapter.notifyDataSetChanged();
        }
    }
}
