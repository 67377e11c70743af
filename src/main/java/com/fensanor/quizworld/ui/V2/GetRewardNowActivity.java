/*
 * Lists the rewards a user can try to win, pages them in through RewardViewModel, and requires a
 * rewarded ad before claiming once the stored ad credit runs out. onCreate reads the saved user
 * fields and the intent extras, then wires the toggle group, the scroll pager, the LiveData
 * observers and the RewardedAds callback. A reward tap either claims at once or opens the watch
 * dialog. In that case the ad callback sets `ready` and refills the credit, and closing the ad
 * sends the claim. Each claim result uses up one credit and one remaining try, and opens the
 * winner dialog, whose button shows another ad.
 */
package com.fensanor.quizworld.ui.V2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.share.model.SharePhotoContent;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.model.UserRewardResponse;
import com.fensanor.quizworld.ui.ProfileActivity;

import quiz.adapters.TopupRewardAdapter;
import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;
import app.quiz.ads.RewardedAds;
import app.quiz.ads.StringResLoader;
import app.ui.reward.RewardViewModel;

import java.util.ArrayList;
import java.util.List;

public class GetRewardNowActivity extends AppCompatActivity {
    public TextView totalCountView, availableCountView;
    public StringResModel strings;
    public AdsModel ads;
    public AlertDialog loadingDialog;
    public UserModel user;
    public List<RewardModel> rewards;
    /**
     * ready becomes true only in onRewarded and is reset by onAdLoaded and by each reward tap, so
     * onAdClosed claims only after a completed ad. loadingMore blocks further page requests while
     * a null footer entry is in the list.
     */
    public boolean ready = false, loadingMore = false;
    public RewardedAds rewardedAds;
    public MaterialButtonToggleGroup toggleGroup;
    public FrameLayout bannerFrame;
    public RecyclerView rewardList;
    public TopupRewardAdapter rewardAdapter;
    public RewardViewModel rewardViewModel;
    /**
     * rewardId keeps the last tapped reward so the claim sent after the ad closes targets it.
     * timeToReward is the remaining-tries count from the launching intent and drops by one on each
     * claim result.
     */
    public int rewardId, timeToReward = 0;
    public String lang;

    /**
     * Plays the click sound and then goes back. MediaPlayer.create returns null when it fails, and
     * the empty catch swallows the resulting exception so navigation still happens.
     */
    public void BackClick (View view){
        try {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) { }
        onBackPressed();
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. "Watch now" starts
     * rewardedAds.load(), whose callback then drives the loading dialog and the claim. "Exit" only
     * closes the dialog, and nothing is claimed.
     */
    public final void showWatchDialog(){

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(strings.ruacceptv2+"");
        alert.setMessage(strings.needtowatchv2+"");
        alert.setPositiveButton(strings.watchnowv2 + "", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                rewardedAds.load();
            }
        });
        alert.setNegativeButton(strings.exit + "", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Builds the result dialog from the winner_alert layout. isWinner chooses the confetti or wink
     * animation and, for losers, relabels the button "Close". The description must not be null
     * because equals is called on it; an empty string leaves the layout's own text in place.
     */
    public void showWinnerAlert(final String title,final String description ,boolean isWinner ){

        try {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s1);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        final android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(GetRewardNowActivity.this);
        final View alertView = layoutInflater.inflate(R.layout.winner_alert,null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView alerttitle = alertView.findViewById(R.id.alerttitletv);
        TextView sharebtntv = alertView.findViewById(R.id.textView21);
        sharebtntv.setText(strings.sharetofacebook);
        ImageView imageUser = alertView.findViewById(R.id.imageView20);
        ImageView closeImage = alertView.findViewById(R.id.closewinneralertimg);

        TextView userTitle = alertView.findViewById(R.id.textView20);
        TextView alertDescription = alertView.findViewById(R.id.alertdescriptiontv);
        Button getbtn = alertView.findViewById(R.id.closeorgetbtn);
        LottieAnimationView lotti = alertView.findViewById(R.id.loti);
        lotti.loop(true);
        if (isWinner){
            lotti.setAnimation("confetti.json");
        }else{
            lotti.setAnimation("emoji_wink.json");
            getbtn.setText("Close");
        }
        lotti.playAnimation();
        alerttitle.setText("" + title);
        if (!description.equals("")){
            alertDescription.setText("" + description);
        }

        final AlertDialog dialog = builder.create();
        dialog.setView(alertView);
        // The window background is transparent so only the inflated layout's own background is
        // visible around the dialog content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();

        // Loads the profile picture from the Facebook Graph endpoint for the stored facebook_id
        // and crops it to a circle. The account icon shows while loading and on error, for example
        // when the id is empty.
        String url = "https://graph.facebook.com/" + user.facebook_id + "/picture?type=large";

        RequestCreator imageRequest = Picasso.get().load(url);
        imageRequest.placeholder(R.drawable.ic_account_circle_black_24dp);
        imageRequest.error(R.drawable.ic_account_circle_black_24dp);
        imageRequest.fit();
        imageRequest.centerCrop();
        imageRequest.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
        imageRequest.into(imageUser, null);

        userTitle.setText("" + user.lmu_name);

        getbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                } catch (Exception e) { }
                dialog.dismiss();
                // show the rewarded ad from whichever network has one ready
                if (rewardedAds.rewardedAd.isLoaded()) {
                    rewardedAds.rewardedAd.show();
                } else if (rewardedAds.interstitialAd.isAdLoaded()) {
                    rewardedAds.interstitialAd.show();
                }
                // Whether or not an ad was shown, winners continue to ProfileActivity after the
                // dialog closes; losers stay on this screen.
                if (isWinner)
                    startActivity(new Intent(GetRewardNowActivity.this, ProfileActivity.class));

            }
        });
        sharebtntv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                } catch (Exception e) { }
                // Renders the dialog view into a bitmap with captureView and hands it to the
                // Facebook ShareDialog as a single photo. AUTOMATIC mode lets the SDK pick how the
                // share is presented.
                Bitmap bitmap = captureView(alertView, alertView.getWidth(), alertView.getHeight());
                com.facebook.share.model.SharePhoto.Builder photoBuilder = new com.facebook.share.model.SharePhoto.Builder();
                photoBuilder.setBitmap(bitmap);
                com.facebook.share.model.SharePhoto photo = photoBuilder.build();
                SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                contentBuilder.addPhoto(photo);
                SharePhotoContent content = contentBuilder.build();
                com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(GetRewardNowActivity.this);
                shareDialog.show(content, com.facebook.share.widget.ShareDialog.Mode.AUTOMATIC);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                } catch (Exception e) { }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_reward_now);

        String app_id=getResources().getString(R.string.appid);
        // Initializes the Google Mobile Ads SDK with the app id from string resources before any
        // banner or rewarded ad is requested.
        MobileAds.initialize(this, app_id);

        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewards = new ArrayList<>();

        // The language code defaults to "eng" and is sent with every claim request.
        lang = getApplicationContext().getSharedPreferences("lucky_quizworld",Context.MODE_PRIVATE).getString("lang","eng");
        strings = new StringResLoader().loadStringRes(getApplicationContext());
        ads = new AdsConfigLoader().loadAdsConfig(getApplicationContext());
        // RewardedAds receives both the Google and the Facebook reward ids, which is why the
        // winner button checks both rewardedAd and interstitialAd.
        rewardedAds = new RewardedAds(getApplicationContext(), ads.reward.google, ads.reward.facebook);

        SharedPreferences phoneandpasswordsharedpreferences =
                getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);

        // The user is rebuilt from the "luckysharedata_quizz" preferences. Missing keys become ""
        // or 0, so lmu_id 0 is sent when nothing was stored.
        user = new UserModel();
        user.lmu_phone = phoneandpasswordsharedpreferences.getString("phone", "");
        user.password = phoneandpasswordsharedpreferences.getString("password", "");
        user.facebook_id = phoneandpasswordsharedpreferences.getString("facebook_id", "");
        user.lmu_id = phoneandpasswordsharedpreferences.getInt("lmu_id", 0);
        user.point = phoneandpasswordsharedpreferences.getInt("point", 0);
        user.point_expire_date = phoneandpasswordsharedpreferences.getString("point_expire_date", "");
        user.lmu_name = phoneandpasswordsharedpreferences.getString("lmu_name", "");

        rewardList = findViewById(R.id.rewardrv);
        availableCountView = findViewById(R.id.availablerewardcounttv);
        totalCountView = findViewById(R.id.totalrewardcounttv);
        ((MaterialButton) findViewById(R.id.button2)).setText(strings.newstr);
        ((MaterialButton) findViewById(R.id.button3)).setText(strings.old);
        bannerFrame = findViewById(R.id.adframe2);
        toggleGroup = findViewById(R.id.materialButtonToggleGroup);
        // The adapter is given the same rewards list object, so every change to rewards below must
        // be followed by a notify call for the screen to update.
        rewardAdapter = new TopupRewardAdapter(rewards, this, ads.banner.google2, strings.clicktolucky);
        rewardList.setAdapter(rewardAdapter);

        android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(GetRewardNowActivity.this);
        View loadingView = layoutInflater.inflate(R.layout.loading_alert, null);

        // One loading dialog is shared by the ad callback and both view-model loading flags, so
        // whichever of them dismisses it last decides whether it is visible.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        loadingDialog = alert.create();
        loadingDialog.setView(loadingView);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);

        // The launching intent must carry extras: without them getExtras returns null and this
        // line throws. A missing "timetoreward" reads as 0, and a missing "dailyreward" shows as
        // "null".
        Bundle bundle = getIntent().getExtras();
        timeToReward = bundle.getInt("timetoreward");
        availableCountView.setText(timeToReward + "");
        totalCountView.setText(bundle.getString("dailyreward") + "");

        // The first button is checked before the listener is attached, so this does not trigger a
        // load. The first page comes from loadRewards at the end of onCreate.
        toggleGroup.check(R.id.button2);
        toggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // The listener fires for the button being unchecked as well as the one being
                // checked, so the banner refreshes on both calls. The list reloads only on the
                // checked call, and it is cleared first so loadRewards asks from offset 0.
                refreshBanner(GetRewardNowActivity.this);
                rewardList.smoothScrollToPosition(0);
                if (isChecked){
                    try {
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    } catch (Exception e) { }
                    rewards.clear();
                    rewardAdapter.notifyDataSetChanged();
                    loadRewards();
                }
            }
        });

        loadBanner();
        // The callback order is onLoadStarted, then onAdLoaded or onLoadFailed. After the ad is
        // shown, onRewarded may come, and onAdClosed decides between claiming and asking again.
        rewardedAds.callback = new RewardedAds.RewardedCallback() {
            @Override
            public void onLoadStarted() {
                loadingDialog.show();
            }

            @Override
            public void onLoadFailed() {
                loadingDialog.dismiss();

                final AlertDialog.Builder alert = new AlertDialog.Builder(GetRewardNowActivity.this);
                alert.setMessage(strings.adsdesc);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.setCancelable(false);
                alert.show();
            }

            @Override
            public void onAdLoaded() {
                ready = false;
                loadingDialog.dismiss();

            }

            @Override
            public void onRewarded() {

                // Stores string resource rewardpercount as the number of claims allowed before the
                // next ad. For example, a value of 3 gives three claims; after the third result
                // the counter is 0, and the next tap opens the watch dialog again.
                int adscount = new StringResLoader().loadStringRes(GetRewardNowActivity.this).rewardpercount;
                SharedPreferences shared = getSharedPreferences("luckysharedataadscountquizz", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("rewardadscount", adscount);
                editor.commit();
                ready = true;
                Toast.makeText(GetRewardNowActivity.this, "You are ready to be lucky", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // A closed ad without a reward does not claim and asks the user to watch again.
                if (ready) rewardViewModel.claimReward(user.lmu_id + "", rewardId, user.password,lang);
                else showWatchDialog();
            }
        };

        rewardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Pages in more rewards when the last visible position reaches the second-to-last
                // entry. loadRewards runs before the null footer is appended, so the offset
                // excludes it. For example, with 10 items and last visible index 8, the offset is
                // 10 and the list grows to 11 with null at index 10.
                boolean lastposition = ((LinearLayoutManager) rewardList.getLayoutManager())
                        .findLastVisibleItemPosition() == rewards.size() - 2;
                if (lastposition & !loadingMore) {
                    loadingMore = true;
                    loadRewards();
                    rewards.add(null);
                    rewardAdapter.notifyItemInserted(rewards.size() - 1);
                }
            }
        });

        rewardViewModel.getSimpleResult().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                SimpleResponse response = (SimpleResponse) o;
                // Drops the last entry, which is the null footer added when scrolling asked for a
                // page. On the first load and after a toggle the list is empty, so nothing is
                // removed. The footer is removed on failure too, so scrolling can request again.
                if (response.status) {
                    if (rewards.size()>0)
                        rewards.remove(rewards.size()-1);
                    loadingMore = false;
                    rewards.addAll(response.value);
                    rewardAdapter.notifyDataSetChanged();
                    // The layout animation runs only when the page actually added items.
                    if (response.value.size()>0)
                        rewardList.scheduleLayoutAnimation();
                } else {
                    if (rewards.size()>0)
                        rewards.remove(rewards.size()-1);
                    loadingMore = false;
                    rewardAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), response.message + "", Toast.LENGTH_LONG).show();
                }
            }
        });

        rewardViewModel.getRewardResult().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Every claim result uses up one stored credit (a missing key counts as 0) and one
                // remaining try, whether it won or not. A failed claim passes an empty
                // description, so the layout keeps its default text.
                UserRewardResponse response = (UserRewardResponse) o;

                SharedPreferences shared = getSharedPreferences("luckysharedataadscountquizz", Context.MODE_PRIVATE);
                int adscount = shared.getInt("rewardadscount", 0) - 1;
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("rewardadscount", adscount);
                editor.commit();

                timeToReward--;
                availableCountView.setText(timeToReward + "");
                if (response.status) {
                    showWinnerAlert(response.message,response.value.title, true);
                } else showWinnerAlert(response.message,"", false);
            }
        });

        rewardViewModel.getRewardLoading().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                boolean isloading = (boolean) o;
                if (isloading) loadingDialog.show();
                else loadingDialog.dismiss();
            }
        });

        // The page-loading flag shows the dialog only while the list is empty; later pages rely on
        // the footer entry instead.
        rewardViewModel.getSimpleLoading().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                boolean isloading = (boolean) o;
                if (isloading & rewards.size()==0) loadingDialog.show();
                else loadingDialog.dismiss();
            }
        });


        // A tap records the reward and clears ready. A stored credit of 0 or less, or no credit at
        // all, means an ad is needed first; otherwise the claim is sent at once.
        rewardAdapter.listener = new TopupRewardAdapter.OnRewardClickListener() {
            @Override
            public void onRewardClick(RewardModel reward) {
                ready = false;
                rewardId = reward.reward_id;

                SharedPreferences shared = getSharedPreferences("luckysharedataadscountquizz", Context.MODE_PRIVATE);
                boolean needads = shared.getInt("rewardadscount", 0)<=0;

                if (needads){
                    try {
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.s2);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    } catch (Exception e) { }
                    showWatchDialog();
                }else
                    rewardViewModel.claimReward(user.lmu_id + "", rewardId, user.password,lang);
            }
        };

        loadRewards();
    }

    // the bitmap is square, sized by the given width
    public static Bitmap captureView(View view, int width, int height) {
        // The view is drawn once, then laid out at width by height, then its background (or
        // colorPrimary when it has none) and the view are drawn again on top. The second pass
        // covers the first, and any part beyond the square is clipped.
        Bitmap newBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);

        view.draw(c);

        view.layout(0, 0, width, height);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(view.getResources().getColor(R.color.colorPrimary));
        view.draw(c);
        return newBitmap;
    }

    /**
     * Static entry point that lets the toggle listener reload the banner on a given activity.
     */
    public static void refreshBanner(GetRewardNowActivity activity) {
        activity.loadBanner();
    }

    /**
     * The first button requests type 0 and the second type 1, with the current list size as the
     * offset. If neither button is checked, nothing is requested.
     */
    public final void loadRewards() {
        if (toggleGroup.getCheckedButtonId() == R.id.button2) {
            rewardViewModel.loadRewards(user.lmu_phone, user.password, 0,rewards.size());
        } else if (toggleGroup.getCheckedButtonId() == R.id.button3) {
            rewardViewModel.loadRewards(user.lmu_phone, user.password, 1,rewards.size());
        }
    }

    public final void loadBanner() {
        // Each call creates a new BannerAds and fills bannerFrame, passing both the Google and the
        // Facebook banner ids.
        new BannerAds().showBanner(getApplicationContext(), bannerFrame, com.google.android.gms.ads.AdSize.SMART_BANNER, ads.banner.google2, ads.banner.facebook);
    }

    @Override
    public void onDestroy() {
        // These lifecycle overrides only forward to the superclass.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
