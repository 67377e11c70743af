/*
 * Lists daily point winners in pages, sorted by date or by points, loading more as the user
 * scrolls. Choosing a sort clears the list and asks DailyPointViewModel for the first page.
 * Scrolling near the end appends a null placeholder row and asks for the next page, and the
 * observer of getPointedUserList removes the placeholder and appends each response. The list and
 * the loadingMore and byDate flags are shared by these callbacks, and the loading observer shows
 * the blocking dialog only while nothing is listed yet.
 */
package com.fensanor.quizworld.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.PointedUserListResponse;
import com.fensanor.quizworld.model.Spin;
import com.fensanor.quizworld.model.StringResModel;

import java.util.ArrayList;
import java.util.List;

import quiz.adapters.SpinAdapter;
import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;
import app.quiz.ads.StringResLoader;
import app.viewmodel.DailyPointViewModel;

public class PointHistoryActivity extends AppCompatActivity {

    public StringResModel strings;
    public DailyPointViewModel viewModel;
    public RecyclerView spinUserList;
    public List<Spin> spins;
    public SpinAdapter adapter;
    public AlertDialog loadingDialog;
    public RadioGroup filterGroup;
    public RadioButton byDateButton, byPointButton;
    /**
     * True while a next-page request is outstanding.
     */
    public boolean loadingMore = false;
    /**
     * Sent to the view model as sort mode 0 for date and 1 for points.
     */
    public boolean byDate = true;
    public AdsModel ads;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);
        viewModel = new ViewModelProvider(this).get(DailyPointViewModel.class);
        ads = new AdsConfigLoader().loadAdsConfig(getApplicationContext());
        StringResLoader stringResLoader = new StringResLoader();
        strings = stringResLoader.loadStringRes(getApplicationContext());
        spinUserList = findViewById(R.id.topspinuserrv);
        spins = new ArrayList<>();
        View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_alert, null);
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setView(loadingView);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);

        filterGroup = findViewById(R.id.radioGroup);
        byDateButton = findViewById(R.id.radioButton);
        byPointButton = findViewById(R.id.radioButton2);

        byDateButton.setText(strings.bydate);
        byPointButton.setText(strings.bypoint);

        TextView titleTv = findViewById(R.id.textView30);
        titleTv.setText(strings.dailypointwinners);

        // The adapter holds this same list object, so changes to spins appear after a notify call.
        adapter = new SpinAdapter(spins, getApplicationContext(), "");
        spinUserList.setAdapter(adapter);

        viewModel.getLoading().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Only an empty list gets the blocking dialog; later pages rely on the placeholder
                // row, and a false loading value dismisses the dialog.
                if((boolean)o & spins.size()==0){
                    loadingDialog.show();
                }else {
                    loadingDialog.dismiss();
                }
            }
        });


        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each sort change also reloads the large banner.
                showBannerAd(PointHistoryActivity.this);
                spins.clear();
                adapter.notifyDataSetChanged();
                byDate = checkedId==R.id.radioButton;
                // Offset 0 restarts paging for the newly chosen sort.
                viewModel.loadPointedUserList(0, (byDate)?0:1);

            }
        });

        spinUserList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires when the second-to-last row is the last one visible: with 20 rows, at
                // indices 0 to 19, it triggers when row 18 is the last visible. The cast requires
                // a LinearLayoutManager on the list.
                boolean endReached = ((LinearLayoutManager)spinUserList.getLayoutManager()).findLastVisibleItemPosition()==(spins.size()-2);

                // loadingMore blocks repeated requests while a page is in flight. The page's
                // response clears it, whether it succeeds or fails.
                if(endReached & !loadingMore){
                    loadingMore = true;
                    // The null entry is the loading placeholder that the response handler removes
                    // before appending. The offset is the number of real rows, without the
                    // placeholder.
                    spins.add(null);
                    adapter.notifyItemInserted(spins.size()-1);
                    // With 20 real rows the list holds 21 entries after the placeholder is added,
                    // so the offset sent is 20.
                    viewModel.loadPointedUserList(spins.size()-1, (byDate)?0:1);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

        // If the date button was not already checked, checking it runs the group listener, which
        // makes the first request.
        byDateButton.setChecked(true);
        viewModel.getPointedUserList().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                PointedUserListResponse pointedUserListResponse = (PointedUserListResponse) o;
                if (pointedUserListResponse.status && pointedUserListResponse.value != null) {
                    // Drop the trailing loading placeholder before appending the new page.
                    if(spins.size()>0){
                        spins.remove(spins.size()-1);
                    }
                    loadingMore = false;
                    spins.addAll(pointedUserListResponse.value);

                    adapter.notifyDataSetChanged();
                    // The layout animation runs only when the page brought new rows.
                    if(pointedUserListResponse.value.size()>0){
                        spinUserList.scheduleLayoutAnimation();
                    }

                } else {
                    // A failed response or one with no value still removes the last entry and
                    // clears loadingMore, so the rows already shown remain and scrolling can
                    // request again.
                    if(spins.size()>0){
                        spins.remove(spins.size()-1);
                    }
                    loadingMore = false;
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }

    public void BackClick(View v){
        onBackPressed();
    }

    /**
     * Static and given the activity; it reads the ads config loaded in onCreate, so it must run
     * after that, and it shows a LARGE_BANNER with the google4 and facebook ids in adframe2.
     */
    public static void showBannerAd(PointHistoryActivity activity) {
        new BannerAds().showBanner(activity.getApplicationContext(), activity.findViewById(R.id.adframe2), AdSize.LARGE_BANNER, activity.ads.banner.google4, activity.ads.banner.facebook);
    }
}
