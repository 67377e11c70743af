/*
 * Runs the games hub screen: it fills the labels from a loaded string set, reads the signed-in
 * user from shared preferences, and wires each tile to its game or profile screen. View-model
 * results flow back through LiveData observers. These observers toggle tiles, fill the
 * announcement list, show the daily-limits dialog and report redeem results. The daily-limits
 * response also sets timeToSpin and timeToReward, which are later passed as extras to the spin and
 * get-now screens. One non-cancelable loading dialog is shared by the interstitial ad, the
 * rewarded ad and the daily-point loading state. The free-point flow loops through an offer dialog
 * and a rewarded ad until the ad has rewarded the user or the user exits.
 */
package com.fensanor.quizworld.ui.v17;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import quiz.adapters.AnnouncementAdapter;
import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;
import app.quiz.ads.InterstitialAds;
import app.quiz.ads.RewardedAds;
import app.quiz.ads.StringResLoader;
import app.ui.game.GameAdListener;
import app.ui.game.NativeAdLoadedListener;
import app.ui.reward.RewardViewModel;
import app.viewmodel.DailyPointViewModel;
import app.viewmodel.GamePointViewModel;
import app.viewmodel.PlayGameViewModel;
import c.d.b.d.d0.f_2;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.Announcement;
import com.fensanor.quizworld.model.AvailableDailyPointResponse;
import com.fensanor.quizworld.model.CanPlayResponseModel;
import com.fensanor.quizworld.model.PointedUserListResponse;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.ui.ProfileActivity;
import com.fensanor.quizworld.ui.TopUserPointActivity;
import com.fensanor.quizworld.ui.V2.FindImageGameActivity;
import com.fensanor.quizworld.ui.V2.GetRewardNowActivity;
import com.fensanor.quizworld.ui.V2.SpinWheelActivity;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public, and several are written by more than one callback, so check each writer
 * before changing a field's meaning.
 */
public class GamesActivity extends AppCompatActivity {
    public ImageView spinImage, profileImage, freePointImage;
    public ConstraintLayout songGuessLayout, dailyPointLayout, getNowLayout;
    public LinearLayout topGamerLayout, findImageGameLayout, topSpinWinnerLayout;
    public UserModel user;
    public ImageButton avatarButton;
    public Button spinPlayButton, gamePlayButton, getNowPlayButton;
    public TextView toSpinText, timeGetNowText, dailyPlayGetNowText, userNameText, dailySpinText, pointText, freePointText, findImageGameText, announceText, freePresentText, quizzGameText, warningText;
    /**
     * The adapter keeps this exact list instance, so it is refilled in place with clear and addAll
     * and never reassigned.
     */
    public List<Announcement> announcements;
    public RecyclerView pointRecyclerView;
    public List<RewardModel> rewards;
    public AnnouncementAdapter announcementAdapter;
    public PlayGameViewModel storePointViewModel;
    public RewardViewModel rewardViewModel;
    public ImageView getNowImage;
    /**
     * Built once in onCreate and shared by three callers. The interstitial callbacks, the rewarded
     * callbacks and the daily-point loading observer each show and dismiss it independently.
     */
    public AlertDialog loadingDialog;
    public GamePointViewModel gamePointViewModel;
    public DailyPointViewModel dailyPointViewModel;
    /**
     * Set only by onRewarded and cleared by onAdLoaded. onAdClosed reads it to choose between
     * redeeming a point and reopening the offer dialog.
     */
    public boolean hasFreePoint = false;
    public StringResModel strings;
    public AdsModel ads;
    public RewardedAds rewardedAdManager;
    public InterstitialAds interstitialAd;

    public FrameLayout adFrame;

    /**
     * Released in onDestroy when non-null; nothing in this class assigns it.
     */
    public UnifiedNativeAd nativeAd;

    /**
     * Both counts stay 0 until showAvailableTimeAlert has run for a successful daily-point
     * response. A tap before that sends 0 in the extras.
     */
    public int timeToSpin = 0;
    public int timeToReward = 0;

    /**
     * Taken from the loaded ads config in onCreate and used for every native ad request made by
     * the daily-point observer.
     */
    public String nativeAdUnitId;

    /**
     * Offers a rewarded ad in exchange for a free point. The dialog can only be left through its
     * buttons, and "" + turns a missing string into the text "null" instead of failing.
     */
    public final void showFreePointDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(GamesActivity.this);
        builder.setTitle("" + strings.freetitle);
        builder.setMessage("" + strings.freebody);
        builder.setPositiveButton("" + strings.watchnow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses first, then starts the load; the rewarded callbacks in onCreate take
                // the flow over from here.
                rewardedAdManager.load();
            }
        });
        builder.setNegativeButton("" + strings.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Each call creates its own player, and the completion listener releases it.
     * MediaPlayer.create returns null when the sound cannot be prepared, so the next call would
     * throw; the catch turns that into a logged stack trace.
     */
    public final void playStartSound() {
        try {
            android.media.MediaPlayer mp = android.media.MediaPlayer.create(GamesActivity.this, R.raw.s1);
            mp.setOnCompletionListener(android.media.MediaPlayer::release);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the daily-limits dialog and copies the same counts into the screen. The spin count
     * goes to toSpinText and timeToSpin, and the getnow count goes to timeToReward. Expects every
     * nested entry of the response to be non-null.
     */
    public final void showAvailableTimeAlert(AvailableDailyPointResponse response) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View alertLayout = factory.inflate(R.layout.available_time_alert, null);
        TextView spinCountText = alertLayout.findViewById(R.id.spincounttv);
        TextView getNowCountText = alertLayout.findViewById(R.id.getnowcounttv);
        TextView guessCountText = alertLayout.findViewById(R.id.textView51);
        TextView findImageTimeText = alertLayout.findViewById(R.id.findimagetimetv);
        ImageView closeImage = alertLayout.findViewById(R.id.imageView18);
        TextView yourDailyText = alertLayout.findViewById(R.id.textView41);
        // These views live in the inflated dialog layout, not in the activity, so they are looked
        // up on alertLayout.
        yourDailyText.setText(strings.yourdaily);
        TextView spinTimeLabel = alertLayout.findViewById(R.id.textView45);
        spinTimeLabel.setText(strings.time);
        TextView getNowTimeLabel = alertLayout.findViewById(R.id.textView44);
        getNowTimeLabel.setText(strings.time);
        TextView guessTimeLabel = alertLayout.findViewById(R.id.textView54);
        guessTimeLabel.setText(strings.time);
        TextView findimagetv = alertLayout.findViewById(R.id.findimagetv);
        findimagetv.setText(strings.time);
        Button iKnowButton = alertLayout.findViewById(R.id.button6);
        iKnowButton.setText(strings.iknow);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);


        final AlertDialog dialog = builder.create();
        // Not cancelable, so only the close image or iKnowButton can dismiss it. Both play the click
        // sound first.
        dialog.setCancelable(false);
        // getWindow is only non-null after create, so this must follow builder.create. The
        // transparent background lets the custom layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialog;
        dialog.show();

        // The counts are ints, and TextView.setText(int) treats its argument as a string resource
        // id, so + "" forces the text overload.
        findImageTimeText.setText(response.findimagegame.point + "");
        guessCountText.setText(response.guessgame.point + "");
        spinCountText.setText(response.spin.point + "");
        getNowCountText.setText(response.quizzguessgame.point + "");


        // The count is bolded and the localized suffix is appended. For example, a point of 3
        // becomes <b>3</b> plus the suffix, rendered as a bold 3 followed by the text.
        timeGetNowText.setText(Html.fromHtml("<b>" + response.quizzguessgame.point + "</b>" + strings.dailyspinavailable));
        toSpinText.setText(Html.fromHtml("<b>" + response.spin.point + "</b>" + strings.dailyspinavailable));

        // These two fields are the only values the dialog hands on: timeToSpin goes out as
        // "timetospin" and timeToReward as "timetoreward" when the matching screens are opened.
        timeToSpin = response.spin.point;
        timeToReward = response.getnow.point;

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }
                dialog.dismiss();
            }
        });

        iKnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_v17);
        spinImage = findViewById(R.id.imageView11);
        profileImage = findViewById(R.id.imageView8);
        freePointImage = findViewById(R.id.imageView19);
        adFrame = findViewById(R.id.adframe);
        FrameLayout adframe2 = findViewById(R.id.adframe2);
        findImageGameLayout = findViewById(R.id.findimagegamely);
        getNowImage = findViewById(R.id.imageView40);
        findImageGameText = findViewById(R.id.findimagegametv);
        announceText = findViewById(R.id.textView34);
        freePresentText = findViewById(R.id.textView35);
        quizzGameText = findViewById(R.id.textView26);
        spinPlayButton = findViewById(R.id.spinplaybtn);
        gamePlayButton = findViewById(R.id.gameplaybtn);
        getNowPlayButton = findViewById(R.id.getnowplaybtn);
        warningText = findViewById(R.id.warningtv);
        userNameText = findViewById(R.id.usernametv);
        pointText = findViewById(R.id.pointtv);
        freePointText = findViewById(R.id.freepointtv);
        avatarButton = findViewById(R.id.imageButton);
        // Each model is scoped to this activity, so the same instances survive configuration
        // changes and keep their LiveData.
        gamePointViewModel = new ViewModelProvider(this).get(GamePointViewModel.class);
        storePointViewModel = new ViewModelProvider(this).get(PlayGameViewModel.class);
        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        dailyPointViewModel = new ViewModelProvider(this).get(DailyPointViewModel.class);


        StringResLoader stringResLoader = new StringResLoader();

        strings = stringResLoader.loadStringRes(getApplicationContext());

        AdsConfigLoader configLoader = new AdsConfigLoader();

        ads = configLoader.loadAdsConfig(getApplicationContext());

        // Native ads use the google2 unit only. Rewarded ads get google2 and facebook, and the
        // interstitial below gets all three ids.
        nativeAdUnitId = ads.nativeModel.google2;

        rewardedAdManager = new RewardedAds(getApplicationContext(), ads.reward.google2, ads.reward.facebook);


        announceText.setText(strings.announce);
        freePresentText.setText(strings.freepresentandgame);
        quizzGameText.setText(strings.quizzgamestr);
        freePointText.setText(strings.freepointstr);
        TextView dailyPointWinnersText = findViewById(R.id.textView29);
        dailyPointWinnersText.setText(strings.dailypointwinners);
        TextView getNowText = findViewById(R.id.textView39);
        getNowText.setText(strings.getnow);
        TextView dailySpinTitleText = findViewById(R.id.textView28);
        dailySpinTitleText.setText(strings.dailyspin);
        TextView guessText = findViewById(R.id.textView25);
        guessText.setText(strings.guess);
        findImageGameText.setText("" + strings.findimgtitle);
        warningText.setText("" + strings.mainwish);
        // Selection is what lets a single-line TextView with marquee ellipsizing scroll its text.
        warningText.setSelected(true);

        interstitialAd = new InterstitialAds(getApplicationContext(), ads.inter.google, ads.inter.google2, ads.inter.facebook);


        songGuessLayout = findViewById(R.id.songguessly);

        dailyPointLayout = findViewById(R.id.dailypointlinear);
        LayoutInflater factory = LayoutInflater.from(this);
        // The loading layout is inflated without a parent because the dialog takes it as its
        // content view.
        final View alertLayout = factory.inflate(R.layout.loading_alert, null);
        AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(GamesActivity.this);
        loadingDialogBuilder.setView(alertLayout);
        loadingDialog = loadingDialogBuilder.create();
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so it closes only through dismiss calls from the ad callbacks or the
        // loading observer.
        loadingDialog.setCancelable(false);

        toSpinText = findViewById(R.id.tospintv);
        userNameText = findViewById(R.id.usernametv);
        topGamerLayout = findViewById(R.id.topgammerlinear1);
        timeGetNowText = findViewById(R.id.timegetnowtv);
        dailyPlayGetNowText = findViewById(R.id.dailyplaygetnowtv);
        dailyPlayGetNowText.setText("" + strings.quizzgamedailycount);
        dailySpinText = findViewById(R.id.dailyspintv);

        dailySpinText.setText("" + strings.dailyspincount);

        rewards = new ArrayList<>();
        announcements = new ArrayList<>();
        topSpinWinnerLayout = findViewById(R.id.topspinwinnerly);

        /*
         * setting adapter for point recyclerview
         */
        pointRecyclerView = findViewById(R.id.pointrecyclerview);
        // The adapter gets the field list itself, so later clear and addAll calls on announcements
        // show up after notifyDataSetChanged.
        announcementAdapter = new AnnouncementAdapter(announcements);
        pointRecyclerView.setAdapter(announcementAdapter);

        user = new UserModel();
        // Missing keys fall back to empty strings and 0. A user with no stored lmu_id therefore
        // makes its requests with id 0.
        SharedPreferences sharedPref = getSharedPreferences("luckysharedata_quizz", MODE_PRIVATE);
        user.lmu_phone = sharedPref.getString("phone", "");
        user.password = sharedPref.getString("password", "");
        user.facebook_id = sharedPref.getString("facebook_id", "");
        user.lmu_id = sharedPref.getInt("lmu_id", 0);
        user.point = sharedPref.getInt("point", 0);
        user.point_expire_date = sharedPref.getString("point_expire_date", "");
        user.lmu_name = sharedPref.getString("lmu_name", "");
        // The point is an int, so + "" keeps it off the resource-id overload of setText.
        userNameText.setText("" + user.lmu_name);
        pointText.setText("" + user.point);

        // The avatar URL is built from facebook_id. With an empty id, Picasso shows the error
        // drawable if the request fails.
        String url = "https://graph.facebook.com/" + user.facebook_id + "/picture?type=large";
        // fit waits until profileImage has been measured. The image is then center-cropped to that
        // size and cut into a circle, with the account icon shown while loading and on error.
        Picasso.get().load(url).placeholder(R.drawable.ic_account_circle_black_24dp).error(R.drawable.ic_account_circle_black_24dp).fit().centerCrop().transform(new CropCircleTransformation()).into(profileImage);

        // Load progress drives the shared loading dialog, and the ad is shown only once it has
        // loaded. A failed load just closes the dialog, with no retry.
        interstitialAd.setCallback(new InterstitialAds.InterstitialCallback() {
            @Override
            public void onLoadStarted() {
                loadingDialog.show();
            }

            @Override
            public void onLoadFailed() {
                loadingDialog.dismiss();
            }

            @Override
            public void onLoadSucceeded() {
                loadingDialog.dismiss();
                interstitialAd.show();
            }
        });

        avatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the profile image so both views play the same sound and open the
                // profile with the same transition.
                profileImage.performClick();
            }
        });

        storePointViewModel.getRedeemResult().observe(this, new Observer<StorePointResponseModel>() {
            @Override
            public void onChanged(StorePointResponseModel storePointResponseModel) {
                // A null message is shown as "null" because of the string concatenation.
                String message = storePointResponseModel.message;
                Toast.makeText(GamesActivity.this, "" + message, Toast.LENGTH_SHORT).show();
            }
        });

        gamePointViewModel.getCanPlayResult().observe(this, new Observer<CanPlayResponseModel>() {
            @Override
            public void onChanged(CanPlayResponseModel canPlayResponseModel) {
                // The same flag controls both entry points to GetRewardNowActivity, so they are
                // always shown or hidden together.
                boolean canPlay = canPlayResponseModel.status;

                if (canPlay) {
                    topGamerLayout.setVisibility(View.VISIBLE);
                    getNowImage.setVisibility(View.VISIBLE);
                } else {
                    topGamerLayout.setVisibility(View.GONE);
                    getNowImage.setVisibility(View.GONE);
                }
            }
        });

        // Each step of the rewarded ad flow runs through these callbacks after
        // rewardedAdManager.load is called from the offer dialog.
        rewardedAdManager.setCallback(new RewardedAds.RewardedCallback() {
            @Override
            public void onLoadStarted() {
                loadingDialog.show();
            }

            @Override
            public void onAdLoaded() {
                // A fresh load clears any reward left from an earlier ad, so a previous reward
                // cannot trigger a second redeem.
                hasFreePoint = false;
                loadingDialog.dismiss();
            }

            @Override
            public void onRewarded() {
                // The flag is raised when the ad appears on screen, not when it is closed. The
                // redeem itself waits for onAdClosed.
                hasFreePoint = true;
                // The message is a literal, not from the loaded strings, so it is not localized.
                Toast.makeText(GamesActivity.this, "You got free point", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onAdClosed() {
                // hasFreePoint is set only by onRewarded and cleared by onAdLoaded, so the
                // redeem request goes out only if the ad from the current load was actually
                // displayed. Any other dismissal reopens the offer dialog, and the user can only
                // leave that loop through its exit button.
                if (hasFreePoint)
                    storePointViewModel.redeemPoint(user.lmu_id, user.password, getApplicationContext());
                else
                    showFreePointDialog();
            }

            @Override
            public void onLoadFailed() {
                loadingDialog.dismiss();
                // A failed load sends the user back to the offer dialog, where they can retry or
                // exit.
                showFreePointDialog();
            }
        });


        findImageGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }

                startActivity(new Intent(GamesActivity.this, FindImageGameActivity.class));
            }
        });

        freePointText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static forwarder; calling showFreePointDialog directly does the same
                // thing.
                openFreePointDialog(GamesActivity.this);
            }
        });

        getNowPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }

                // This is the QuizActivity in this package, not the one in
                // com.fensanor.quizworld.ui that gamePlayButton opens.
                startActivity(new Intent(GamesActivity.this, QuizActivity.class));
            }
        });

        gamePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without a sound or extras.
                startActivity(new Intent(GamesActivity.this, com.fensanor.quizworld.ui.QuizActivity.class));
            }
        });

        spinPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }

                // The spin screen receives the daily spin count from the last limits response and
                // the label text as currently displayed.
                Bundle b = new Bundle();

                b.putInt("timetospin", timeToSpin);

                b.putString("dailyspin", dailySpinText.getText().toString());

                // Shared-element transition: spinImage must carry the transition name "img" on
                // both screens for the animation to match up.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(GamesActivity.this, spinImage, "img");
                startActivity(new Intent(GamesActivity.this, SpinWheelActivity.class).putExtras(b), options.toBundle());
            }
        });

        // Tapping this tile does nothing.
        dailyPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        songGuessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView getNowGif = findViewById(R.id.imageView10);
        getNowLayout = findViewById(R.id.getnowlinear);

        topSpinWinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }

                startActivity(new Intent(GamesActivity.this, TopUserPointActivity.class));
            }
        });

        // Passes the getnow count and the current label text under "timetoreward" and
        // "dailyreward". The top-gamer tile below sends the same extras to the same screen.
        getNowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }

                Bundle b = new Bundle();


                b.putInt("timetoreward", timeToReward);

                b.putString("dailyreward", dailyPlayGetNowText.getText().toString());

                startActivity(new Intent(GamesActivity.this, GetRewardNowActivity.class).putExtras(b));
            }
        });

        topGamerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }

                Bundle b = new Bundle();


                b.putInt("timetoreward", timeToReward);

                b.putString("dailyreward", dailyPlayGetNowText.getText().toString());


                startActivity(new Intent(GamesActivity.this, GetRewardNowActivity.class).putExtras(b));
            }
        });

        // Tapping this tile does nothing.
        getNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }
                // Uses the shared-element name "image2" for the profile picture transition.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(GamesActivity.this, profileImage, "image2");
                startActivity(new Intent(GamesActivity.this, ProfileActivity.class), options.toBundle());
            }
        });

        dailyPointViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // The emitted Boolean is unboxed here, so it must never be null.
                if (loading)
                    loadingDialog.show();
                else
                    loadingDialog.dismiss();
            }
        });

        dailyPointViewModel.getAvailableDailyPoint().observe(this, new Observer<AvailableDailyPointResponse>() {
            @Override
            public void onChanged(AvailableDailyPointResponse availableDailyPointResponse) {
                // Every emission, successful or not, builds a new native ad loader and banner.
                // Each refresh from freePointImage therefore requests a fresh set of ads.
                AdLoader.Builder builder = new AdLoader.Builder(GamesActivity.this, nativeAdUnitId);
                builder.forUnifiedNativeAd(new NativeAdLoadedListener(GamesActivity.this));
                // Video in the native ad starts muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                AdLoader nativeAdLoader = builder.withAdListener(new GameAdListener(GamesActivity.this)).build();
                nativeAdLoader.loadAd(new AdRequest.Builder().build());

                BannerAds bannerAd = new BannerAds();

                // The banner is placed in adFrame at medium-rectangle size, using the google and
                // facebook banner ids.
                bannerAd.showBanner(GamesActivity.this.getApplicationContext(), GamesActivity.this.adFrame, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, ads.banner.google, ads.banner.facebook);

                // Only a successful response refreshes the announcement list, plays the start
                // sound and opens the daily-limits dialog. On failure only the ads are requested.
                if (availableDailyPointResponse.status) {

                    announcements.clear();
                    // announcement_data must be non-null, since addAll throws on null.
                    announcements.addAll(availableDailyPointResponse.announcement_data);
                    announcementAdapter.notifyDataSetChanged();
                    // Replays the RecyclerView's layout animation so the refreshed items animate
                    // in.
                    pointRecyclerView.scheduleLayoutAnimation();
                    playStartSound();
                    showAvailableTimeAlert(availableDailyPointResponse);
                }
            }
        });

        rewardViewModel.getSimpleResult().observe(this, new Observer<SimpleResponse>() {
            @Override
            public void onChanged(SimpleResponse pointRequestResponse) {

                // On success the reward list is replaced in place; on failure the message goes
                // through f_2.a before it is shown.
                if (pointRequestResponse.status) {
                    rewards.clear();

                    rewards.addAll(pointRequestResponse.value);
                } else {
                    Toast.makeText(getApplicationContext(), "" + f_2.a(pointRequestResponse.message), Toast.LENGTH_LONG).show();
                }
            }
        });


        freePointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial load starts first and shows the loading dialog through its
                // callback. The same dialog is also driven by the daily-point loading state
                // requested just after.
                interstitialAd.load();

                Context context = getApplicationContext();
                try {
                    android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(android.media.MediaPlayer::release);
                    mp.start();
                } catch (Exception ignored) {
                }
                // Repeats the two startup requests, then also asks for the pointed-user list and
                // the user's rewards.
                gamePointViewModel.checkCanPlay(user);
                dailyPointViewModel.loadAvailableDailyPoint(user.lmu_id);
                dailyPointViewModel.loadPointedUserList(0, 1);

                rewardViewModel.loadRewards(user.lmu_phone, user.password, 1, 0);
            }
        });

        dailyPointViewModel.getPointedUserList().observe(this, new Observer<PointedUserListResponse>() {
            @Override
            public void onChanged(PointedUserListResponse pointedUserListResponse) {
                if (pointedUserListResponse.status) {
                    pointedUserListResponse.value.equals(null);
                }
            }
        });
        // These are the startup requests. Their results arrive through the observers registered
        // above.
        gamePointViewModel.checkCanPlay(user);
        dailyPointViewModel.loadAvailableDailyPoint(user.lmu_id);
    }


    /**
     * Static forwarder to showFreePointDialog on the given activity.
     */
    public static void openFreePointDialog(GamesActivity activity) {
        activity.showFreePointDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new object replaces user, so listeners read the refreshed values when they use the
        // field. Only the point label is redrawn here, not the name or picture.
        user = new UserModel();
        SharedPreferences sharedPref = getSharedPreferences("luckysharedata_quizz", MODE_PRIVATE);
        user.lmu_phone = sharedPref.getString("phone", "");
        user.password = sharedPref.getString("password", "");
        user.facebook_id = sharedPref.getString("facebook_id", "");
        user.lmu_id = sharedPref.getInt("lmu_id", 0);
        user.point = sharedPref.getInt("point", 0);
        user.point_expire_date = sharedPref.getString("point_expire_date", "");
        user.lmu_name = sharedPref.getString("lmu_name", "");
        // + "" keeps the int off the resource-id setText overload.
        pointText.setText("" + user.point);
    }

    /**
     * Each asset view must be registered on adView before the asset values are filled in.
     * setNativeAd comes last, once every view is set.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing text assets are hidden with INVISIBLE so they keep their space, while the icon
        // and star rating use GONE so they give up theirs.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Registering the ad here, after all assets are set, lets the SDK tie clicks and
        // impressions to the filled views.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }

    @Override
    public void onDestroy() {
        // The field may never have been set, so it is checked before destroy.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The ad is destroyed before super.onDestroy so its resources are freed while the activity
        // is still being torn down.
        super.onDestroy();
    }
}
