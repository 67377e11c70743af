/*
 * Drives both quiz screens under Robolectric by moving the paused main looper's clock. Each
 * question is answered by scrolling a row into view and tapping it 3 s in, and the remaining 13 s
 * are left to run out before Next is pressed. The seconds shown at the tap are compared with the
 * point circles. assertResult then compares them with the ResultActivity extras and with the
 * points the server now holds. Other cases rewrite the server's quiz data through serveDataWith
 * and fileOnQuestion to make image or sound loads fail. Further cases zero the remaining plays to
 * draw a refusal, or destroy a screen mid-question.
 */
package com.fensanor.quizworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.quizworld.model.AnswerModel;
import com.fensanor.quizworld.ui.QuizActivity;
import com.fensanor.quizworld.ui.ResultActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Both quizzes as GamesActivity starts them (no extras): get-now (ui.v17.QuizActivity) and play (ui.QuizActivity). */
public class QuizTest extends ServerTestBase {

    /**
     * Robolectric's paused looper runs delayed tasks only as this clock moves, so every countdown
     * tick in the quizzes happens inside these calls.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits while time passes, as Picasso's dispatcher batches and retries on the clock. */
    private static void awaitLoad(BooleanSupplier done) {
        // Each poll moves the clock by 100 ms, so work scheduled on it can run before done is
        // checked again.
        await(() -> {
            idleFor(100);
            return done.getAsBoolean();
        });
    }

    /** The answer's row, scrolled into view as a user would on a small screen. */
    private static View row(RecyclerView answers, int position) {
        // The holder for the scrolled-to row exists only after a layout pass, so each poll
        // advances 20 ms and returns null until it appears, which keeps await polling.
        answers.scrollToPosition(position);
        return await(() -> {
            idleFor(20);
            RecyclerView.ViewHolder row = answers.findViewHolderForAdapterPosition(position);
            return row == null ? null : row.itemView;
        });
    }

    private static int right(List<AnswerModel> answers) {
        // Stops at the first answer flagged correct; with none flagged, the loop runs past the end
        // and get throws IndexOutOfBoundsException.
        int i = 0;
        while (!answers.get(i).correct) i++;
        return i;
    }

    /** Taps answer `tap` (none if -1) 3 s into the question, sees it marked, and lets the 15 s run out; returns the seconds left at the tap. */
    private static int answer(RecyclerView answers, int tap, TextView timer) {
        idleFor(3000);
        View row = tap < 0 ? null : row(answers, tap);
        // The timer reads as, say, "12s", which parses to 12 once the s is stripped.
        int left = Integer.parseInt(timer.getText().toString().replace("s", ""));
        if (row != null) {
            row.performClick();
            // The row is looked up again after the click because the adapter may rebind or replace
            // its view; its background must then be exactly the colour 0xff00bcd4.
            View marked = row(answers, tap).findViewById(R.id.linearlayout);
            assertEquals(0xff00bcd4, ((ColorDrawable) marked.getBackground()).getColor());
        }
        // 3000 + 13000 = 16000 ms, past the 15 s limit, so the question has ended before the
        // caller presses next.
        idleFor(13000);
        return left;
    }

    /** ResultActivity opens with the five scores and the level; the server got ten times their sum. */
    private void assertResult(Activity quiz, int[] scores) {
        // Polls until the quiz has asked for an activity to start, then returns that intent.
        Intent next = await(() -> shadowOf(quiz).getNextStartedActivity());
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        int sum = 0;
        for (int q = 0; q < 5; q++) {
            // The extras are named q1 to q5; the -1 default makes a missing extra fail even where
            // the expected score is 0.
            assertEquals(scores[q], next.getIntExtra("q" + (q + 1), -1));
            sum += scores[q];
        }
        assertEquals("Level 1", next.getStringExtra("level"));
        // The server must have added ten points per second scored. For example, scores 12, 0, 0,
        // 12, 12 sum to 36, so the server must report 1250 + 360 = 1610.
        assertEquals(1250 + sum * 10, server.points("9001"));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void getNowQuizScoresTheSecondsLeftOfRightAnswersOnlyAndShowsTheRightOne() {
        storeUser();
        com.fensanor.quizworld.ui.v17.QuizActivity quiz =
                Robolectric.buildActivity(com.fensanor.quizworld.ui.v17.QuizActivity.class).setup().get();
        await(() -> quiz.levelText.getText().length() > 0);
        TextView[] circles = {quiz.point1Text, quiz.point2Text, quiz.point3Text, quiz.point4Text, quiz.point5Text};
        int[] scores = new int[5];
        for (int q = 0; q < 5; q++) {
            int right = right(quiz.answers);
            // the second question is answered wrong and the third not at all: both score 0
            int tap = q == 1 ? (right + 1) % quiz.answers.size() : q == 2 ? -1 : right;
            int left = answer(quiz.answerRecycler, tap, quiz.timerText);
            // Only a tap on the right index earns points, and it earns the seconds left at the
            // tap.
            scores[q] = tap == right ? left : 0;
            assertEquals(String.valueOf(scores[q]), circles[q].getText().toString());
            // The tick must show on the right answer whatever was tapped, including when nothing
            // was.
            assertEquals(View.VISIBLE, row(quiz.answerRecycler, right).findViewById(R.id.trueimg).getVisibility());
            quiz.nextButton.performClick();
        }
        // The first question was answered 3 s into 15, so its score is close to 12 rather than 0.
        assertTrue(scores[0] >= 11);
        assertResult(quiz, scores);
    }

    @Test
    public void playQuizRunsImageAudioAndTextQuestions() {
        storeUser();
        // Every data source reports a 20 s duration and no preparation delay, so a clip is ready
        // to play at once and would outlast a question.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));   // a 20 s clip
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        TextView[] circles = {quiz.point1TextView, quiz.point2TextView, quiz.point3TextView, quiz.point4TextView, quiz.point5TextView};
        int[] scores = new int[5];
        // awaitLoad is used rather than await because Picasso's loading only progresses as the
        // clock advances.
        awaitLoad(() -> quiz.questionImageView.getDrawable() instanceof BitmapDrawable);   // the picture, not the placeholder
        assertEquals(View.GONE, quiz.loadingProgressBar.getVisibility());
        for (int q = 0; q < 5; q++) {
            if (q == 1) {
                // In the served data the second question is the sound one, so its player must be
                // running and the image hidden.
                await(() -> quiz.mediaPlayer.isPlaying());   // the sound question plays its mp3
                assertEquals(View.GONE, quiz.questionImageView.getVisibility());
            }
            scores[q] = answer(quiz.answerRecyclerView, right(quiz.answers), quiz.timerTextView);
            assertEquals(String.valueOf(scores[q]), circles[q].getText().toString());
            // The 20 s clip would still be playing after 16 s, so a stopped player shows that the
            // timer's end stopped the sound.
            assertFalse(quiz.mediaPlayer.isPlaying());   // the sound stops with the timer
            quiz.nextQuestionTextView.performClick();
        }
        assertResult(quiz, scores);
    }

    @Test
    public void anImageThatFailsToLoadOffersRetryAndExitGame() throws Exception {
        // Only the image question's file name is replaced, so every other question loads normally.
        serveDataWith("\"q.png\"", "\"gone.jpg\"");   // the picture question points to a file the server lacks
        storeUser();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        // the play's loading dialog is an AlertDialog too: wait for the one the failed picture opens
        awaitLoad(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != quiz.loadingDialog);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        Button retry = failed.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        assertEquals("Exit Game", failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Retry must lead to a fresh failure dialog, so the test waits for the latest dialog to
        // change and checks it is a new instance.
        retry.performClick();
        awaitLoad(() -> ShadowDialog.getLatestDialog() != failed);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(failed, again);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work queued by the Exit Game click, after which the screen must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void aRefusedPlayShowsTheServersMessageAndOkClosesEitherQuiz() {
        storeUser();
        // Zero plays under both game names makes the play request of each screen refused.
        server.setRemaining("9001", "quizzguessgame", 0);
        server.setRemaining("9001", "guessgame", 0);
        for (Class<? extends Activity> screen : List.of(com.fensanor.quizworld.ui.v17.QuizActivity.class, QuizActivity.class)) {
            Activity quiz = Robolectric.buildActivity(screen).setup().get();
            // Returns the dialog only once one is showing, since the loading dialog is an
            // AlertDialog as well.
            AlertDialog refused = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
            assertEquals("No plays left today", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
            Button ok = refused.getButton(DialogInterface.BUTTON_POSITIVE);   // the play quiz puts OK on the negative button
            ok = ok.getVisibility() == View.VISIBLE ? ok : refused.getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("OK", ok.getText().toString());
            ok.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(quiz.isFinishing());
            // Clears Robolectric's dialog record so the second screen's refusal is not confused
            // with the first one's.
            ShadowDialog.reset();
        }
    }

    /** Restarts the server on its data with `from` replaced by `to`. */
    private void serveDataWith(String from, String to) throws IOException {
        // The temporary copy is removed when the JVM exits.
        Path data = Files.createTempFile("quiz-data", ".json");
        data.toFile().deleteOnExit();
        Files.writeString(data, Files.readString(Paths.get("stubs/server/quiz-data.json")).replace(from, to));
        // The property is set only around reset, so the restart reads the edited file and later
        // resets do not.
        System.setProperty("quizserver.data", data.toString());
        server.reset();
        System.clearProperty("quizserver.data");
    }

    /** The server's data with a file on question `id`, as the get-now quiz may carry one (the stand-in's have none). */
    private void fileOnQuestion(int id, String file) throws IOException {
        // Inserts a file key right after the id, so for id 2 and q.mp3 the text {"question_id": 2,
        // becomes {"question_id": 2, "file": "q.mp3",. It only matches data written with exactly
        // this spacing.
        serveDataWith("{\"question_id\": " + id + ", ", "{\"question_id\": " + id + ", \"file\": \"" + file + "\", ");
    }

    @Test
    public void aSoundThatFailsToLoadIsNotStartedAndItsQuestionStillRunsInEitherQuiz() throws Exception {
        fileOnQuestion(2, "q.mp3");   // the get-now quiz's second question is a sound one
        storeUser();
        com.fensanor.quizworld.ui.v17.QuizActivity getNow =
                Robolectric.buildActivity(com.fensanor.quizworld.ui.v17.QuizActivity.class).setup().get();
        await(() -> getNow.levelText.getText().length() > 0);
        // the network fails while the mp3 loads
        ShadowMediaPlayer.addException(DataSource.toDataSource(getNow.questions.get(1).url), new IOException("network is unreachable"));
        answer(getNow.answerRecycler, right(getNow.answers), getNow.timerText);
        getNow.nextButton.performClick();
        // The spinner hides once the second question has loaded.
        await(() -> getNow.loadingProgress.getVisibility() == View.GONE);
        // IDLE shows the player was neither prepared nor started after the failed source.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(getNow.mediaPlayer).getState());   // not started unprepared, which errs
        int left = answer(getNow.answerRecycler, right(getNow.answers), getNow.timerText);
        // The question still ran: its timer counted down and the tap scored into the second
        // circle.
        assertEquals(String.valueOf(left), getNow.point2Text.getText().toString());

        QuizActivity play = Robolectric.buildActivity(QuizActivity.class).setup().get();
        awaitLoad(() -> play.questionImageView.getDrawable() instanceof BitmapDrawable);
        // The same failure is injected into the play quiz's second question, looked up through its
        // getter.
        ShadowMediaPlayer.addException(DataSource.toDataSource(play.questions.get(1).getUrl()), new IOException("network is unreachable"));
        answer(play.answerRecyclerView, right(play.answers), play.timerTextView);
        play.nextQuestionTextView.performClick();
        await(() -> play.loadingProgressBar.getVisibility() == View.GONE);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(play.mediaPlayer).getState());
        left = answer(play.answerRecyclerView, right(play.answers), play.timerTextView);
        assertEquals(String.valueOf(left), play.point2TextView.getText().toString());
    }

    @Test
    public void exitingTheGetNowQuizBeforeItsFirstQuestionHasLoadedClosesIt() throws Exception {
        fileOnQuestion(1, "q.png");   // the first question's picture is still loading
        storeUser();
        com.fensanor.quizworld.ui.v17.QuizActivity quiz =
                Robolectric.buildActivity(com.fensanor.quizworld.ui.v17.QuizActivity.class).setup().get();
        await(() -> quiz.levelText.getText().length() > 0);
        // The question's picture is still loading, so the spinner is still showing.
        assertEquals(View.VISIBLE, quiz.loadingProgress.getVisibility());
        // Back opens a confirmation dialog, and its positive button confirms the exit.
        quiz.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void aQuizDestroyedMidQuestionStopsItsTimerAndReleasesItsPlayer() {
        storeUser();
        ActivityController<QuizActivity> screen = Robolectric.buildActivity(QuizActivity.class).setup();
        QuizActivity quiz = screen.get();
        awaitLoad(() -> quiz.questionImageView.getDrawable() instanceof BitmapDrawable);
        idleFor(3000);
        // The screen is destroyed 3 s into the first question, while its countdown is still
        // running.
        screen.pause().stop().destroy();
        String shown = quiz.timerTextView.getText().toString();
        // Another 13 s would have ended the 15 s countdown; unchanged timer text and a hidden Next
        // show the timer was cancelled.
        idleFor(13000);
        assertEquals(shown, quiz.timerTextView.getText().toString());
        assertEquals(View.GONE, quiz.nextQuestionTextView.getVisibility());
        // END is the state a released player is left in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(quiz.mediaPlayer).getState());
    }
}
