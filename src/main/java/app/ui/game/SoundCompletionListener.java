package app.ui.game;

import android.media.MediaPlayer;

import com.fensanor.quizworld.ui.v17.QuizActivity;

public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final QuizActivity.AudioLoadTask parent;

    public SoundCompletionListener(QuizActivity.AudioLoadTask parent) {
        this.parent = parent;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stop followed by reset returns the activity's player, not mp, to the idle state, ready
        // for a new data source.
        parent.activity.mediaPlayer.stop();
        parent.activity.mediaPlayer.reset();
    }
}
