/*
 * Runs a daily spin-the-wheel screen in which each spin is gated behind an interstitial ad load
 * and a server call that decides the prize. BtnClick loads the interstitial, and a successful load
 * requests the daily point. A successful response saves the new point total, lowers the spin
 * counter and rotates the wheel. The end of the rotation plays confetti, and the end of the
 * confetti opens the prize dialog, where the user can share a snapshot or close it, possibly
 * triggering another interstitial. Separately, the free-point text offers a rewarded ad whose
 * completion redeems a point; pointResponse, timeToSpin and freePointGranted carry state between
 * these callbacks.
 */
package com.fensanor.quizworld.ui.V2;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;
import app.quiz.ads.InterstitialAds;
import app.quiz.ads.RewardedAds;
import app.quiz.ads.StringResLoader;
import app.viewmodel.DailyPointViewModel;
import app.viewmodel.PlayGameViewModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.airbnb.lottie.LottieAnimationView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.DailyPointResponse;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;

/**
 * Every field is assigned in onCreate or by a callback registered there, so the other methods rely
 * on onCreate having run first.
 */
public class SpinWheelActivity extends AppCompatActivity {


    public PlayGameViewModel pointViewModel;
    public DailyPointViewModel dailyPointViewModel;
    public AdsModel adsModel;
    public InterstitialAds interstitialAd;
    public RewardedAds rewardedAd;
    public AlertDialog loadingDialog;
    public UserModel user;
    public ConstraintLayout rootLayout;
    public TextView timeText,dailySpinText,freePointText,playButton;
    public ImageView wheelImage;
    public FrameLayout adFrame;
    public LottieAnimationView confettiView;
    /**
     * Count of remaining spins taken from the launching intent; it is only displayed and
     * decremented here, never checked before a spin starts.
     */
    public int timeToSpin = 0;
    /**
     * Last successful daily-point response; showShareDialog reads its point title, which is safe
     * only because that dialog is reached solely through a spin started from such a response.
     */
    public DailyPointResponse pointResponse;
    public View alertView;
    public StringResModel strings;
    /**
     * Set only by onRewarded and reset when a new rewarded ad loads, so onAdClosed can tell a
     * watched ad from one closed early.
     */
    public boolean freePointGranted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);
        pointViewModel = new ViewModelProvider(this).get(PlayGameViewModel.class);
        dailyPointViewModel = new ViewModelProvider(this).get(DailyPointViewModel.class);
        // Ad ids and display strings are loaded before anything else uses them, because the ad
        // helpers and button text below dereference adsModel and strings directly.
        adsModel = new AdsConfigLoader().loadAdsConfig(getApplicationContext());
        strings = new StringResLoader().loadStringRes(getApplicationContext());
        wheelImage = findViewById(R.id.imageView5);
        freePointText = findViewById(R.id.textView55);
        interstitialAd = new InterstitialAds(getApplicationContext(),adsModel.inter.google5, adsModel.inter.google6,adsModel.inter.facebook);
        rewardedAd = new RewardedAds(getApplicationContext(), adsModel.reward.google2, adsModel.reward.facebook);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SpinWheelActivity.this);
        View loadingView = LayoutInflater.from(SpinWheelActivity.this).inflate(R.layout.loading_alert, null);
        // One shared, non-cancelable loading dialog is shown and hidden by both ad callbacks and
        // the daily-point loading observer, so the user cannot dismiss it mid-request.
        loadingDialog = alertBuilder.create();
        loadingDialog.setView(loadingView);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        rootLayout = findViewById(R.id.constraint);
        timeText = findViewById(R.id.textView14);
        adFrame = findViewById(R.id.adframe2);
        playButton = findViewById(R.id.button5);
        playButton.setText(strings.playnow);
        dailySpinText = findViewById(R.id.textView23);
        confettiView = findViewById(R.id.loti);
        confettiView.loop(false);
        confettiView.setAnimation("confetti.json");

        // Rebuilds the user from stored preferences; missing keys fall back to empty strings or 0,
        // so an absent login sends lmu_id 0 to the point requests.
        UserModel userModel = new UserModel();
        SharedPreferences prefs = getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        userModel.lmu_phone = prefs.getString("phone","");
        userModel.password = prefs.getString("password","");
        userModel.facebook_id = prefs.getString("facebook_id","");
        userModel.lmu_id = prefs.getInt("lmu_id",0);
        userModel.point = prefs.getInt("point",0);
        userModel.point_expire_date = prefs.getString("point_expire_date","");
        userModel.lmu_name = prefs.getString("lmu_name","");
        user = userModel;

        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when the launching intent did not supply this key.
        timeToSpin = bundle.getInt("timetospin");
        timeText.setText(timeToSpin + "");
        dailySpinText.setText(bundle.getString("dailyspin") + "");
        freePointText.setText(strings.freepointstr + "");
        // Chains the spin to the prize dialog: the confetti starts when the wheel stops, and its
        // end opens showShareDialog.
        confettiView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    // MediaPlayer.create returns null when no player can be made, so the catch
                    // also absorbs the resulting exception; releasing on completion frees each
                    // short-lived player.
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s1);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showShareDialog();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });

        // The interstitial load gates the spin: only a successful load requests the daily point,
        // while a failed load shows a non-cancelable notice and no request is made.
        interstitialAd.callback = new InterstitialAds.InterstitialCallback() {
            @Override
            public void onLoadStarted() {
                loadingDialog.show();
            }

            @Override
            public void onLoadSucceeded() {
                loadingDialog.dismiss();
                dailyPointViewModel.loadDailyPoint(user.lmu_id);
            }

            @Override
            public void onLoadFailed() {
                loadingDialog.dismiss();
                AlertDialog.Builder alert = new AlertDialog.Builder(SpinWheelActivity.this);
                alert.setMessage(strings.adsdesc).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
            }
        };

        // Reports the server message for a free-point redemption started from onAdClosed.
        pointViewModel.getRedeemResult().observe(this, new Observer<StorePointResponseModel>() {
            @Override
            public void onChanged(StorePointResponseModel storePointResponseModel) {
                Toast.makeText(SpinWheelActivity.this,""+storePointResponseModel.message,Toast.LENGTH_SHORT).show();
            }
        });
        dailyPointViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading){
                    loadingDialog.show();
                }else{
                    loadingDialog.dismiss();
                }
            }
        });
        // On success the returned point total is committed synchronously before the wheel spins,
        // and the counter drops by one, e.g. 3 becomes 2; on failure the server message is shown
        // and the interstitial is shown instead of a spin.
        dailyPointViewModel.getDailyPoint().observe(this, new Observer<DailyPointResponse>() {
            @Override
            public void onChanged(DailyPointResponse dailyPointResponse) {
                if (dailyPointResponse.status){
                    UserModel model = dailyPointResponse.value;
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("point",model.point);
                    editor.commit();
                    timeToSpin = timeToSpin-1;
                    timeText.setText(timeToSpin + "");
                    pointResponse = dailyPointResponse;
                    spinWheel(pointResponse);
                }else{
                    Toast.makeText(SpinWheelActivity.this,""+dailyPointResponse.message,Toast.LENGTH_SHORT).show();
                    interstitialAd.show();
                }

            }
        });

        // Tapping the free-point text opens the offer that starts the rewarded-ad flow.
        freePointText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFreePointDialog();
            }
        });

        // Rewarded flow: a load resets the flag, onRewarded sets it, and onAdClosed redeems only
        // if it was set; a failed load or an early close reopens the offer, which repeats until
        // the user picks exit.
        rewardedAd.callback = new RewardedAds.RewardedCallback() {
            @Override
            public void onLoadStarted() {
                loadingDialog.show();
            }

            @Override
            public void onAdLoaded() {
                freePointGranted = false;
                loadingDialog.dismiss();
            }

            @Override
            public void onLoadFailed() {
                loadingDialog.dismiss();
                showFreePointDialog();
            }

            @Override
            public void onRewarded() {
                freePointGranted = true;
                Toast.makeText(SpinWheelActivity.this,"You got free point",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                if (freePointGranted){
                    pointViewModel.redeemPoint(user.lmu_id,user.password,getApplicationContext());
                }else{
                    showFreePointDialog();
                }
            }
        };

        // The banner is requested once here and again each time a prize dialog is built.
        loadBanner();
    }

    /**
     * Counts every prize dialog shown in a separate preferences file; the close handler compares
     * this count with interpercount to pace interstitials.
     */
    public void showShareDialog(){
        SharedPreferences sharedPreferences = getSharedPreferences("luckysharedataadscountquizz", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int currentCount = sharedPreferences.getInt("adscount", 0);
        currentCount = currentCount+1;
        editor.putInt("adscount",currentCount);
        editor.commit();
        alertView = LayoutInflater.from(SpinWheelActivity.this).inflate(R.layout.spinner_alert, null);
        TextView prizeText = alertView.findViewById(R.id.textView19);
        TextView sharetxt = alertView.findViewById(R.id.textView21);
        ImageView userImage = alertView.findViewById(R.id.imageView21);
        TextView username = alertView.findViewById(R.id.textView27);
        ImageView closeimg = alertView.findViewById(R.id.closeimg);
        TextView congrats = alertView.findViewById(R.id.textView15);
        congrats.setText(strings.congratulation);
        sharetxt.setText(strings.sharetofacebook);
        username.setText(""+user.lmu_name);
        // Wraps the prize title in quotes and spaces for display.
        prizeText.setText("\" "+pointResponse.point.title+" \"");

        AlertDialog.Builder builder = new AlertDialog.Builder(SpinWheelActivity.this);
        builder.setView(alertView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();


        // Loads the profile picture for the stored facebook_id with Picasso; the same account icon
        // serves as placeholder and error image, and fit with centerCrop sizes it to the view
        // before the circle crop.
        String url = "https://graph.facebook.com/" + user.facebook_id + "/picture?type=large";
        RequestCreator request = Picasso.get().load(url);
        request.placeholder(R.drawable.ic_account_circle_black_24dp);
        request.error(R.drawable.ic_account_circle_black_24dp);
        request.fit();
        request.centerCrop();
        request.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
        request.into(userImage, null);


        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enables the play button that the spin animation disabled; closing the prize
                // dialog is the only place it is turned back on.
                playButton.setEnabled(true);
                try {
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }catch (Exception e){}
                dialog.dismiss();


                SharedPreferences sharedPreferences = SpinWheelActivity.this.getSharedPreferences("luckysharedataadscountquizz", Context.MODE_PRIVATE);
                // interpercount is reloaded at click time; with 3, the first two closes show
                // nothing, and the third sees count 3, resets it to 0 and shows an interstitial.
                int interpercount = new StringResLoader().loadStringRes(SpinWheelActivity.this).interpercount;
                int currentAdsCount = sharedPreferences.getInt("adscount", 0);
                boolean isInterAdsShowTime = false;
                if (currentAdsCount>=interpercount){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("adscount",0);
                    editor.commit();
                    isInterAdsShowTime = true;
                }else{
                    isInterAdsShowTime = false;
                }

                Log.d("TAG", "isInterAdsShowTime: "+currentAdsCount);
                if (isInterAdsShowTime){
                    interstitialAd.show();
                }

            }
        });


        sharetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }catch (Exception e){}
                // The dialog is on screen when this text is tapped, so its current size gives the
                // bitmap dimensions.
                int totalWidth = alertView.getWidth();
                int totalHeight = alertView.getHeight();

                int widthWithConstraints = rootLayout.getWidth();
                int heightWithConstraints = rootLayout.getHeight();
                Bitmap viewToBitmap = Bitmap.createBitmap(totalWidth,
                        totalHeight, Bitmap.Config.ARGB_8888);
                Canvas imagelCanvas = new Canvas(viewToBitmap);
                alertView.draw(imagelCanvas);

                // Later draws cover earlier ones: drawColor fills the whole canvas with the
                // primary colour, and the final alertView.draw paints the dialog over it, so the
                // shared image is the dialog on that colour.
                alertView.layout(0, 0, totalWidth, totalHeight);

                Drawable bgDrawable =rootLayout.getBackground();
                if (bgDrawable!=null)
                    bgDrawable.draw(imagelCanvas);

                imagelCanvas.drawColor(alertView.getResources().getColor
                        (R.color.colorPrimary));

                alertView.draw(imagelCanvas);


                // Wraps the snapshot in share-photo content and lets the share dialog choose its
                // display mode automatically.
                com.facebook.share.model.SharePhoto.Builder photoBuilder = new com.facebook.share.model.SharePhoto.Builder();
                photoBuilder.setBitmap(viewToBitmap);
                com.facebook.share.model.SharePhoto image = photoBuilder.build();
                com.facebook.share.model.SharePhotoContent.Builder contentBuilder = new com.facebook.share.model.SharePhotoContent.Builder();
                contentBuilder.addPhoto(image);
                com.facebook.share.model.SharePhotoContent shareContent = contentBuilder.build();

                com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(SpinWheelActivity.this);
                shareDialog.show(shareContent, com.facebook.share.widget.ShareDialog.Mode.AUTOMATIC);

            }
        });

        loadBanner();
    }


    /**
     * Fills adFrame with a medium-rectangle banner using the configured google3 and facebook
     * banner ids.
     */
    public final void loadBanner() {
        new BannerAds().showBanner(
                getApplicationContext(),
                adFrame,
                com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE,
                adsModel.banner.google3,
                adsModel.banner.facebook);
    }
    /**
     * Plays the click sound, then performs normal back navigation.
     */
    public void BackClick(View view) {
        try {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }catch (Exception e){}
        onBackPressed();
    }

    /**
     * Starts the spin flow by loading the interstitial; its callbacks drive everything that
     * follows.
     */
    public void BtnClick(View view) {
        try {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }catch (Exception e){}
        interstitialAd.load();
    }

    /**
     * Angle 45 gives 2205 degrees, which is 45 modulo 360, so the wheel stops at the prize angle;
     * pivots at the image centre, the decelerating interpolator slows it over 4 seconds and
     * fillAfter keeps the final position.
     */
    public final void spinWheel(DailyPointResponse pointResponse) {
        int angle = pointResponse.point.angle;
        // six full turns before stopping at the prize angle
        int rotateDegrees = 2160 + angle;
        RotateAnimation rotateAnimation = new RotateAnimation(0f,rotateDegrees,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(4000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disables play for the whole spin so no second spin starts before the prize
                // dialog is closed.
                playButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                confettiView.playAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        wheelImage.startAnimation(rotateAnimation);
    }

    /**
     * Non-cancelable offer: watch now loads the rewarded ad, exit only dismisses; it is reopened
     * after a failed load or an ad closed without reward.
     */
    public final void showFreePointDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SpinWheelActivity.this);
        alertBuilder.setTitle(strings.freetitle + "");
        alertBuilder.setMessage(strings.freebody + "");
        alertBuilder.setPositiveButton(strings.watchnow + "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                rewardedAd.load();
            }
        });
        alertBuilder.setNegativeButton(strings.exit + "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }


}
