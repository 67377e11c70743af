/*
 * Supplies the ad loader with a listener whose callbacks do nothing; the activity passed to the
 * constructor is not stored.
 */
package app.ui.game;

import com.google.android.gms.ads.AdListener;

import com.fensanor.quizworld.ui.v17.GamesActivity;

/** Ad callback that ignores every event. */
public class GameAdListener extends AdListener {

    public GameAdListener(GamesActivity activity) {
    }

    @Override public void onAdFailedToLoad(int code) {
    }
    @Override
    public void onAdLoaded() {
    }
}
