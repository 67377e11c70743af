/*
 * Shows the user's profile: a phone number read from stored preferences, a point total with its
 * description, and a list of rewards. onCreateView builds a UserModel from the shared preferences
 * and binds the reward list to a RecyclerView. It then observes three PointViewModel LiveData
 * streams and finally calls loadProfile. Both the first view creation and each pull-to-refresh
 * call loadProfile, and its results reach the screen only through those observers.
 */
package com.fensanor.quizworld.ui.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.point.PointViewModel;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.Point;
import com.fensanor.quizworld.model.RewardModel;
import com.fensanor.quizworld.model.SimpleResponse;
import com.fensanor.quizworld.model.UserModel;

import quiz.adapters.LuckyRewardAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment {

    public RecyclerView recyclerView;
    public LuckyRewardAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    public List<RewardModel> rewards;

    public SwipeRefreshLayout swipeRefresh;

    public TextView pointText, descriptionText;

    public PointViewModel viewModel;

    /**
     * Filled once in onCreateView; loadProfile reads it, so loadProfile must not run before the
     * view is created.
     */
    public UserModel user;

    public TextView phoneText;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model outlives view recreation while the observers
        // below are tied to the view lifecycle.
        viewModel = new ViewModelProvider(this).get(PointViewModel.class);
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefresh = view.findViewById(R.id.swipe);


        Context context = getContext();
        UserModel userModel = new UserModel();
        SharedPreferences sharedPref = context.getSharedPreferences(
                "luckysharedata_quizz", Context.MODE_PRIVATE);
        // Missing keys fall back to an empty string or 0, so a user with nothing stored gets empty
        // text fields and id 0.
        userModel.lmu_phone = sharedPref.getString("phone","");
        userModel.password = sharedPref.getString("password","");
        userModel.facebook_id = sharedPref.getString("facebook_id","");
        userModel.lmu_id = sharedPref.getInt("lmu_id",0);
        userModel.point = sharedPref.getInt("point",0);
        userModel.point_expire_date = sharedPref.getString("point_expire_date","");
        userModel.lmu_name = sharedPref.getString("lmu_name","");
        user = userModel;
        rewards = new ArrayList<>();
        adapter = new LuckyRewardAdapter(rewards,getContext());


        recyclerView.setAdapter(adapter);


        pointText = view.findViewById(R.id.pointtv);
        phoneText = view.findViewById(R.id.phonetv);
        descriptionText  = view.findViewById(R.id.descriptiontv);
        phoneText.setText(user.lmu_phone+"");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProfile();
            }
        });

        // On success the whole list is swapped and fully redrawn; on failure the old items stay
        // and only a toast shows the message.
        viewModel.getSubmitResult().observe(getViewLifecycleOwner(),result->{
            if (result.status){
                rewards.clear();
                rewards.addAll(result.value);
                adapter.notifyDataSetChanged();
            }else{
                Toast.makeText(getContext(), result.message+"" , Toast.LENGTH_LONG).show();
            }
        });

        // The spinner follows the view model's loading flag, so it also shows during the initial
        // load, not only after a swipe.
        viewModel.getLoading().observe(getViewLifecycleOwner(),loading->{
            swipeRefresh.setRefreshing(loading);
        });

        // Failed point results are ignored, leaving the previous texts on screen.
        viewModel.getPointResult().observe(getViewLifecycleOwner(),result->{
            if (result.status){
                pointText.setText(result.value+"");
                descriptionText.setText(result.message+"");
            }
        });
        loadProfile();

        return view;
    }

    /**
     * Uses the credentials captured at view creation, so preference changes made afterwards are
     * not seen until the view is rebuilt.
     */
    public void loadProfile(){
        viewModel.addPoints(user.facebook_id,user.password);
    }
}
