/*
 * Runs a timed quiz round. It loads the stored user and language, asks the view model for the
 * game, and shows the questions one at a time, each as text alone or with an image or audio clip.
 * Each question gets a 15-second timer, started only once its media has loaded or failed. If the
 * chosen answer is correct, the seconds left at the moment of answering become that question's
 * score. The next button advances questionIndex; after the last question the scores are summed,
 * multiplied by 10 and submitted. The activity passes itself to its observers, listeners and the
 * image callback, so the shared round state lives in its public fields.
 */
package com.fensanor.quizworld.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import quiz.adapters.AnswerAdapter;
import app.quiz.ads.StringResLoader;
import app.quiz.callback.QuizAnswerListener;
import app.quiz.callback.QuizLoadingObserver;
import app.quiz.callback.QuizMediaCompletionListener;
import app.quiz.callback.QuizPlayObserver;
import app.quiz.callback.QuizResultObserver;
import app.viewmodel.PlayGameViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.common.io.Files;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AnswerModel;
import com.fensanor.quizworld.model.Question;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends AppCompatActivity{

    /**
     * Position in questions of the question on screen. It starts at 0 and is raised only by the
     * next button. It also picks which of the five point circles and scores the timer code
     * touches.
     */
    public int questionIndex = 0;
    /**
     * Index into answers that onFinish checks for correctness; the next button resets it to 0 for
     * each new question.
     */
    public int answerIndex;
    /**
     * While true, onTick stops copying the seconds into the point circle. The circle therefore
     * keeps the seconds left at the moment of answering, and onFinish parses that number as the
     * score.
     */
    public boolean answered = false;
    public int levelId = 0;
    /**
     * Scores for questions 0 to 4: each holds the seconds left when the question was answered
     * correctly, or 0 after a wrong or missing answer.
     */
    public int score1 = 0;
    public int score2 = 0;
    public int score3 = 0;
    public int score4 = 0;
    public int score5 = 0;

    /**
     * Null until startTimer first runs, which is why every exit path checks it before cancelling.
     */
    public CountDownTimer countDownTimer;

    //View
    public ProgressBar timerProgressBar;
    public ProgressBar loadingProgressBar;
    public RecyclerView answerRecyclerView;
    public TextView nextQuestionTextView;
    public TextView timerTextView;
    public TextView questionTextView;
    public TextView hintTextView;
    public TextView levelTextView;
    public TextView point1TextView;
    public TextView point2TextView;
    public TextView point3TextView;
    public TextView point4TextView;
    public TextView point5TextView;
    public ImageView questionImageView;
    public LottieAnimationView resultAnimation;
    public ImageView profileImageView;

    //Model
    public UserModel user;
    /**
     * Read by questionIndex in showQuestion; the next button compares its size against
     * questionIndex to detect the end of the round.
     */
    public List<Question> questions;
    /**
     * The choices of the current question, shared with answerAdapter. showQuestion clears and
     * refills this same list, so the adapter sees the new choices after notifyDataSetChanged.
     */
    public List<AnswerModel> answers;
    public StringResModel stringRes;

    public AnswerAdapter answerAdapter;

    //Animation
    public Animation fadeInAnimation;

    //Media
    public MediaPlayer mediaPlayer;

    //ViewModel
    public PlayGameViewModel viewModel;

    //SharedPreferences
    public String language;

    //Dialog
    public AlertDialog loadingDialog;


    /**
     * Prepares the question's audio on a background thread, then on the main thread plays it and
     * starts the timer, so the countdown begins only once the audio is ready or has failed; the
     * audio URL is the only parameter.
     */
    public class DownloadAudioTask extends AsyncTask<String, Integer, Boolean> {

        public final QuizActivity activity = QuizActivity.this;

        @Override
        public Boolean doInBackground(String... params) {

            // Stays true unless setDataSource or prepare throws an IOException; onPostExecute uses
            // it to decide whether to start playback.
            boolean result = true;

            try {
                mediaPlayer.setDataSource(params[0]);
                mediaPlayer.setOnCompletionListener(new QuizMediaCompletionListener(this));
                // prepare blocks until the source is ready, which is why it runs in doInBackground
                // rather than on the main thread.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Leaving the quiz while the audio loads releases the player: nothing is left to start.
            if(isDestroyed()){
                return;
            }
            loadingProgressBar.setVisibility(View.GONE);
            // Audio that failed to load is not played; the question still runs.
            if(result){
                mediaPlayer.start();
            }
            startTimer();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Shown before the background work begins and hidden again in onPostExecute.
            loadingProgressBar.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Builds the views, state and observers, then asks the view model for the game. The order
     * matters: user must be filled before loadProfileImage and playGame read it, and stringRes
     * must be loaded before its texts are put on the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        answerRecyclerView = findViewById(R.id.answerrv);

        viewModel = new ViewModelProvider(QuizActivity.this).get(PlayGameViewModel.class);

        View loadingView = LayoutInflater.from(QuizActivity.this).inflate(R.layout.loading_alert,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
        builder.setView(loadingView);

        // Built here with a transparent window and made impossible to cancel, but not shown in
        // this method.
        loadingDialog = builder.create();
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);

        // Must run before loadProfileImage and the playGame call below, since both read user.
        getUserFromSharedPreferences();

        StringResLoader stringResLoader = new StringResLoader();
        stringRes = stringResLoader.loadStringRes(getApplicationContext());

        // Load Language from SharedPreferences
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("lucky_quizworld",Context.MODE_PRIVATE);
        // Falls back to "eng" when no language has been stored; the value is passed to playGame.
        language = sharedPreferences.getString("lang","eng");

        questions = new ArrayList<>();
        answers = new ArrayList<>();

        // One player serves every question: onFinish stops and resets it so that DownloadAudioTask
        // can set a new data source for the next question.
        mediaPlayer = new MediaPlayer();
        // Set the media player audio stream type
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        hintTextView = findViewById(R.id.textView57);
        timerTextView = findViewById(R.id.textView55);
        profileImageView = findViewById(R.id.imageView26);
        resultAnimation = findViewById(R.id.lottie);

        // The adapter holds the same answers list that showQuestion refills.
        answerAdapter = new AnswerAdapter(answers);
        answerRecyclerView.setAdapter(answerAdapter);

        questionImageView = findViewById(R.id.questionimageview);
        levelTextView = findViewById(R.id.leveltv);
        questionTextView = findViewById(R.id.questiontv);

        point2TextView = findViewById(R.id.question2pointtv);
        point3TextView = findViewById(R.id.question3pointtv);
        point4TextView = findViewById(R.id.question4pointtv);
        point5TextView = findViewById(R.id.question5pointtv);
        point1TextView = findViewById(R.id.question1pointtv);

        timerProgressBar = findViewById(R.id.progressBar3);
        loadingProgressBar = findViewById(R.id.progressBar4);

        nextQuestionTextView = findViewById(R.id.nextquestiontv);
        nextQuestionTextView.setText(stringRes.nextlevel+"");

        hintTextView.setText(stringRes.selectanswer+"");

        loadProfileImage();

        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein);

        // Hides the result animation when it ends so that it does not stay over the next question.
        resultAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resultAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Clears the per-question answer state and advances questionIndex. It then either plays a
        // short sound and shows the next question or, after the last question, submits the total.
        nextQuestionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = false;
                answerIndex = 0;
                questionIndex++;

                if(questionIndex < questions.size()){

                    Context context = getApplicationContext();
                    // Any exception from creating or playing the sound is swallowed, so a missing
                    // sound never blocks the next question; the player releases itself when
                    // playback completes.
                    try {
                        MediaPlayer soundPlayer = MediaPlayer.create(context, R.raw.s2);
                        soundPlayer.setOnCompletionListener(MediaPlayer::release);
                        soundPlayer.start();
                    } catch (Exception e){

                    }

                    showQuestion(questionIndex);
                } else {

                    // Scores hold seconds left: for example, scores of 9, 0, 12, 5 and 3 give
                    // (9+0+12+5+3)*10 = 290.
                    int total = (score1 + score2 + score3 + score4 + score5) * 10;

                    viewModel.submitStorePoint(user.getLmu_id(),user.getPassword(),total,levelId);
                }

            }
        });

        viewModel.getStorePointResult().observe(QuizActivity.this,new QuizResultObserver(QuizActivity.this));

        answerAdapter.setItemClickListener(new QuizAnswerListener(QuizActivity.this));

        viewModel.getLoading().observe(QuizActivity.this,new QuizLoadingObserver(QuizActivity.this));
        viewModel.getPlayGameResult().observe(QuizActivity.this,new QuizPlayObserver(QuizActivity.this));
        // Starts the round with the stored id, password and language; the result arrives through
        // the QuizPlayObserver registered on getPlayGameResult.
        viewModel.playGame(user.getLmu_id(),user.getPassword(),language);

    }

    /**
     * Displays one question. It marks the question's point circle, hides the next button, rebuilds
     * answers from the question's JSON choices, then picks a media path by URL. Every path ends in
     * startTimer, either at once or after the image or audio has loaded. questionIndex must lie
     * within questions.
     */
    public void showQuestion(int questionIndex){

        //SetUp Score Background
        if(questionIndex == 0){
            point1TextView.setBackgroundResource(R.drawable.green_circle_stroke_white);
        }

        if(questionIndex == 1){
            point2TextView.setBackgroundResource(R.drawable.green_circle_stroke_white);
        }

        if(questionIndex == 2){
            point3TextView.setBackgroundResource(R.drawable.green_circle_stroke_white);
        }

        if(questionIndex == 3){
            point4TextView.setBackgroundResource(R.drawable.green_circle_stroke_white);
        }

        if(questionIndex == 4){
            point5TextView.setBackgroundResource(R.drawable.green_circle_stroke_white);
        }

        nextQuestionTextView.setVisibility(View.GONE);
        // Show loading progress
        loadingProgressBar.setVisibility(View.VISIBLE);

        Question question = questions.get(questionIndex);
        questionTextView.setText(question.getQuestion()+"");
        // Cleared before parsing, so if a JSONException occurs the list keeps only the choices
        // parsed before the error.
        answers.clear();
        try {
            // choice_array is a JSON array of objects, each with a string "answer" and a boolean
            // "correct", for example
            // [{"answer":"A","correct":true},{"answer":"B","correct":false}].
            JSONArray jsonArray = new JSONArray(question.getChoice_array());
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                AnswerModel answerModel = new AnswerModel();
                answerModel.setAnswer(jsonObject.getString("answer"));
                answerModel.setCorrect(jsonObject.getBoolean("correct"));

                answers.add(answerModel);
            }

            // The layout animation is scheduled before the data change is announced, so that the
            // new rows animate in.
            answerRecyclerView.scheduleLayoutAnimation();
            answerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Three cases: an empty URL means text only and the timer starts at once; a file extension
        // of mp3 or m4a means audio, handled by DownloadAudioTask; any other URL is loaded as an
        // image.
        if(question.getUrl().equals("")){

            questionImageView.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.GONE);
            startTimer();

        } else if(Files.getFileExtension(question.getUrl()).equals("mp3") || Files.getFileExtension(question.getUrl()).equals("m4a")){

            questionImageView.setVisibility(View.GONE);
            // A new task is created for each question because an AsyncTask instance can be
            // executed only once.
            new DownloadAudioTask().execute(question.getUrl());

        }  else {

            loadQuestionImage(question);

        }
    }

    /**
     * Loads the question image, showing a placeholder while it loads and the same drawable if
     * loading fails. QuestionImageCallback then starts the timer on success or offers Retry or
     * Exit on failure. The method is public so that RetryClickListener can run it again for the
     * same question.
     */
    public final void loadQuestionImage(Question question){

        questionImageView.setVisibility(View.VISIBLE);

        RequestCreator imageRequest = Picasso.get().load(question.getUrl());
        imageRequest.placeholder(R.drawable.luckyman);
        imageRequest.error(R.drawable.luckyman);

        RoundedCornersTransformation roundedCornersTransform = new RoundedCornersTransformation(15,5);
        imageRequest.transform(roundedCornersTransform);

        imageRequest.into(questionImageView,new QuestionImageCallback(QuizActivity.this,question));

    }

    /**
     * Loads the user's profile picture from a URL built from the stored facebook_id and crops it
     * to a circle. It passes no callback, so its outcome never affects the quiz flow.
     */
    private void loadProfileImage(){

        String profile_url = "https://graph.facebook.com/"+user.getFacebook_id()+"/picture?type=large";

        RequestCreator imageRequest = Picasso.get().load(profile_url);
        imageRequest.placeholder(R.drawable.ic_account_circle_black_24dp);
        imageRequest.error(R.drawable.ic_account_circle_black_24dp);
        imageRequest.fit();
        imageRequest.centerCrop();

        CropCircleTransformation circleCropTransform = new CropCircleTransformation();
        imageRequest.transform(circleCropTransform);
        imageRequest.into(profileImageView,null);

    }

    /**
     * Runs a 15-second countdown that ticks once per second for the current question. Each tick
     * updates the timer text, the progress bar and the question's point circle. When time runs
     * out, it scores the question and marks the correct choices.
     */
    public final void startTimer(){

        countDownTimer = new CountDownTimer(15000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Whole seconds left, rounded down: for example, 7400 ms left gives 7.
                long seconds = millisUntilFinished / 1000;
                timerTextView.setText(seconds+"s");

                // In the last seconds (4 and below), every tick adds a warning sound and fades in
                // the timer and the current point circle.
                if(seconds < 5){

                    Context context = getApplicationContext();
                    try {
                        MediaPlayer soundPlayer = MediaPlayer.create(context, R.raw.warning);
                        soundPlayer.setOnCompletionListener(MediaPlayer::release);
                        soundPlayer.start();
                    }catch (Exception e){
                    }


                    timerTextView.startAnimation(fadeInAnimation);

                    if(questionIndex == 0){
                        point1TextView.startAnimation(fadeInAnimation);
                    } else if (questionIndex == 1){
                        point2TextView.startAnimation(fadeInAnimation);
                    } else if (questionIndex == 2){
                        point3TextView.startAnimation(fadeInAnimation);
                    } else if (questionIndex == 3){
                        point4TextView.startAnimation(fadeInAnimation);
                    } else if (questionIndex == 4){
                        point5TextView.startAnimation(fadeInAnimation);
                    }

                }

                // Once answered is set, the circle stays at the seconds shown at that moment, and
                // onFinish reads that number back as the score.
                if(!answered) {
                    if (questionIndex == 0) {
                        point1TextView.setText(seconds + "");
                    } else if (questionIndex == 1) {
                        point2TextView.setText(seconds + "");
                    } else if (questionIndex == 2) {
                        point3TextView.setText(seconds + "");
                    } else if (questionIndex == 3) {
                        point4TextView.setText(seconds + "");
                    } else if (questionIndex == 4) {
                        point5TextView.setText(seconds + "");
                    }
                }

                // Percent of the 15 seconds still left: for example, 7 seconds gives 700/15 = 46.
                int timeProgress = (int)(seconds * 100 / 15);

                // The animated form of setProgress exists only from API level 24 (N) onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    timerProgressBar.setProgress(timeProgress, true);
                } else {
                    timerProgressBar.setProgress(timeProgress);
                }

            }

            @Override
            public void onFinish() {

                timerTextView.setText("15s");

                nextQuestionTextView.setVisibility(View.VISIBLE);

                // Stops and resets the shared player so that the next question's audio can set a
                // fresh data source.
                if(!mediaPlayer.equals(null)){
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }

                // The question scores only when an answer was picked and answers at answerIndex is
                // correct; a wrong answer or a timeout falls through to zero. Both sides of & are
                // evaluated, so answers must contain answerIndex even when nothing was picked.
                if(answers.get(answerIndex).isCorrect() & answered){

                    Context context = getApplicationContext();

                    resultAnimation.setVisibility(View.VISIBLE);
                    resultAnimation.setAnimation("correct.json");
                    resultAnimation.playAnimation();

                    try {
                        MediaPlayer soundPlayer = MediaPlayer.create(context, R.raw.win);
                        soundPlayer.setOnCompletionListener(MediaPlayer::release);
                        soundPlayer.start();
                    }catch (Exception e){
                    }


                    if(questionIndex == 0){
                        // Parses the seconds frozen in the circle: for example, answering with "9"
                        // showing gives score1 = 9, worth 90 in the final total.
                        score1 = Integer.parseInt(point1TextView.getText().toString());
                        point1TextView.setText(score1+"");
                    }

                    if(questionIndex == 1){
                        score2 = Integer.parseInt(point2TextView.getText().toString());
                        point2TextView.setText(score2+"");
                    }

                    if(questionIndex == 2){
                        score3 = Integer.parseInt(point3TextView.getText().toString());
                        point3TextView.setText(score3+"");
                    }

                    if(questionIndex == 3){
                        score4 = Integer.parseInt(point4TextView.getText().toString());
                        point4TextView.setText(score4+"");
                    }

                    if(questionIndex == 4){
                        score5 = Integer.parseInt(point5TextView.getText().toString());
                        point5TextView.setText(score5+"");
                    }

                } else {

                    Context context = getApplicationContext();

                    resultAnimation.setVisibility(View.VISIBLE);
                    resultAnimation.setAnimation("cross.json");
                    resultAnimation.playAnimation();

                    try {
                        MediaPlayer soundPlayer = MediaPlayer.create(context, R.raw.wrong);
                        soundPlayer.setOnCompletionListener(MediaPlayer::release);
                        soundPlayer.start();
                    }catch (Exception e){
                    }


                    // A wrong or missing answer sets the score to 0 and turns the circle red.
                    if(questionIndex == 0){
                        score1 = 0;
                        point1TextView.setBackgroundResource(R.drawable.red_circle_stroke_white);
                        point1TextView.setText(score1+"");

                    }

                    if(questionIndex == 1){
                        score2 = 0;
                        point2TextView.setBackgroundResource(R.drawable.red_circle_stroke_white);
                        point2TextView.setText(score2+"");

                    }

                    if(questionIndex == 2){
                        score3 = 0;
                        point3TextView.setBackgroundResource(R.drawable.red_circle_stroke_white);
                        point3TextView.setText(score3+"");

                    }

                    if(questionIndex == 3){
                        score4 = 0;
                        point4TextView.setBackgroundResource(R.drawable.red_circle_stroke_white);
                        point4TextView.setText(score4+"");

                    }

                    if(questionIndex == 4){
                        score5 = 0;
                        point5TextView.setBackgroundResource(R.drawable.red_circle_stroke_white);
                        point5TextView.setText(score5+"");

                    }
                }

                // Flags every correct choice with setIsover(true) before the list is redrawn,
                // whatever the player picked.
                for(int i = 0 ; i < answers.size(); i++){
                    if(answers.get(i).isCorrect()){
                        answers.get(i).setIsover(true);
                    }
                }

                answerRecyclerView.scheduleLayoutAnimation();
                answerAdapter.notifyDataSetChanged();

            }
        }.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release frees the player for good, which is why DownloadAudioTask checks isDestroyed
        // before starting playback.
        if(!mediaPlayer.equals(null)){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        // The timer only exists once a question has been shown
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Rebuilds the user from a preferences file; missing keys give "" or 0. lmu_id and password
     * are the values that playGame and submitStorePoint send.
     */
    private void getUserFromSharedPreferences(){

        Context context = getApplicationContext();

        user = new UserModel();

        SharedPreferences sharedPreferences = context.getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE);
        user.setLmu_phone(sharedPreferences.getString("phone",""));
        user.setPassword(sharedPreferences.getString("password",""));
        user.setFacebook_id(sharedPreferences.getString("facebook_id",""));
        user.setLmu_id(sharedPreferences.getInt("lmu_id",0));
        user.setPoint(sharedPreferences.getInt("point",0));
        user.setPoint_expire_date(sharedPreferences.getString("point_expire_date",""));
        user.setLmu_name(sharedPreferences.getString("lmu_name",""));

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Replaces the default back action: super is not called, so back only opens a dialog warning
     * that points can be lost. Exit cancels the timer and finishes the activity; Play now just
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(QuizActivity.this);
        alertDialog.setMessage(stringRes.canlosepoint+"");

        alertDialog.setPositiveButton(stringRes.exit+"", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The timer only exists once a question has been shown
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
            }
        });

        alertDialog.setNegativeButton(stringRes.playnow+"", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();

    }


}
