/*
 * Shows a player card built from the locally saved user profile next to a native ad, with links
 * onward to the games list and the profile screen. onCreate initializes the mobile ads SDK, finds
 * views, loads the string and ad configuration and prepares a non-cancelable loading dialog.
 * onResume then rereads the stored user, fills the card, shows that dialog and requests a native
 * ad whose callbacks go to listener objects that are given this activity. populateNativeAd fills
 * an ad view from a loaded ad, and onDestroy releases whatever ad the nativeAd field holds.
 */
package com.fensanor.quizworld.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.ui.v17.GamesActivity;
import com.squareup.picasso.Picasso;

import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.StringResLoader;
import app.quiz.callback.AdActivityAdListener;
import app.quiz.callback.AdActivityNativeAdListener;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class AdActivity extends AppCompatActivity {

    public ConstraintLayout playerCardLayout;

    public TextView skipText;

    public StringResModel strings;

    public AdsModel ads;

    public UserModel user;
    public ImageView profileImage;
    public TextView pointText, phoneText, messageText;

    public String nativeAdId;

    public AlertDialog loadingDialog;
    /**
     * Released in onDestroy when non-null; nothing in this class assigns it.
     */
    public UnifiedNativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // The completion callback is empty, so nothing here waits for initialization before the ad
        // request made in onResume.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        playerCardLayout = findViewById(R.id.playercardly);
        strings = new StringResLoader().loadStringRes(getApplicationContext());
        profileImage = findViewById(R.id.imageView4);
        pointText = findViewById(R.id.pointtv);
        phoneText = findViewById(R.id.phonetv);
        messageText = findViewById(R.id.messagetv);


        ads = new AdsConfigLoader().loadAdsConfig(getApplicationContext());
        // Only the google id from the native config is used, as the ad unit requested in onResume.
        nativeAdId = ads.nativeModel.google;
        View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_alert, null);
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setView(loadingView);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Because it is non-cancelable, back presses and outside taps cannot close it; only a
        // dismiss call in code can.
        loadingDialog.setCancelable(false);

        skipText = findViewById(R.id.skiptv);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdActivity.this, GamesActivity.class);
                startActivity(intent);
            }
        });

        playerCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile image is the shared element under the name "image2"; the transition
                // only animates if the started screen marks a view with the same name.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(AdActivity.this, profileImage, "image2");
                Intent intent = new Intent(AdActivity.this, ProfileActivity.class);
                startActivity(intent, options.toBundle());

            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the card reflects profile changes saved while
        // away, and a fresh ad request is made each time.
        super.onResume();
        Context context = getApplicationContext();
        UserModel user = new UserModel();
        SharedPreferences preferences = context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        user.lmu_phone = preferences.getString("phone", "");
        user.password = preferences.getString("password", "");
        user.facebook_id = preferences.getString("facebook_id", "");
        // Missing keys fall back to "" or 0, so a device with no stored profile shows an empty
        // name and 0 points.
        user.lmu_id = preferences.getInt("lmu_id", 0);
        user.point = preferences.getInt("point", 0);
        user.point_expire_date = preferences.getString("point_expire_date", "");
        user.lmu_name = preferences.getString("lmu_name", "");
        this.user = user;
        phoneText.setText("" + this.user.lmu_name);
        pointText.setText("" + this.user.point);

        // The avatar URL is built from the stored facebook_id; if the image cannot be loaded the
        // account icon is shown, and fit() waits until the view is measured before resizing to its
        // bounds and cropping to a circle.
        Picasso.get()
                .load("https://graph.facebook.com/" + this.user.facebook_id + "/picture?type=large")
                .placeholder(R.drawable.ic_account_circle_black_24dp)
                .error(R.drawable.ic_account_circle_black_24dp)
                .fit()
                .centerCrop()
                .transform(new CropCircleTransformation())
                .into(profileImage);
        TextView pointTv = findViewById(R.id.textView16);
        pointTv.setText(strings.pointstr);
        messageText.setText(""+strings.mainwish);

        // Shown before the request is built, so the dialog covers the screen while the ad loads.
        loadingDialog.show();

        // Video creatives start muted; loaded ads go to AdActivityNativeAdListener and load events
        // go to AdActivityAdListener, both holding this activity.
        AdLoader adLoader = new AdLoader.Builder(this, nativeAdId)
                .forUnifiedNativeAd(new AdActivityNativeAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                        .build())
                .withAdListener(new AdActivityAdListener(this))
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onDestroy() {
        // Destroying the ad frees the SDK resources held for it before the activity goes away.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();

    }

    /**
     * Registers each asset view with adView, fills it from nativeAd, then binds the ad to the
     * view. Every optional check sets visibility on both branches, so a reused view never keeps
     * the state left by an earlier ad. The casts require the layout's ad_* views to be a TextView,
     * Button, ImageView or RatingBar as used below.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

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

        // The media view receives the ad's media content whether it is an image or a video.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing optional assets are hidden.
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
            // The icon uses GONE, which collapses its space, while every other missing asset uses
            // INVISIBLE and keeps its space so the views around it do not shift.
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

        // The rating arrives as a Double and is converted for the RatingBar, so 4.5 becomes 4.5f.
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

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        nativeAd.getVideoController();

    }
}
