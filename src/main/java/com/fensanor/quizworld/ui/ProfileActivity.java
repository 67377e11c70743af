/*
 * Shows the signed-in user's profile. onCreate reads the saved account from private shared
 * preferences, fills the name, point and label texts, loads a round avatar and sets up a
 * swipe-to-refresh reward list. refreshData sends the stored credentials to the PointViewModel and
 * reloads a banner ad. Three LiveData observers registered in onCreate then update the screen: one
 * fills the reward list or shows an error toast, one toggles the refresh spinner, and one replaces
 * the point and description texts. The first refreshData call comes last, after all three
 * observers exist.
 */
package com.fensanor.quizworld.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;
import app.quiz.ads.StringResLoader;
import app.ui.point.PointViewModel;
import quiz.adapters.LuckyRewardAdapter;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.Point;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity
{
    public PointViewModel viewModel;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LuckyRewardAdapter adapter;
    public List<RewardModel> rewards;
    public ImageView avatar;
    public TextView pointText,phoneText,descriptionText;
    public UserModel user;
    public StringResModel stringRes;
    public AdsModel ads;
    public FrameLayout adFrame;

    /**
     * Takes a View so it can serve as a click handler. It plays a short sound, empties the ad
     * frame, then performs a normal back press.
     */
    public void BackClick(View v) {
        Context c = getApplicationContext();
        try {
            // MediaPlayer.create returns null when the sound can't be prepared, so the calls on it can
            // throw; the catch keeps a sound failure from blocking the back navigation.
            MediaPlayer player = MediaPlayer.create(c, R.raw.s2);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
        catch (Exception e) {}

        // Removes the banner views from their frame before the screen closes.
        adFrame.removeAllViews();
        ProfileActivity.this.onBackPressed();
    }

    /**
     * Needs user and ads to be set already, since it reads the stored credentials and the banner
     * unit ids; onCreate assigns both before its first call. Each call, including every swipe
     * refresh, builds a new BannerAds and loads a medium-rectangle banner into adFrame again.
     */
    public void refreshData() {
        this.viewModel.addPoints(user.facebook_id,user.password);

        BannerAds bannerAds = new BannerAds();
        Context c = getApplicationContext();
        bannerAds.showBanner(c,adFrame, AdSize.MEDIUM_RECTANGLE,ads.banner.google5,ads.banner.facebook);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_profile);

        this.viewModel = new ViewModelProvider(this).get(PointViewModel.class);

        this.recyclerView = findViewById(R.id.recyclerview);
        this.swipeRefresh = findViewById(R.id.swipe);

        Context c = getApplicationContext();
        UserModel user1 = new UserModel();
        // Every read supplies a default, so an absent key yields that default instead of failing,
        // for example lmu_id and point become 0 when nothing was saved.
        SharedPreferences prefs = c.getSharedPreferences("luckysharedata_quizz",Context.MODE_PRIVATE);
        user1.lmu_phone = prefs.getString("phone","");
        user1.password = prefs.getString("password","");
        user1.facebook_id = prefs.getString("facebook_id","");
        user1.lmu_id = prefs.getInt("lmu_id",0);
        user1.point = prefs.getInt("point",0);
        user1.point_expire_date = prefs.getString("point_expire_date","");
        user1.lmu_name = prefs.getString("lmu_name","");

        this.user = user1;

        StringResLoader stringResLoader = new StringResLoader();
        this.stringRes = stringResLoader.loadStringRes(c);

        AdsConfigLoader adsLoader = new AdsConfigLoader();
        this.ads = adsLoader.loadAdsConfig(c);

        this.rewards = new ArrayList<RewardModel>();
        this.adFrame = findViewById(R.id.adframe2);
        this.avatar = findViewById(R.id.imageView4);

        this.adapter = new LuckyRewardAdapter(this.rewards,this);

        this.recyclerView.setAdapter(adapter);

        this.pointText = findViewById(R.id.pointtv);
        this.phoneText = findViewById(R.id.phonetv);
        this.descriptionText = findViewById(R.id.descriptiontv);
        this.phoneText.setText(this.user.lmu_name+"");
        // Appending an empty string turns the int into text. Passing the int alone would call
        // setText(int), which treats the number as a string resource id. A point value of 250 is
        // shown as 250.
        this.pointText.setText(this.user.point+"");
        this.descriptionText.setText(this.stringRes.mainwish);

        TextView yourtext = findViewById(R.id.textView16);
        yourtext.setText(this.stringRes.pointstr);

        yourtext = findViewById(R.id.textView43);
        yourtext.setText(this.stringRes.youraccount);

        yourtext = findViewById(R.id.textView46);
        yourtext.setText(this.stringRes.yourtopup);

        // A swipe only starts a refresh; the loading observer below is what turns the spinner off
        // again.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ProfileActivity.this.refreshData();
            }
        });

        // Loads the user's Facebook profile picture into the avatar view
        RequestCreator request = Picasso.get().
                load("https://graph.facebook.com/" + this.user.facebook_id + "/picture?type=large");
        request.placeholder(R.drawable.ic_account_circle_black_24dp);
        request.error(R.drawable.ic_account_circle_black_24dp);
        request.fit();
        request.centerCrop();
        request.transform(new CropCircleTransformation());
        request.into(this.avatar, null);

        this.viewModel.getSubmitResult().observe(this, new Observer()
        {
            @Override
            public void onChanged(Object o)
            {
                SimpleResponse response = (SimpleResponse)o;
                // On a failed submit only the message is toasted, and the rewards already on
                // screen stay as they are.
                if (response.status == false)
                {
                    Context ctx = getApplicationContext();
                    Toast.makeText(ctx,response.message + "",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The list is cleared and refilled rather than reassigned, so the same
                    // instance given to the adapter now holds only the latest response before
                    // notifyDataSetChanged redraws it.
                    ProfileActivity.this.rewards.clear();
                    ProfileActivity.this.rewards.addAll((List<RewardModel>)response.value);
                    ProfileActivity.this.adapter.notifyDataSetChanged();

                }

            }
        });


        this.viewModel.getLoading().observe(this, new Observer()
        {
            @Override
            public void onChanged(Object o)
            {
                // Mirrors the view model's loading flag onto the spinner, which stops the
                // indicator a swipe started.
                Boolean loading = (Boolean)o;
                ProfileActivity.this.swipeRefresh.setRefreshing(loading.booleanValue());
            }
        });

        this.viewModel.getPointResult().observe(this, new Observer()
        {
            @Override
            public void onChanged(Object o)
            {
                Point point = (Point)o;
                // Only a successful point result replaces the texts; otherwise the point read from
                // preferences and the main wish text stay shown.
                if (point.status == true)
                {
                    ProfileActivity.this.pointText.setText(point.value + "");
                    ProfileActivity.this.descriptionText.setText(point.message + "");
                }
            }
        });



        // Runs last so the observers above are registered before any results arrive.
        this.refreshData();
    }
}
