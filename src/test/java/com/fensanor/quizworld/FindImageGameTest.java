/*
 * Plays the find-image game end to end under Robolectric. The hub's tile starts it, the preview
 * dialog's Play now begins the first level, and each level shows its cards face up for a set time
 * before hiding them. Helpers read the grid through its RecyclerView, find each image's two
 * positions, tap cards with short idles between them, and wait for the result Intent. The tests
 * cover a full run through Easy, Normal and Hard to the result screen, losing every heart, running
 * out of time, a refused game, and the exit dialog.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.quizworld.ui.V2.FindImageGameActivity;
import com.fensanor.quizworld.ui.V2.FindImageGameResultActivity;
import com.fensanor.quizworld.ui.v17.GamesActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Find the image pairs: GamesActivity's tile -> preview -> levels of cards -> StoreFindImageGame -> result. */
public class FindImageGameTest extends ServerTestBase {

    /**
     * Set by startFromTheHub; every helper reads this screen, so startFromTheHub must run first in
     * each test.
     */
    private FindImageGameActivity game;

    /** Taps the hub's find-image tile and starts the game screen with the Intent the hub sends. */
    private void startFromTheHub() {
        storeUser();
        checkVersion();
        GamesActivity hub = Robolectric.buildActivity(GamesActivity.class).setup().get();
        hub.findViewById(R.id.findimagegamely).performClick();
        // Starting the game with the exact Intent the hub sent also tests the extras the hub adds.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        game = Robolectric.buildActivity(FindImageGameActivity.class, intent).setup().get();
    }

    /** Waits for the preview dialog and taps its Play now. */
    private void playNow() {
        AlertDialog preview = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.startfindimagegamebtn) != null
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        preview.findViewById(R.id.startfindimagegamebtn).performClick();
        // Idles half a second of main-looper time after the tap, so the first level is laid out
        // before the helpers read it.
        idle(Duration.ofMillis(500));
    }

    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private RecyclerView grid() {
        return game.findViewById(R.id.findimgRecyclerview);
    }

    /** The cards as the player sees them face up while the level is shown: positions by image. */
    private List<int[]> pairsShown() {
        // A LinkedHashMap keeps the pairs in the order in which each image's first card appears.
        Map<String, int[]> byImage = new LinkedHashMap<>();
        for (int p = 0; p < grid().getAdapter().getItemCount(); p++) {
            String image = ((TextView) grid().findViewHolderForAdapterPosition(p).itemView
                    .findViewById(R.id.textView66)).getText().toString();
            int[] pair = byImage.computeIfAbsent(image, k -> new int[] {-1, -1});
            // The first card seen for an image fills slot 0 and the second fills slot 1. For
            // example, images A, B, A, B give [0,2] and [1,3]. Every position needs a bound view
            // holder, or the lookup returns null.
            pair[pair[0] < 0 ? 0 : 1] = p;
        }
        return new ArrayList<>(byImage.values());
    }

    private void tap(int position) {
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
        // Gives each tap 400 ms, so the flip and any match or mismatch handling finish before the
        // next tap or check.
        idle(Duration.ofMillis(400));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private Intent result() {
        return await(() -> shadowOf(game).getNextStartedActivity());
    }

    private boolean faceUp(int position) {
        // A card counts as face up when its front layer is fully opaque.
        return grid().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frontlayour).getAlpha() == 1f;
    }

    /** Sees the level face up for its own show time (not less), then finds every pair. */
    private void findAllPairs(int showSeconds) {
        List<int[]> pairs = pairsShown();
        // Checks two seconds before the show time ends and again at its end, so a level that hides
        // its cards too early or too late fails. showSeconds must be at least 2.
        idle(Duration.ofSeconds(showSeconds - 2));
        assertTrue(faceUp(0));
        idle(Duration.ofSeconds(2));
        assertFalse(faceUp(0));
        for (int[] pair : pairs) {
            tap(pair[0]);
            tap(pair[1]);
        }
    }

    @Test
    public void pairsScoreWrongPairsCostAHeartAndTheLastLevelOpensTheResult() {
        startFromTheHub();
        playNow();
        // The game starts with 5 hearts at Easy, which has two pairs (four cards).
        assertEquals("5", text(R.id.hearttv));
        assertEquals("Easy", text(R.id.leveltv));
        List<int[]> pairs = pairsShown();
        assertEquals(2, pairs.size());
        assertTrue(faceUp(0));
        // Easy shows its cards for 3 seconds.
        idle(Duration.ofSeconds(3));
        assertFalse(faceUp(0));

        tap(pairs.get(0)[0]);
        assertTrue(faceUp(pairs.get(0)[0]));
        // Two cards of different images cost one heart, and both turn face down again.
        tap(pairs.get(1)[0]);
        assertEquals("4", text(R.id.hearttv));
        assertFalse(faceUp(pairs.get(0)[0]));
        assertFalse(faceUp(pairs.get(1)[0]));
        tap(pairs.get(0)[0]);
        tap(pairs.get(0)[1]);
        // A found pair scores 1 point and stays face up.
        assertEquals("1", text(R.id.pointtv));
        assertTrue(faceUp(pairs.get(0)[0]) && faceUp(pairs.get(0)[1]));
        tap(pairs.get(1)[0]);
        tap(pairs.get(1)[1]);

        assertEquals("Normal", text(R.id.leveltv));
        // Normal has 8 cards (four pairs) shown for 8 seconds; Hard is shown for 15.
        assertEquals(8, grid().getAdapter().getItemCount());
        findAllPairs(8);
        assertEquals("Hard", text(R.id.leveltv));
        findAllPairs(15);

        Intent result = result();
        assertEquals(FindImageGameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Hard", result.getStringExtra("message"));
        // Twelve points: 2 from Easy, 4 from Normal and the rest from Hard. The server then holds
        // 1262, up from the start of 1250.
        assertEquals("12", result.getStringExtra("point"));
        assertEquals(1250 + 12, server.points("9001"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void noHeartsLeftOrTheTimeOutEndsTheGame() {
        startFromTheHub();
        playNow();
        List<int[]> pairs = pairsShown();
        idle(Duration.ofSeconds(3));
        // Five mismatches use up the five hearts, and the game ends with 0 points.
        for (int i = 0; i < 5; i++) {
            tap(pairs.get(0)[0]);
            tap(pairs.get(1)[0]);
        }
        assertEquals("0", text(R.id.hearttv));
        assertEquals("0", result().getStringExtra("point"));

        startFromTheHub();
        playNow();
        // Clears Easy for 2 points, then leaves Normal untouched for 60 seconds, which ends the
        // game. The result reports the level reached and the 2 points.
        findAllPairs(3);
        idle(Duration.ofSeconds(60));
        Intent result = result();
        assertEquals("Normal", result.getStringExtra("message"));
        assertEquals("2", result.getStringExtra("point"));
    }

    @Test
    public void aRefusedGameShowsWhyAndExitAsksFirst() {
        // With no find-image games left for account 9001 on the server, the game is refused and
        // the server's message is shown.
        server.setRemaining("9001", "findimagegame", 0);
        startFromTheHub();
        AlertDialog refused = await(() -> {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(android.R.id.message);
            return message != null && message.getText().length() > 0 ? d : null;
        });
        assertEquals("No find-image games left today", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertTrue(game.isFinishing());

        server.setRemaining("9001", "findimagegame", 1);
        startFromTheHub();
        playNow();
        // imageView37 asks before exiting: Negative keeps the game open and Positive finishes it.
        game.findViewById(R.id.imageView37).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(game.isFinishing());
        game.findViewById(R.id.imageView37).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertTrue(game.isFinishing());
    }
}
