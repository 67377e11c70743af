/*
 * Shows the end-of-round result screen: it reads the saved user from shared preferences and five
 * per-question scores plus a level from the launching intent, fills the views, and displays ten
 * times their sum as the total. An interstitial ad is loaded at once and shown when the close
 * button finishes the screen. A rewarded ad loads only from the free-point dialog, and its
 * callbacks move a pointsReady flag that decides on close whether PlayGameViewModel.redeemPoint
 * runs or the dialog reopens. Redeem results come back through a LiveData observer as a toast, and
 * the share button renders the result layout into a bitmap for the share dialog.
 */
package com.fensanor.quizworld.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.InterstitialAds;
import app.quiz.ads.RewardedAds;
import app.quiz.ads.StringResLoader;
import app.viewmodel.PlayGameViewModel;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ResultActivity extends AppCompatActivity {
    public TextView nameText;
    public TextView levelText;
    public ConstraintLayout resultLayout;
    public UserModel user;
    public PlayGameViewModel viewModel;
    public String level;
    /**
     * Per-question scores copied from the intent extras q1 to q5; each stays 0 when its key is
     * absent, since Bundle.getInt returns 0 for a missing key.
     */
    public int question1Score=0;
    public int question2Score=0;
    public int question3Score=0;
    public int question4Score=0;
    public int question5Score=0;
    public TextView question1PointText;
    public TextView question2PointText;
    public TextView question3PointText;
    public TextView question4PointText;
    public TextView question5PointText;
    public TextView totalText;
    public TextView freePointView;
    public TextView shareButton;


    public ImageView profileImage;
    public ImageView closeButton;

    public InterstitialAds interstitialAd;

    public RewardedAds rewardedAd;

    public AlertDialog loadingDialog;
    /**
     * Set true only by onRewarded and reset to false by onAdLoaded, so each newly loaded rewarded
     * ad starts unearned; onAdClosed reads it to choose between redeeming points and reopening the
     * free dialog.
     */
    public boolean pointsReady=false;

    public StringResModel strings;
    public AdsModel adsModel;

    /**
     * Static entry used by the free-point click listener; it only forwards to showFreeDialog on
     * the given activity.
     */
    public static void openFreeDialog(ResultActivity act){
        act.showFreeDialog();
    }
    /**
     * Builds a non-cancelable dialog so the user must pick a button: the positive one dismisses it
     * and starts loading the rewarded ad, whose callbacks then take over, while the negative one
     * only dismisses. The empty-string prefixes make a null string field show as the text null
     * instead of throwing.
     */
    public final void showFreeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(""+strings.freetitle);
        builder.setMessage(""+strings.freebody);
        builder.setPositiveButton(""+strings.watchnow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                rewardedAd.load();
            }
        });
        builder.setNegativeButton(""+strings.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);

        AlertDialog dialog=builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // Keys absent from the preferences file fall back to the defaults given here, so a user
        // who never saved data yields id 0 and point 0.
        Context context=getApplicationContext();
        UserModel savedUser = new UserModel();
        SharedPreferences preferences = context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        savedUser.lmu_phone = preferences.getString("phone","");
        savedUser.password = preferences.getString("password","");
        savedUser.facebook_id = preferences.getString("facebook_id","");
        savedUser.lmu_id = preferences.getInt("lmu_id",0);
        savedUser.point = preferences.getInt("point",0);
        savedUser.point_expire_date = preferences.getString("point_expire_date","");
        savedUser.lmu_name = preferences.getString("lmu_name","");
        this.user=savedUser;

        // The activity must be started with extras; a null Bundle would throw at the first getInt
        // below.
        Bundle bundle=getIntent().getExtras();

        totalText = findViewById(R.id.totaltv);
        viewModel = new ViewModelProvider(this).get(PlayGameViewModel.class);

        // The loading dialog shows only the inflated loading_alert view, because the transparent
        // window background hides the dialog frame; being non-cancelable, it is dismissed only by
        // the ad callbacks below.
        LayoutInflater inflater=LayoutInflater.from(this);
        View loadingView=inflater.inflate(R.layout.loading_alert,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        AlertDialog dialog=builder.create();
        dialog.setView(loadingView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        loadingDialog=dialog;

        AdsConfigLoader adsConfigLoader=new AdsConfigLoader();
        AdsModel adsModel=adsConfigLoader.loadAdsConfig(getApplicationContext());
        StringResLoader stringResLoader=new StringResLoader();
        strings=stringResLoader.loadStringRes(getApplicationContext());
        this.adsModel=adsModel;

        // The rewarded and interstitial wrappers take their ad unit values from the loaded ads
        // config, so adsModel needs reward and inter sections or these lines throw.
        this.rewardedAd=new RewardedAds(getApplicationContext(),adsModel.reward.google2,adsModel.reward.facebook);
        resultLayout = findViewById(R.id.constraintly);

        closeButton = findViewById(R.id.imageView29);
        profileImage = findViewById(R.id.imageView28);
        nameText = findViewById(R.id.textView50);
        shareButton = findViewById(R.id.textView53);
        freePointView = findViewById(R.id.textView55);
        question2PointText =findViewById(R.id.question2pointtv);
        question3PointText =findViewById(R.id.question3pointtv);
        question4PointText =findViewById(R.id.question4pointtv);
        question5PointText =findViewById(R.id.question5pointtv);
        question1PointText =findViewById(R.id.question1pointtv);
        levelText = findViewById(R.id.textView48);

        question1Score=bundle.getInt("q1");
        question2Score=bundle.getInt("q2");
        question3Score=bundle.getInt("q3");
        question4Score=bundle.getInt("q4");
        question5Score=bundle.getInt("q5");

        level=bundle.getString("level");

        this.interstitialAd=new InterstitialAds(getApplicationContext(),adsModel.inter.google3, adsModel.inter.google4, adsModel.inter.facebook);

        //load profile
        RequestCreator request = Picasso.get().load("https://graph.facebook.com/"+user.facebook_id+"/picture?type=large");
        // The placeholder shows while the profile picture downloads and the same icon replaces it
        // on error; fit and centerCrop scale it to the ImageView before the circle crop is
        // applied.
        request.placeholder(R.drawable.ic_account_circle_black_24dp);
        request.error(R.drawable.ic_account_circle_black_24dp);
        request.fit();
        request.centerCrop();
        request.transform(new CropCircleTransformation());
        request.into(profileImage,null);

        nameText.setText(""+user.lmu_name);
        levelText.setText(level);
        question1PointText.setText(""+question1Score);
        question2PointText.setText(""+question2Score);
        question3PointText.setText(""+question3Score);
        question4PointText.setText(""+question4Score);
        question5PointText.setText(""+question5Score);

        // Any exception from setting this text is swallowed, leaving whatever text the layout
        // defines.
        try {
            freePointView.setText("" + strings.freepointstr);
        }catch (Exception ignored) {}
        // Example: scores 1, 0, 1, 1, 0 give a total of 3, shown as 30 after the multiplication by
        // ten below.
        int total=question1Score
                +question2Score
                +question3Score
                +question4Score
                +question5Score;

        totalText.setText(""+(total*10));

        // Each redeem response, triggered from onAdClosed below, surfaces only as a toast of its
        // message; the observer follows this activity's lifecycle.
        viewModel.getRedeemResult().observe(ResultActivity.this, new Observer<StorePointResponseModel>() {
            @Override
            public void onChanged(StorePointResponseModel value) {
                Toast.makeText(ResultActivity.this,""+value.message,Toast.LENGTH_SHORT).show();
            }
        });

        // The callbacks are assigned before interstitialAd.load is called below so that
        // onLoadStarted can already show the loading dialog; every load outcome ends by dismissing
        // it, a failure also with a short toast.
        interstitialAd.callback=new InterstitialAds.InterstitialCallback() {
            @Override
            public void onLoadStarted() {
                loadingDialog.show();
            }

            @Override
            public void onLoadFailed() {
                Toast.makeText(ResultActivity.this,"Load fail",Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onLoadSucceeded() {
                loadingDialog.dismiss();
            }
        };

        // A rewarded attempt runs as follows: onLoadStarted shows the loading dialog, onAdLoaded
        // clears pointsReady and hides it, onRewarded marks the points earned, and onAdClosed then
        // redeems or offers the dialog again; a failed load also returns to the dialog so the user
        // can retry or exit.
        rewardedAd.callback=new RewardedAds.RewardedCallback() {
            @Override
            public void onLoadStarted() {
                loadingDialog.show();
            }

            @Override
            public void onLoadFailed() {
                loadingDialog.dismiss();
                showFreeDialog();
            }

            @Override
            public void onAdLoaded() {
                pointsReady=false;
                loadingDialog.dismiss();
            }

            @Override
            public void onRewarded() {
                pointsReady=true;
                Toast.makeText(ResultActivity.this,"Ready to get 100 point",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                if(pointsReady){
                    // Redeeming sends the stored id and password; the result arrives through the
                    // observer registered above.
                    viewModel.redeemPoint(user.lmu_id,user.password,getApplicationContext());
                }else{
                    showFreeDialog();
                }
            }
        };

        this.interstitialAd.load();

        // Closing plays a short sound, asks the interstitial to show and finishes the activity
        // right after, without waiting for the ad.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=getApplicationContext();
                try {
                    // MediaPlayer.create returns null when it cannot prepare the sound, and the
                    // resulting exception is swallowed so the click still proceeds; on success the
                    // player releases itself when playback completes.
                    MediaPlayer player = MediaPlayer.create(context, R.raw.s2);
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                }catch (Exception exception){

                }
                interstitialAd.show();
                finish();
            }
        });
        freePointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFreeDialog(ResultActivity.this);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=getApplicationContext();
                try {
                    MediaPlayer player = MediaPlayer.create(context, R.raw.s2);
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                }catch (Exception exception){

                }

                // Render the result layout into a bitmap to share as a photo
                int w = resultLayout.getWidth();
                // Width and height come from the laid-out view, so the bitmap matches the layout's
                // on-screen size and a click relies on the screen having been measured.
                int h = resultLayout.getHeight();
                Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                Canvas c = new Canvas(bm);
                resultLayout.draw(c);
                resultLayout.layout(0, 0, w, h);

                Drawable bgDrawable =resultLayout.getBackground();
                if (bgDrawable!=null) {
                    bgDrawable.draw(c);
                }
                // drawColor covers everything drawn on the canvas so far, so the shared image is
                // the layout's last draw on a plain colorPrimary fill.
                c.drawColor(resultLayout.getResources().getColor(R.color.colorPrimary));
                resultLayout.draw(c);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bm)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                // AUTOMATIC mode lets the share SDK choose how the dialog is presented.
                ShareDialog shareDialog = new ShareDialog(ResultActivity.this);
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);



            }
        });

    }
}
