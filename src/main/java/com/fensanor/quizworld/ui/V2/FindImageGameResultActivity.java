/*
 * Shows the result of a find-image round and offers two ad-driven extras. onCreate fills the
 * message and point total from intent extras, and the name from shared preferences. It loads a
 * round profile photo and requests a native ad behind a loading dialog. Tapping the free-point
 * button opens a rewarded-video offer, and a video that grants its reward ends in
 * viewModel.redeemPoint, whose reply is shown as a toast. The close button either shows the native
 * ad dialog with a seven-second skip countdown (when adReady is true) or finishes. The share
 * button snapshots the layout into a bitmap for a share dialog.
 */
package com.fensanor.quizworld.ui.V2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.RewardedAds;
import app.quiz.ads.StringResLoader;
import app.quiz.callback.findimage.FindImageGameAdListener;
import app.quiz.callback.findimage.FindImageGameDismissListener;
import app.quiz.callback.findimage.FindImageGameNativeAdListener;
import app.viewmodel.PlayGameViewModel;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.StorePointResponseModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;

public class FindImageGameResultActivity extends AppCompatActivity {

    public PlayGameViewModel viewModel;
    public UserModel user;

    public TextView messageText, totalText, nameText, freePointButton, shareButton, skipButton;
    public ImageView closeButton, profileImage;
    public ConstraintLayout rootLayout;

    public RewardedAds rewardedAd;

    public StringResModel stringRes;
    public AdsModel adsModel;

    public AlertDialog loadingDialog, adsDialog;

    public String nativeAdUnitId;

    public UnifiedNativeAd nativeAd;
    public CountDownTimer countDownTimer;

    public boolean rewardReady=false;
    /**
     * Read only by the close button. It starts false and no line in this class sets it, so any
     * change has to come from code holding this activity, such as the listeners built at the end
     * of onCreate.
     */
    public boolean adReady=false;
    /**
     * Non-cancelable, so the user must either watch or exit. Watch calls rewardedAd.load(), which
     * drives the callbacks set in onCreate. Those callbacks reopen this dialog when loading fails
     * or a video closes without a reward, so this offer repeats until the user picks exit.
     * Appending "" turns a null string into the text "null".
     */
    public final void showRewardDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(stringRes.freetitle+"")
                .setMessage(stringRes.freebody+"")
                .setCancelable(false)
                .setPositiveButton(stringRes.watchnow+"",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        rewardedAd.load();
                    }
                })
                .setNegativeButton(stringRes.exit+"",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Because super is not called, back never finishes the screen. Leaving goes through the close
     * button's finish() or the ad dialog's skip button.
     */
    @Override
    public void onBackPressed() {
      // prevent back key
    }

    /**
     * Registers each asset view by id, then fills it. Headline and media are set unconditionally.
     * Every other asset is hidden when the ad leaves it null.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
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

        // The remaining assets are checked before display and hidden when missing.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space, so neighbouring assets don't shift. The icon below
            // uses GONE, which collapses its space instead.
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
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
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

        // Called after all asset views are registered, so the ad is bound to the views that were
        // just filled.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();

    }

    /**
     * Steps depend on their order. adsModel must be loaded before RewardedAds and the native unit
     * id read from it. The timer refers to skipButton, which is assigned only near the end, but
     * the timer first ticks after a close-button click, by which point skipButton is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_image_game_result);
        // This screen expects extras. Without them extras is null and the text setup below throws. A
        // missing "message" or "point" extra shows the text "null".
        Bundle extras=getIntent().getExtras();


        viewModel = new ViewModelProvider(this).get(PlayGameViewModel.class);

        adsModel = new AdsConfigLoader().loadAdsConfig(getApplicationContext());

        user = new UserModel();

        // Missing keys fall back to empty strings and to 0 for lmu_id and point.
        SharedPreferences sharedPref = getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        user.lmu_phone = sharedPref.getString("phone", "");
        user.password = sharedPref.getString("password", "");
        user.facebook_id = sharedPref.getString("facebook_id", "");
        user.lmu_id = sharedPref.getInt("lmu_id", 0);
        user.point = sharedPref.getInt("point", 0);
        user.point_expire_date = sharedPref.getString("point_expire_date", "");
        user.lmu_name = sharedPref.getString("lmu_name", "");

        stringRes = new StringResLoader().loadStringRes(getApplicationContext());


        View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_alert, null);
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setView(loadingView);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);



        // Needs adsModel, its reward and its nativeModel to be non-null.
        rewardedAd =  new RewardedAds(getApplicationContext(),adsModel.reward.google2,adsModel.reward.facebook);
        nativeAdUnitId =adsModel.nativeModel.google3;


        messageText = findViewById(R.id.textView48);
        rootLayout = findViewById(R.id.constraintly);
        totalText = findViewById(R.id.totaltv);
        nameText = findViewById(R.id.textView50);
        closeButton =findViewById(R.id.imageView29);
        profileImage = findViewById(R.id.imageView28);
        freePointButton = findViewById(R.id.textView55);
        shareButton = findViewById(R.id.textView53);

        // extras.getString returns null for a missing key, and string concatenation turns that
        // into "null".
        messageText.setText(""+extras.getString("message"));
        totalText.setText(extras.getString("point")+"");
        nameText.setText(user.lmu_name+"");


        // The picture address is built from facebook_id. With an empty id the request fails and
        // the error drawable is shown.
        String fbPhoto = "https://graph.facebook.com/"+user.facebook_id+"/picture?type=large";

        com.squareup.picasso.RequestCreator req = com.squareup.picasso.Picasso.get()
                .load(fbPhoto);
        // The same icon serves while loading and on failure. fit() waits for profileImage to be
        // measured, and centerCrop plus the circle transform produce a round avatar.
        req.placeholder(R.drawable.ic_account_circle_black_24dp);
        req.error(R.drawable.ic_account_circle_black_24dp);
        req.fit();
        req.centerCrop();

        req.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
        req.into(profileImage, null);


        // If stringRes or its field cannot be read, the exception is swallowed and the layout's
        // own button text stays.
        try {
            freePointButton.setText(""+stringRes.freepointstr);

        }catch (Exception e){
        }


        freePointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardDialog();

            }
        });

        // Counts 7000 ms in 1000 ms steps. Integer division shows whole seconds, so 6500 ms left
        // shows "6". Skip stays disabled on every tick and is enabled with "No thanks" only in
        // onFinish.
        countDownTimer =  new CountDownTimer(7000, 1000) {

            public void onTick(long millisUntilFinished) {
                skipButton.setEnabled(false);
                skipButton.setText(millisUntilFinished / 1000+"");
            }

            public void onFinish() {
                skipButton.setEnabled(true);
                skipButton.setText("No thanks");
            }
        };


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click calls start() again, which restarts the count from seven seconds.
                if (adReady){
                    adsDialog.show();
                    countDownTimer.start();
                }else {
                    finish();
                }
            }
        });




        // Tied to this activity's lifecycle. The cast assumes every posted value is a
        // StorePointResponseModel; any other type throws ClassCastException.
        viewModel.getRedeemResult().observe(FindImageGameResultActivity.this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                StorePointResponseModel model = (StorePointResponseModel)o;
                Toast.makeText(FindImageGameResultActivity.this,""+model.message,Toast.LENGTH_SHORT).show();
            }
        });

        // Points are redeemed only when onRewarded has set rewardReady and the video then finishes
        // with the flag still set. Loading the video clears the flag, and finishing without a
        // reward brings the offer dialog back.
        rewardedAd.callback = new RewardedAds.RewardedCallback() {
            @Override
            public void onAdClosed() {
                if (rewardReady) {
                    // Uses the id and password read from shared preferences in this method.
                    viewModel.redeemPoint(user.lmu_id, user.password, getApplicationContext());
                } else {
                    showRewardDialog();
                }
            }

            @Override
            public void onLoadFailed() {
                loadingDialog.dismiss();
                showRewardDialog();
            }

            @Override
            public void onAdLoaded() {
                // Cleared on load so that each later video has to earn its own reward before
                // redeemPoint runs again.
                rewardReady = false;
                loadingDialog.dismiss();
            }

            @Override
            public void onRewarded(){
                rewardReady = true;
                // Only flags the reward here. The redeem call waits for onAdClosed.
                Toast.makeText(FindImageGameResultActivity.this,"Ready to get 100 point",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadStarted() {
                // Stays up until onAdLoaded or onLoadFailed dismisses it.
                loadingDialog.show();
            }
        };


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Any exception here, including a null player from create, is swallowed, so
                    // sharing continues without the sound. The completion listener releases each
                    // player after it plays.
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.s2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }catch (Exception e){
                }

                // The bitmap has the root layout's current size.
                int w = rootLayout.getWidth();
                int h = rootLayout.getHeight();

                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);

                rootLayout.draw(c);
                rootLayout.layout(0, 0, w, h);
                Drawable bgDrawable =rootLayout.getBackground();
                if (bgDrawable!=null) {
                    //has background drawable, then draw it on the canvas
                    bgDrawable.draw(c);
                }
                // drawColor paints over the whole canvas, covering what the first draw and the
                // background drew. The bitmap therefore ends up as the primary colour with the
                // layout drawn once more on top.
                c.drawColor(rootLayout.getResources().getColor(R.color.colorPrimary));
                rootLayout.draw(c);


                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                // AUTOMATIC mode leaves the share SDK to choose how the dialog is presented.
                new ShareDialog(FindImageGameResultActivity.this).show(content, ShareDialog.Mode.AUTOMATIC);




            }
        });


        // This one inflated view is used three times: it is the ad dialog's content, it supplies
        // skipButton, and it is handed to the native ad listener.
        View adsDialogView = LayoutInflater.from(this).inflate(R.layout.ads_alert, null);


        skipButton = adsDialogView.findViewById(R.id.textView68);

        adsDialog = new AlertDialog.Builder(this).create();
        adsDialog.setView(adsDialogView);
        adsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Non-cancelable, so back and outside touches don't close it. The skip button's listener
        // is its way out.
        adsDialog.setCancelable(false);

        skipButton.setOnClickListener(new FindImageGameDismissListener(this));

        // Shown for the native ad request. Inside this class only the rewarded callbacks dismiss
        // loadingDialog, and the listeners built below receive this activity with its public
        // fields.
        loadingDialog.show();
        // Requests one native ad for nativeAdUnitId with video starting muted. Results arrive
        // through the two listeners, not through a return value.
        AdLoader adLoader = new AdLoader.Builder(this, nativeAdUnitId)
                .forUnifiedNativeAd(new FindImageGameNativeAdListener(this,adsDialogView))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                        .build())
                .withAdListener(new FindImageGameAdListener(this)).build();

        adLoader.loadAd(new AdRequest.Builder().build());



    }
}
