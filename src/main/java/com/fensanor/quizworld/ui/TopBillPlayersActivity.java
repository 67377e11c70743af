/*
 * Lists reward winners in a paged RecyclerView: it reads the saved user from shared preferences,
 * asks RewardViewModel.loadRewards for the first page at offset 0, and appends each page the view
 * model reports. Scrolling near the end adds a null row as a loading placeholder and requests the
 * next page, with isLoading allowing one request in flight. The result observer removes the
 * placeholder, clears isLoading and either appends rows or shows the failure message, while the
 * loading observer shows the blocking dialog only while the list is empty. A banner ad fills the
 * adframe2 container.
 */
package com.fensanor.quizworld.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import c.d.b.d.d0.f_2;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import quiz.adapters.RankRewardAdapter;
import app.ui.reward.RewardViewModel;
import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;
import app.quiz.ads.StringResLoader;

import java.util.ArrayList;
import java.util.List;

public class TopBillPlayersActivity extends AppCompatActivity {
    /**
     * Guards the scroll trigger: set when a page is requested and cleared by the result observer
     * on both success and failure, so a response must arrive before another page can be requested.
     */
    public boolean isLoading=false;
    /**
     * Shared by the adapter and the paging logic; a trailing null entry marks a page in flight,
     * which is why loadPlayers subtracts one from the size.
     */
    public List<RewardModel> rewards;
    public UserModel user;
    public RecyclerView rewardList;
    public RankRewardAdapter adapter;
    public AlertDialog loadingDialog;
    public RewardViewModel billViewModel;
    public StringResModel strings;
    public AdsModel adsModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_bill_players);
        billViewModel = new ViewModelProvider(this).get(RewardViewModel.class);

        rewards=new ArrayList<>();

        UserModel savedUser = new UserModel();
        SharedPreferences preferences = getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        savedUser.lmu_phone = preferences.getString("phone","");
        savedUser.password = preferences.getString("password","");
        savedUser.facebook_id = preferences.getString("facebook_id","");
        savedUser.lmu_id = preferences.getInt("lmu_id",0);
        savedUser.point = preferences.getInt("point",0);
        savedUser.point_expire_date = preferences.getString("point_expire_date","");
        savedUser.lmu_name = preferences.getString("lmu_name","");
        this.user=savedUser;

        StringResLoader stringResLoader=new StringResLoader();
        strings=stringResLoader.loadStringRes(this);

        AdsConfigLoader adsConfigLoader=new AdsConfigLoader();
        adsModel =adsConfigLoader.loadAdsConfig(getApplicationContext());

        rewardList = findViewById(R.id.rewardrv);

        TextView header = findViewById(R.id.textView30);
        header.setText(strings.getnowwinners);

        // The adapter holds this same list object, so additions and removals made here appear
        // after the notify calls.
        adapter=new RankRewardAdapter(rewards,TopBillPlayersActivity.this);
        rewardList.setAdapter(adapter);


        LayoutInflater inflater=LayoutInflater.from(this);
        View loadingView=inflater.inflate(R.layout.loading_alert,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        AlertDialog dialog=builder.create();
        dialog.setView(loadingView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        loadingDialog=dialog;

        rewardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the list is scrolled to its end
                LinearLayoutManager manager=(LinearLayoutManager) rewardList.getLayoutManager();
                // The cast needs the list's layout manager to be a LinearLayoutManager. The check
                // fires when the second-to-last row becomes the last visible one: with 20 rows
                // loaded, at position 18.
                if(((manager.findLastVisibleItemPosition()==rewards.size()-2)& !isLoading)){
                    isLoading=true;
                    // The null row is appended before loadPlayers runs, so its offset computation
                    // can count on it being present.
                    rewards.add(null);
                    adapter.notifyItemInserted(rewards.size()-1);
                    loadPlayers();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });
        billViewModel.getSimpleResult().observe(TopBillPlayersActivity.this, new Observer<SimpleResponse>() {
            @Override
            public void onChanged(SimpleResponse response) {
                // On the first page the list is empty, so nothing is removed; on later pages the
                // last entry is the placeholder added by the scroll listener.
                if(response.status){
                    if(rewards.size()>0){
                        rewards.remove(rewards.size()-1);
                    }
                    // A failure clears it too and drops the placeholder, so scrolling requests
                    // the page again.
                    isLoading=false;
                    rewards.addAll(response.value);
                    adapter.notifyDataSetChanged();
                    // The layout animation replays only when rows were actually added, so an empty
                    // page leaves the list still.
                    if(response.value.size()>0) {
                        rewardList.scheduleLayoutAnimation();
                    }
                }else{
                    if(rewards.size()>0){
                        rewards.remove(rewards.size()-1);
                    }
                    isLoading=false;
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(),""+ f_2.a(response.message),Toast.LENGTH_LONG).show();
                }
            }
        });
        billViewModel.getSimpleLoading().observe(TopBillPlayersActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // The blocking dialog appears only for the first load, while the list is empty;
                // later pages show the placeholder row instead, and any non-loading update
                // dismisses the dialog.
                if(loading&(rewards.size()==0)) {
                    loadingDialog.show();
                }else{
                    loadingDialog.dismiss();
                }
            }
        });

        BannerAds bannerAds=new BannerAds();
        bannerAds.showBanner(
                getApplicationContext(),
                findViewById(R.id.adframe2),
                AdSize.SMART_BANNER,
                adsModel.banner.google4,
                adsModel.banner.facebook
        );

        // First page request: the list is still empty here, so the offset is 0; the third argument
        // is 1 for every request in this class.
        this.billViewModel.loadRewards(
                this.user.lmu_phone,
                this.user.password,
                1,
                this.rewards.size()
        );
    }
    /**
     * Public with a View parameter so it can serve as a click handler; it behaves like the system
     * back action.
     */
    public void BackClick(View view){
        onBackPressed();
    }
    /**
     * The offset is the number of real rows: rewards.size() at call time includes the null
     * placeholder, so with 20 rows loaded 20 is requested.
     */
    public final void loadPlayers(){
        billViewModel.loadRewards(
                this.user.lmu_phone,
                this.user.password,
                1,
                this.rewards.size()-1
        );
    }
}
