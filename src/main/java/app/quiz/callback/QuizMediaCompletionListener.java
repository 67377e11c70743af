/*
 * Runs when the audio started for a DownloadAudioTask finishes playing. It stops and resets the
 * activity's shared mediaPlayer, reached through task.activity, so the player returns to its idle
 * state and can take a new source.
 */
package app.quiz.callback;

import android.media.MediaPlayer;

import com.fensanor.quizworld.ui.QuizActivity;

public class QuizMediaCompletionListener implements MediaPlayer.OnCompletionListener {

    public final QuizActivity.DownloadAudioTask task;

    public QuizMediaCompletionListener(QuizActivity.DownloadAudioTask task) {
        this.task = task;
    }

    //when the music stop
    @Override
    public void onCompletion(MediaPlayer mp) {
        //stop the player
        task.activity.mediaPlayer.stop();
        //reset the player
        task.activity.mediaPlayer.reset();
    }
}
