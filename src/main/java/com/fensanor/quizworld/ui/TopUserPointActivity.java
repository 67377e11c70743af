/*
 * Shows a paged leaderboard of daily point winners, sorted by date or by points, with a banner ad,
 * a loading dialog and a native ad dialog shown on exit. onCreate wires everything. The radio
 * group clears the shared users list and asks the view model for the first page. Scrolling near
 * the end appends a null placeholder row and asks for the next page, and the response observer
 * swaps the placeholder for the new rows. The loadingMore flag keeps one page request in flight at
 * a time. Back navigation either finishes at once or, while adShowing is set, shows the ad dialog
 * and starts the skip countdown.
 */
package com.fensanor.quizworld.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.quiz.ads.AdsConfigLoader;
import app.quiz.ads.BannerAds;
import app.quiz.ads.StringResLoader;
import app.quiz.callback.TopUserPointAdListener;
import app.quiz.callback.TopUserPointDismissListener;
import app.quiz.callback.TopUserPointNativeAdListener;
import app.viewmodel.DailyPointViewModel;
import quiz.adapters.UserRankAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.BannerModel;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.TopUserPointResponse;
import com.fensanor.quizworld.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class TopUserPointActivity extends AppCompatActivity {

    /**
     * Display texts loaded in onCreate; the radio labels, the title and the header all read from
     * it.
     */
    public StringResModel strings;
    /**
     * Ad configuration loaded in onCreate; the native ad unit and the banner ids come from it, so
     * it must be set before loadBannerAd runs.
     */
    public AdsModel adsModel;
    public AlertDialog loadingDialog;
    /**
     * Stops a second page request while one is still pending. It is set when a page is requested
     * and cleared by the page's response, whether it succeeds or fails.
     */
    public boolean loadingMore = false;
    /**
     * Read by BackClick and onBackPressed to choose between showing the ad dialog and finishing;
     * this file only initializes it to false.
     */
    public boolean adShowing = false;
    /**
     * Records which sort radio is checked, true for radioButton.
     */
    public boolean byDate;
    public DailyPointViewModel viewModel;
    /**
     * Native ad unit id taken from the native config in onCreate and passed to the AdLoader.
     */
    public String adUnitId;
    public UnifiedNativeAd nativeAd;

    public RecyclerView recyclerView;
    /**
     * Ranked rows backing the adapter; this same list instance is changed here and then announced
     * with notify calls, and a null entry at the end marks a pending page.
     */
    public List<UserModel> users;
    public UserRankAdapter adapter;

    public RadioButton radioByDate;
    public RadioButton radioByPoint;
    public RadioGroup radioGroup;
    public TextView titleText;

    public TextView skipButton;
    public AlertDialog adDialog;
    /**
     * Created in onCreate but started only from the back handlers.
     */
    public CountDownTimer skipTimer;

    /**
     * Requests a smart banner into the adframe2 frame using the google4 and facebook ids from the
     * banner config. It reads activity.adsModel, so it works only after onCreate has loaded that,
     * and it runs again on every sort change.
     */
    public static void loadBannerAd(TopUserPointActivity activity){
        BannerAds bannerAds = new BannerAds();
        Context con = activity.getApplicationContext();
        FrameLayout frameLayout = activity.findViewById(R.id.adframe2);
        AdSize adSize = AdSize.SMART_BANNER;
        BannerModel banner = activity.adsModel.banner;
        bannerAds.showBanner(con,frameLayout,adSize,banner.google4,banner.facebook );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_user);

        // The view model supplies the loading flag and the page responses observed below, and
        // takes the row offset of each page request.
        viewModel = new ViewModelProvider(this).get(DailyPointViewModel.class);
        AdsConfigLoader adsConfigLoader = new AdsConfigLoader();
        adsModel = adsConfigLoader.loadAdsConfig(getApplicationContext());

        StringResLoader stringResLoader = new StringResLoader();
        strings = stringResLoader.loadStringRes(getApplicationContext());

        recyclerView  = findViewById(R.id.topspinuserrv);
        users = new ArrayList<>();
        adUnitId = adsModel.nativeModel.google3;

        View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_alert,null,false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Built once and reused. It is not cancelable, so only the loading observer dismisses it,
        // and the transparent window leaves only the inflated layout visible.
        loadingDialog = builder.create();
        loadingDialog.setView(loadingView);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);

        radioGroup = findViewById(R.id.radioGroup);
        titleText = findViewById(R.id.textView47);
        radioByDate = findViewById(R.id.radioButton);
        radioByPoint = findViewById(R.id.radioButton2);
        radioByDate.setText(strings.bydate);
        radioByPoint.setText(strings.bypoint);
        titleText.setText(strings.toppointuserdesc);
        titleText.setSelected(true);

        TextView textView = findViewById(R.id.textView30);
        textView.setText(strings.dailypointwinners);
        // The adapter holds the users list itself, so later adds and removes show up after the
        // notify calls.
        adapter = new UserRankAdapter(users, this.getApplicationContext(),"");
        recyclerView.setAdapter(adapter);

        // Show the loading dialog only while the list is still empty
        viewModel.getLoading().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Example: loading true with 20 rows already shown dismisses the dialog instead of
                // showing it, so only the first page of a sort blocks the screen; any false value
                // also dismisses it.
                if((boolean) o &(users.size() == 0)){
                    loadingDialog.show();
                }
                else
                    loadingDialog.dismiss();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loadBannerAd(TopUserPointActivity.this);
                // A new sort choice starts an empty list and requests its first page.
                users.clear();
                adapter.notifyDataSetChanged();
                // Any id other than radioButton, including radioButton2, means sorting by points.
                if(checkedId == R.id.radioButton){
                    byDate = true;
                }
                else
                {
                    byDate = false;
                }
                viewModel.loadTopUserPoint(users.size());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page when the end of the list is reached
                LinearLayoutManager layoutManager = (LinearLayoutManager) TopUserPointActivity.this.recyclerView.getLayoutManager() ;
                // Fires when the last visible position is the second-to-last row. Example: with 10
                // rows, position 8 triggers it, a null placeholder is added at index 10, and the
                // request offset is users.size()-1 = 10, the count of rows before the placeholder.
                boolean lastVisible = layoutManager.findLastVisibleItemPosition() == users.size() -2 ;
                // loadingMore blocks repeat triggers while the same position stays visible during
                // further scrolling.
                if(lastVisible & loadingMore == false){
                    loadingMore = true;
                    users.add(null);
                    adapter.notifyItemInserted(users.size()-1);
                    viewModel.loadTopUserPoint(users.size()-1);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        // Countdown before the skip button of the ad dialog is enabled
        skipTimer = new CountDownTimer(7000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer runs 7 seconds with ticks about once a second and shows whole seconds
                // left, e.g. 6500 ms left shows 6. skipButton is assigned later in onCreate, which
                // is enough because the timer only starts from the back handlers.
                skipButton.setEnabled(false);
                skipButton.setText(millisUntilFinished/1000 + "");
            }

            @Override
            public void onFinish() {
                // After the countdown the button is enabled and relabelled.
                skipButton.setEnabled(true);
                skipButton.setText("No thanks");
            }
        };

        int byDateTypeInt = R.id.radioButton; //Param of set checked

        // The change listener is already attached here. If this changes the selection, it sets
        // byDate, loads the banner and requests the first page at offset 0.
        radioByDate.setChecked(true);

        viewModel.getTopUserPoint().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                TopUserPointResponse topUserPointResponse = (TopUserPointResponse) o;
                if (topUserPointResponse.status && topUserPointResponse.value != null) {
                    if (users.size() > 0) {
                        // Removes the last element, which is the null placeholder added by the
                        // scroll listener. After a sort change the list was cleared first, so for
                        // a first page the size check skips the removal.
                        users.remove(users.size() - 1);
                    }
                    // A failed response clears it and drops the placeholder as well (below), so
                    // paging can go on.
                    loadingMore = false;
                    users.addAll(topUserPointResponse.value);
                    adapter.notifyDataSetChanged();
                    // The layout animation replays only when the page brought rows.
                    if (topUserPointResponse.value.size()>0) {

                        recyclerView.scheduleLayoutAnimation();
                    }
                } else {
                    // Same cleanup as a success, without new rows.
                    if (users.size() > 0) {
                        users.remove(users.size() - 1);
                    }
                    loadingMore = false;
                    adapter.notifyDataSetChanged();
                }

            }
        });


        // Ad dialog and native ad
        View adDialogView = LayoutInflater.from(this).inflate(R.layout.ads_alert,null,false);
        AlertDialog.Builder adDialogBuilder = new AlertDialog.Builder(this);

        skipButton = adDialogView.findViewById(R.id.textView68);

        // Not cancelable, so back presses and outside taps do not close it; the skip button gets
        // its own listener.
        adDialog = adDialogBuilder.create();
        adDialog.setView(adDialogView);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        skipButton.setOnClickListener(new TopUserPointDismissListener(this));

            // A single native ad request is made here, once per onCreate. The native listener gets
            // the ad dialog view and the ad listener gets the activity.
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, adUnitId);
            TopUserPointNativeAdListener topUserPointNativeAdListener = new TopUserPointNativeAdListener(this,adDialogView);
                adLoaderBuilder.forUnifiedNativeAd(topUserPointNativeAdListener);

            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video in the native ad starts muted.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions nativeAdOptions = nativeAdOptionsBuilder.build();
                adLoaderBuilder.withNativeAdOptions(nativeAdOptions);

            TopUserPointAdListener adListener = new TopUserPointAdListener(this);

                adLoaderBuilder.withAdListener(adListener);
            AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds each asset view of adView to its id in the layout, then fills the views from nativeAd.
     * Headline and media are set unconditionally, and every other asset is checked for null first.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAd,
                                  UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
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

        // Optional assets are hidden when they are missing.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the empty view's space in the layout, while a missing icon below
            // uses GONE and gives up its space.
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

        // Only the icon view is collapsed when absent.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(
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

        // This method tells the Google Mobile Ads SDK that you have finished
        // populating your native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }

    /**
     * Same branching as onBackPressed, for a view click.
     */
    public void BackClick(View view){
        if(adShowing){
            adDialog.show();
            skipTimer.start();
        }
        else
            finish();
    }

    /**
     * The lint check is suppressed because super.onBackPressed is never called; finishing is done
     * directly or deferred behind the ad dialog.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed(){
        // Each press while adShowing shows the dialog again and restarts the 7 second countdown,
        // so the skip button stays disabled until the countdown ends.
        if(adShowing){
            adDialog.show();
            skipTimer.start();
        }
        else
            finish();
    }
}
