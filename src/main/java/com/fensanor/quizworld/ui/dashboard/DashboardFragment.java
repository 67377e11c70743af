/*
 * Builds the rewards dashboard: it applies the saved language, rebuilds the signed-in user from
 * stored preferences and shows two lists, rewards and recent winners, fed by RewardViewModel
 * LiveData. loadData picks the list mode from the toggle group and also requests an interstitial,
 * which shows itself as soon as it loads. Tapping a reward stores its id and asks for
 * confirmation; accepting loads a rewarded video, and the SDK's onRewarded callback sends
 * claimReward with that stored id. The claim result comes back through an observer and opens
 * showWinnerAlert, while a shared progressDialog covers the ad load and the claim.
 */
package com.fensanor.quizworld.ui.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import c.d.b.d.d0.f_2;
import app.login.AppConstants;
import quiz.adapters.RewardAdapter;
import quiz.adapters.TopupRewardAdapter;
import app.ui.reward.RewardViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DashboardFragment extends Fragment implements RewardedVideoAdListener {

    public TopupRewardAdapter rewardAdapter;
    public RewardAdapter recentAdapter;
    public RecyclerView rewardRecyclerView;
    public RecyclerView recentRecyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public MaterialButtonToggleGroup toggleGroup;
    public ProgressDialog progressDialog;
    public RewardViewModel viewModel;
    public RewardedVideoAd rewardedAd;
    public UserModel user;

    public List<RewardModel> winners;
    public List<RewardModel> rewards;

    public int selectedRewardId = 0;
    public InterstitialAd interstitialAd;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        /* Reload local conf */
        SharedPreferences settings = getActivity().getSharedPreferences("lucky", Context.MODE_PRIVATE);
        // The language defaults to "en" when none is saved, and it is kept in
        // AppConstants.defaultLanguage so that onRewarded later sends the same language to
        // claimReward.
        String lang = settings.getString("lang", "en");
        AppConstants.defaultLanguage = lang;
        // FUNCTION TO SET LANGUAGE THAT IS SELECTED
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // The locale is built from the lowercased code, so a saved "EN" gives "en"; it is applied
        // to the resources before the layout is inflated below, so the inflated strings use that
        // language.
        conf.setLocale(new Locale(lang.toLowerCase()));
        res.updateConfiguration(conf, dm);

        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        Context context = getContext();
        String appid = getResources().getString(R.string.appid);
        MobileAds.initialize(context, appid);
        viewModel = new ViewModelProvider(this).get(RewardViewModel.class);

        rewards = new ArrayList<>();
        winners = new ArrayList<>();
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitletestid));

        // The user is rebuilt from a separate preferences file, and missing keys become "" or 0,
        // so with no stored login loadData sends an empty phone and password.
        UserModel userModel = new UserModel();
        SharedPreferences sharedPreferences = context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        userModel.lmu_phone = sharedPreferences.getString("phone","");
        userModel.password = sharedPreferences.getString("password","");
        userModel.facebook_id = sharedPreferences.getString("facebook_id","");
        userModel.lmu_id = sharedPreferences.getInt("lmu_id",0);
        userModel.point = sharedPreferences.getInt("point", 0);
        userModel.point_expire_date = sharedPreferences.getString("point_expire_date","");
        userModel.lmu_name = sharedPreferences.getString("lmu_name","");
        user = userModel;

        rewardRecyclerView = root.findViewById(R.id.rewardrv);
        recentRecyclerView = root.findViewById(R.id.recentlyrv);
        swipeRefresh = root.findViewById(R.id.swipe);
        toggleGroup = root.findViewById(R.id.materialButtonToggleGroup);
        // The fragment itself is the rewarded-video listener, so its onRewardedVideoAdLoaded and
        // onRewarded callbacks below drive the claim flow.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(getContext());
        rewardedAd.setRewardedVideoAdListener(this);
        // Both adapters wrap the same list objects that the result observer clears and refills in
        // place before calling notifyDataSetChanged, so these lists must never be reassigned.
        rewardAdapter = new TopupRewardAdapter(rewards,getContext(), getResources().getString(R.string.bannertestid),"");
        rewardRecyclerView.setAdapter(rewardAdapter);
        recentAdapter = new RewardAdapter(winners,getContext(),getResources().getString(R.string.bannertestid));
        recentRecyclerView.setAdapter(recentAdapter);
        swipeRefresh.setOnRefreshListener(() -> {
            loadData();
        });

        // Every successful interstitial load shows the ad at once, and loadData requests one on
        // each call, so each refresh or toggle switch can bring up an interstitial.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        // button2 is checked before the listener is attached, so this does not trigger a load; the
        // first load happens through the loadData call at the end.
        toggleGroup.check(R.id.button2);
        toggleGroup.addOnButtonCheckedListener((materialButtonToggleGroup, checkedId, isChecked) -> {
            // A toggle group reports both the unchecked and the newly checked button, and only the
            // checked event reloads, so one switch gives one request.
            if(isChecked){
                loadData();
            }
        });

        this.viewModel.getSimpleResult().observe(getViewLifecycleOwner(), result -> {
            // On success both lists are replaced completely; on failure the old lists stay and the
            // message is shown as a long toast after passing through f_2.a.
            if(result.status){
                rewards.clear();
                winners.clear();
                winners.addAll(result.winner);
                rewards.addAll(result.value);
                recentAdapter.notifyDataSetChanged();
                rewardAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(
                        getContext(),
                        ""+ f_2.a(result.message),
                        Toast.LENGTH_LONG
                ).show();
            }
        });

        // On success the response message goes in as the first argument and the reward title as
        // the second, so they fill the alert's title and description views. On failure "" is
        // passed, so the layout's own description stays.
        this.viewModel.getRewardResult().observe(getViewLifecycleOwner(), rewardResponse -> {
            if(rewardResponse.status){
                showWinnerAlert(rewardResponse.message, rewardResponse.value.title, true);
            } else {
                showWinnerAlert(rewardResponse.message, "", false);
            }
        });

        // The blocking "Checking.." dialog covers the claim request and is closed through the same
        // shared progressDialog field.
        this.viewModel.getRewardLoading().observe(getViewLifecycleOwner(), loading -> {
            if(loading){
                showLoading("Checking..");
            } else {
                dismissLoading();
            }
        });

        // The swipe spinner follows the list request's loading state, so it also spins for loads
        // started by the toggle or on first open.
        this.viewModel.getSimpleLoading().observe(getViewLifecycleOwner(), loading -> {
            swipeRefresh.setRefreshing(loading);
        });
        // The reward id is recorded before the dialog opens, and only the accept button loads the
        // ad; onRewarded reads this field later, so a newer tap replaces the id that will be
        // claimed.
        rewardAdapter.listener = reward -> {
            selectedRewardId = reward.reward_id;
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setTitle(getResources().getString(R.string.warning));
            alertBuilder.setMessage(getResources().getString(R.string.warningmessage));
            alertBuilder.setPositiveButton(getResources().getString(R.string.accept), (dialog, which) -> {
                loadRewardedAd();
            });
            alertBuilder.setNegativeButton(getResources().getString(R.string.notaccept), (dialog, which) -> {
                dialog.dismiss();
            });
            alertBuilder.show();

        };
        loadData();
        return root;
    }

    /**
     * The third argument is 0 for button2 and 1 for button3, and the fourth is always 0. If
     * neither button is checked, no list request is sent, but the interstitial is still requested.
     */
    public final void loadData(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if(toggleGroup.getCheckedButtonId() == R.id.button2) {
            viewModel.loadRewards(user.lmu_phone, user.password, 0, 0);
        }

        else if(toggleGroup.getCheckedButtonId() == R.id.button3) {
            viewModel.loadRewards(user.lmu_phone, user.password, 1, 0);
        }

    }

    /**
     * description must not be null; an empty description keeps the layout's own description.
     */
    public void showWinnerAlert(String title, String description, boolean isWin) {
        // The view is inflated with a null parent because the dialog supplies its own container
        // through setView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.winner_alert, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView titletv = rootView.findViewById(R.id.alerttitletv);
        TextView descriptiontv = rootView.findViewById(R.id.alertdescriptiontv);
        Button closeOrGetReward = rootView.findViewById(R.id.closeorgetbtn);
        LottieAnimationView lottie = rootView.findViewById(R.id.loti);
        // A win plays looping confetti and keeps the layout's button text; a loss plays the wink
        // animation and relabels the button "Close".
        lottie.loop(true);
        if(isWin){
            lottie.setAnimation("confetti.json");
        } else {
            lottie.setAnimation("emoji_wink.json");
            closeOrGetReward.setText("Close");
        }
        lottie.playAnimation();
        titletv.setText(f_2.a(title));
        if(!description.equals("")){
            descriptiontv.setText(f_2.a(description));
        }
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(rootView);
        // The dialog window background is made transparent, so only the inflated layout's own
        // background is visible.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // The button always dismisses the dialog; only on a win does it also navigate from the
        // dashboard to the notifications destination in nav_host_fragment.
        closeOrGetReward.setOnClickListener(view -> {
            alertDialog.dismiss();
            if(isWin){
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_navigation_dashboard_to_navigation_notifications,null,null);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both onDestroy and onPause pause the shared rewarded-ad instance, and onResume resumes
        // it.
        rewardedAd.pause(getContext());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardedAd.pause(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardedAd.resume(getContext());
        super.onResume();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // This closes the "Ads Loading" dialog opened by loadRewardedAd and plays the video right
        // away.
        dismissLoading();
        rewardedAd.show();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The claim is sent only when the SDK reports an earned reward. The user id goes as text,
        // so lmu_id 42 becomes "42", and a missing stored id sends "0".
        viewModel.claimReward(user.lmu_id + "", selectedRewardId, user.password, AppConstants.defaultLanguage);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // On a failed load only the loading dialog closes; no message is shown and
        // selectedRewardId keeps its value.
        dismissLoading();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    public void showLoading(String message){
        // Each call creates a new dialog and overwrites the field, so dismissLoading closes only
        // the most recent one.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissLoading(){
        progressDialog.dismiss();
    }

    private void loadRewardedAd() {
        // The non-cancelable dialog stays up until onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad dismisses it.
        showLoading("Ads Loading");
        rewardedAd.loadAd(getResources().getString(R.string.rewardtestid), new AdRequest.Builder().build());
    }
}
