package app.ui.game;

import c.d.b.c.a.b_2;

import com.fensanor.quizworld.ui.v17.GamesActivity;

/** Ad callback that ignores every event. */
public class GameAdListener extends b_2 {

    /**
     * The activity argument is accepted but not stored.
     */
    public GameAdListener(GamesActivity activity) {
    }

    @Override public void a(int code) {
    }
    @Override
    public void d() {
    }
}
