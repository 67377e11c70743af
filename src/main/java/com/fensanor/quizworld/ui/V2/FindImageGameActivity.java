/*
 * Runs a timed memory game of matching image pairs. It reads the saved user and language, asks
 * GamePointViewModel for a game, and on success previews the question images in a dialog. Play Now
 * builds the first level's shuffled grid, where each image appears twice, and starts one countdown
 * that runs across all levels. Card clicks in setupGrid either score a pair or cost a heart;
 * clearing a level's pairs loads the next level. Running out of levels, hearts or time sends the
 * score through buyStorePoint, and a successful store response opens FindImageGameResultActivity.
 */
package com.fensanor.quizworld.ui.V2;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quiz.adapters.FindImageAdapter;
import quiz.adapters.PreviewImageAdapter;

import app.quiz.ads.StringResLoader;
import app.quiz.callback.findimage.FindImageGameFinishListener;
import app.viewmodel.GamePointViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.FindImageGameModel;
import com.fensanor.quizworld.model.FindImageGameResponseModel;
import com.fensanor.quizworld.model.FindImageLevelModel;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindImageGameActivity extends AppCompatActivity {
  /**
   * Display width in pixels, read once in onCreate and divided by a span count to size preview and
   * grid cards.
   */
  public int screenWidth =0;
  public GamePointViewModel viewModel;
  public UserModel user;
  public FindImageGameResponseModel gameResponse;
  public LottieAnimationView lottieView;
  public TextView timeTv,pointTv,heartTv,hintTv,levelTv;
  public CountDownTimer countDownTimer;
  public FindImageAdapter gridAdapter;
  public RecyclerView gridRecyclerView;
  public RecyclerView.LayoutManager layoutManager;
  /**
   * questionCards holds one entry per image from the server; gameCards holds the current level's
   * grid, two entries per image, in shuffled order.
   */
  public List<FindImageGameModel> gameCards, questionCards;
  /**
   * Grid positions turned over since the last comparison; it holds at most one entry between
   * clicks.
   */
  public List<Integer> selectedPositions;
  public List<FindImageLevelModel> levelList;
  /**
   * Index into levelList; when it reaches levelList.size(), loadLevel submits the score instead of
   * building a grid.
   */
  public int currentLevel = 0;
  public int score = 0;
  /**
   * Replaced by the server's heart value before play starts; reaching 0 ends the game.
   */
  public int hearts = 5;
  public ProgressBar progressBar;
  /**
   * Pairs matched in the current level, reset by loadLevel and compared with the level's
   * imagepair.
   */
  public int correctCount = 0;
  /**
   * Timer ticks since the current level began; it is reset when a level is cleared, and the
   * level's preview ends when it equals the level's second value.
   */
  public int elapsedSeconds = 0;
  public ImageView exitImage,starImage, bonusImage, warningImage ;
  public Animation fadeInAnimation;
  public String wrongAnimationFile = "heartbreak.json";
  public String correctAnimationFile = "checkmark.json";
  public StringResModel strings ;
  /**
   * Only the value "myan" changes behaviour, by choosing level_name_myan for the level title.
   */
  public String language = "eng" ;
  public ConstraintLayout comingSoonLayout ;
  public AlertDialog loadingDialog;

  // back navigation is disabled while the game runs
  @Override
  public void onBackPressed() {

  }

  /**
   * countDownTimer stays null until Play Now starts it, so leaving before then would throw here;
   * the empty catch absorbs that.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      countDownTimer.cancel();
    }catch (Exception e){

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_find_image_game);
    viewModel = new ViewModelProvider(this).get(GamePointViewModel.class);

    gameCards = new ArrayList<>();
    questionCards = new ArrayList<>();
    selectedPositions = new ArrayList<>();
    levelList = new ArrayList<>();
    // The language is read from saved preferences and defaults to "eng"; it is sent with both
    // server requests.
    SharedPreferences prefs = getSharedPreferences("lucky_quizworld", MODE_PRIVATE);
    language = prefs.getString("lang","eng");
    strings =  new StringResLoader().loadStringRes(this);

    // The non-cancelable, transparent loading dialog is built once here and is then only shown or
    // hidden by the loading observer below.
    View layout = LayoutInflater.from(this).inflate(R.layout.loading_alert, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(FindImageGameActivity.this);
    AlertDialog dialog = builder.create();
    dialog.setView(layout);
    dialog.getWindow().setBackgroundDrawableResource(
            android.R.color.transparent);
    dialog.setCancelable(false);

    this.loadingDialog = dialog;

    // The user is rebuilt from stored login preferences, with missing entries falling back to
    // empty strings or 0, and is sent with both requests.
    UserModel mainUser = new UserModel();
    SharedPreferences shared = getSharedPreferences("luckysharedata_quizz", MODE_PRIVATE);
    mainUser.lmu_phone = shared.getString("phone", "");
    mainUser.password = shared.getString("password", "");
    mainUser.facebook_id = shared.getString("facebook_id", "");
    mainUser.lmu_id = shared.getInt("lmu_id", 0);
    mainUser.point = shared.getInt("point", 0);
    mainUser.point_expire_date = shared.getString("point_expire_date", "");
    mainUser.lmu_name = shared.getString("lmu_name", "");
    user = mainUser  ;

    fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
    hintTv = findViewById(R.id.textView71);
    lottieView = findViewById(R.id.lottie);
    exitImage = findViewById(R.id.imageView37);
    bonusImage = findViewById(R.id.imageView38);
    starImage = findViewById(R.id.starimg);
    warningImage = findViewById(R.id.imageView39);
    progressBar = findViewById(R.id.progressBar3);
    timeTv = findViewById(R.id.timetv);
    pointTv = findViewById(R.id.pointtv);
    heartTv = findViewById(R.id.hearttv);
    levelTv = findViewById(R.id.leveltv);
    comingSoonLayout = findViewById(R.id.button10);
    gridRecyclerView = findViewById(R.id.findimgRecyclerview);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    screenWidth = displayMetrics.widthPixels;


    hintTv.setText(strings.showhint + "");

    AnimatorSet leftOutAnim = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.front_animator);
    AnimatorSet rightInAnim = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.back_animator);


    // The ViewModel's loading flag drives the shared loading dialog for the game request and the
    // score submission alike.
    viewModel.getLoading().observe(this, new Observer() {
      @Override
      public void onChanged(Object o) {
        Boolean loading =(Boolean)o ;
        if(loading){
          loadingDialog.show();
        }
        else{
          loadingDialog.dismiss();
        }
      }
    });

    exitImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FindImageGameActivity.this);
        builder.setMessage(strings.canlosepoint + "");
        builder.setPositiveButton(strings.exit + "", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            try {
              countDownTimer.cancel();
            }catch (Exception e){

            }

            finish();
          }
        });

        builder.setNegativeButton(strings.playnow + "", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.setCancelable(false);

        builder.show();
      }
    });

    // This handles the buyStorePoint reply. On success, the game closes and the result screen
    // receives the current level title and the final score.
    viewModel.getStorePointResult().observe(this, new Observer() {
      @Override
      public void onChanged(Object o) {
        StorePointResponseModel response = (StorePointResponseModel)o ;
        if(response.status){

          finish();
          Bundle bundle = new Bundle();
          bundle.putString("message", ""+levelTv.getText().toString());
          bundle.putString("point", score +"");
          Intent intent = new Intent(FindImageGameActivity.this, FindImageGameResultActivity.class);
          intent.putExtras(bundle);
          startActivity(intent);

        }
        else{
          // On failure, the game stays open and the response object itself is shown in the toast.
          Toast.makeText(FindImageGameActivity.this,""+response, Toast.LENGTH_SHORT).show();
        }

      }
    });

    // Only the end event is used: each feedback animation hides the overlay once it finishes.
    lottieView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        lottieView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });


    // This receives the game request's reply. It is a DialogOwner so that the failure dialog's
    // listener gets a handle to this activity.
    viewModel.getFindImageResult().observe(this, new DialogOwner() {
      @Override
      public void onChanged(Object o) {
        FindImageGameResponseModel response = (FindImageGameResponseModel)o ;
        gameResponse = response ;
        if(response.status){


          hearts = response.value.heart ;
          heartTv.setText(hearts + "");
          levelList.clear();
          levelList.addAll(response.value.levelModelList);
          questionCards.clear();
          // The preview copies keep only user_id and url, with an empty name and both flags false;
          // loadLevel later copies from these.
          for(int index =0 ; index < response.value.question_list.size();index++){
            FindImageGameModel model = response.value.question_list.get(index);
            questionCards.add(new FindImageGameModel(model.user_id,model.url,""
                    ,false,false));


          }

          // Play waits for the player: nothing is laid out and no timer runs until the start
          // dialog's button is pressed.
          showStartDialog();



        }
        else{

          // A failed request shows the server message in a non-cancelable dialog whose only button
          // is OK.
          AlertDialog.Builder builder = new AlertDialog.Builder(FindImageGameActivity.this);

          builder.setMessage(response.message + "");
          builder.setPositiveButton("OK",
                  new FindImageGameFinishListener(this));
          builder.setCancelable(false);
          builder.show();


        }
      }
    });

    comingSoonLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Toast.makeText(FindImageGameActivity.this,"Coming soon!",Toast.LENGTH_SHORT).show();

      }
    });


    // This is the single call that starts the whole flow; every other step follows from its
    // result.
    viewModel.findImageGame(user,language);



  }

  // the find-image result observer: its dialog listener finishes the activity through it
  public abstract class DialogOwner implements Observer {
    public final FindImageGameActivity activity = FindImageGameActivity.this;
  }

  /**
   * The start dialog shows all question images in a preview list and cannot be dismissed except
   * through Play Now.
   */
  public void showStartDialog(){

    View layout = LayoutInflater.from(this).inflate(R.layout.images_alert, null);
    RecyclerView imageListView = layout.findViewById(R.id.imagelistrecyclerview);
    TextView messageTv = layout.findViewById(R.id.textView67);
    Button playNow = layout.findViewById(R.id.startfindimagegamebtn);
    // The preview cards are a third of the screen minus 30 px; for example, on a 1080 px screen
    // that is 360 - 30 = 330 px.
    int imgWidth = screenWidth / 3;

    PreviewImageAdapter previewAdapter = new PreviewImageAdapter(questionCards,this,imgWidth-30);
    imageListView.setAdapter(previewAdapter);
    messageTv.setText(strings.findimgcheck + "");
    playNow.setText(strings.playnow);

    AlertDialog.Builder builder = new AlertDialog.Builder(FindImageGameActivity.this);
    AlertDialog dialog = builder.create();
    dialog.setView(layout);
    dialog.getWindow().setBackgroundDrawableResource(
            android.R.color.transparent);
    dialog.setCancelable(false);

    dialog.show();

    playNow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        // loadLevel runs before startTimer so gameCards and gridAdapter exist before any tick
        // tries to hide the cards.
        loadLevel(currentLevel);
        startTimer();
      }
    });



  }


  /**
   * This is called once per level. It replaces the layout manager and adapter each time and
   * attaches the click logic that scores pairs.
   */
  public void setupGrid(int spanCount,int gridCardWidth){


    layoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
    gridRecyclerView.setLayoutManager(layoutManager);
    gridAdapter = new FindImageAdapter(gameCards, this,gridCardWidth);
    gridRecyclerView.setAdapter(gridAdapter);

    gridAdapter.notifyDataSetChanged();
    gridAdapter.listener = new FindImageAdapter.FindImageListener() {
      @Override
      public void onCardClick(int position) {
        FindImageGameModel card = gameCards.get(position);
        // only a face-down card that is not yet matched turns over
        if (card.isShow || card.isAlready) {
          return;
        }
        card.isShow = true;
        gridAdapter.notifyItemChanged(position);
        selectedPositions.add(position);
        // The first click of a pair is only recorded; the second click triggers the comparison.
        if (selectedPositions.size() < 2) {
          return;
        }
        int firstPosition = selectedPositions.get(0);
        FindImageGameModel first = gameCards.get(firstPosition);
        // The selection is cleared before branching so the next click always starts a new pair.
        selectedPositions.clear();
        // Cards match when their user_id values are equal; the two copies made by loadLevel share
        // the same user_id.
        if (first.user_id == card.user_id) {
          // a pair: both stay up as matched
          first.isAlready = true;
          card.isAlready = true;
          score++;
          correctCount++;
          playLottieAnimation(correctAnimationFile);
          pointTv.setText(score + "");
          // For example, with imagepair 4, the fourth match in a level moves play to the next
          // level; the countdown keeps running across levels.
          if (correctCount == levelList.get(currentLevel).imagepair) {
            // the next level starts its own show time
            elapsedSeconds = 0;
            // If this was the last level, loadLevel takes its else branch and submits the score.
            currentLevel++;
            loadLevel(currentLevel);
          }
        } else {
          // no pair: a heart is lost and both turn face down
          hearts--;
          playLottieAnimation(wrongAnimationFile);
          first.isShow = false;
          card.isShow = false;
          gridAdapter.notifyItemChanged(firstPosition);
          gridAdapter.notifyItemChanged(position);
          heartTv.setText(hearts + "");
          // Cancelling the timer first keeps onFinish from submitting the score a second time.
          if (hearts == 0) {
            countDownTimer.cancel();
            submitGameResult(FindImageGameActivity.this);
          }
        }
      }
    };

  }

  /**
   * This is the single submit path used when hearts or time run out; it sends the current score
   * with the game id from the server reply.
   */
  public static  void submitGameResult(FindImageGameActivity activity){

    activity.viewModel.buyStorePoint(activity,activity.user,activity.score,activity.language,activity.gameResponse.value.find_image_game_id);


  }

  /**
   * Each call builds a fresh grid for level, or ends the game when level is past the last entry.
   */
  public void loadLevel(int level){

    if(level < levelList.size()){

      correctCount = 0;
      gameCards.clear();
      int spanCount = levelList.get(level).span_count;
      // The card width is the column width minus 30 px; for example, 1080 px with span 4 gives 270
      // - 30 = 240 px.
      int view_width =  screenWidth/levelList.get(level).span_count;
      int cardWidth = view_width -30  ;

      // every image of the level is placed twice so it can be matched
      for(int index = 0 ; index <levelList.get(level).imagepair;index++){
        FindImageGameModel orgModel = questionCards.get(index);
        // Both copies pass true as the last constructor argument, where the preview copies pass
        // false.
        gameCards.add(new FindImageGameModel(orgModel.user_id,orgModel.url,orgModel.name,orgModel.isAlready,true));
        gameCards.add(new FindImageGameModel(orgModel.user_id,orgModel.url,orgModel.name,orgModel.isAlready,true));

      }

      if("myan".equals(language)){
        levelTv.setText(levelList.get(level).level_name_myan + "");

      }
      else{
        levelTv.setText(levelList.get(level).level_name + "");

      }


      // Shuffling after all copies are added keeps the two copies of an image from sitting side by
      // side.
      Collections.shuffle(gameCards);

      setupGrid(spanCount,cardWidth);

    }
    else{
      // The timer must stop here because onTick reads levelList.get(currentLevel), and
      // currentLevel is now past the end. It may still be null if levelList was empty, hence the
      // catch.
      try {
        countDownTimer.cancel();
      }catch (Exception e){

      }

       viewModel.buyStorePoint(this,user,score,language,gameResponse.value.find_image_game_id);


    }



  }



  /**
   * One countdown covers the whole game. totalgameplaysecond is passed as milliseconds, so 60000
   * gives 60 one-second ticks.
   */
  public void startTimer(){
    int totalSecond = gameResponse.value.totalgameplaysecond ;
    this.countDownTimer = new CountDownTimer(totalSecond,1000) {
      @Override
      public void onTick(long millisUntilFinished) {

        long second = millisUntilFinished/1000;
        timeTv.setText(second+"");

        elapsedSeconds ++;

        // the preview time of the level is over: hide all cards
        if(elapsedSeconds == levelList.get(currentLevel).second){
          for(int index =0 ;index < gameCards.size();index++){
            gameCards.get(index).isShow = false ;
          }
          gridAdapter.notifyDataSetChanged();
        }

        // The warning fires on every tick while fewer than 5 whole seconds remain; each
        // MediaPlayer releases itself when its sound completes.
        if((millisUntilFinished/1000) < 5){


          try {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.warning);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
          }catch (Exception e){

          }

          warningImage.startAnimation(fadeInAnimation);


        }
        // remaining time in percent of the total play time
        int timePercent = (int)(((millisUntilFinished/1000)*100)/(gameResponse.value.totalgameplaysecond/1000)) ;

        // Animated progress updates need API 24 (N); older devices set the value without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

          progressBar.setProgress(timePercent,true);
        }else{

          progressBar.setProgress(timePercent);
        }



      }

      @Override
      public void onFinish() {
        submitGameResult(FindImageGameActivity.this);

      }
    };
    countDownTimer.start();
  }


  /**
   * This shows the overlay and plays the named animation; the end listener set in onCreate hides
   * it again.
   */
  public void playLottieAnimation(String animationName) {

    lottieView.setVisibility(View.VISIBLE);
    lottieView.setAnimation(animationName);

    // A running animation is cancelled first so that quick successive clicks restart the feedback
    // from its beginning.
    if (lottieView.isAnimating()) {
      lottieView.cancelAnimation();
    }

    lottieView.playAnimation();

  }

}
