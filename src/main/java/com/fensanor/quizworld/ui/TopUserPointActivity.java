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

import b.b.k.l_2;
import b.b.k.o;
import b.q.r;
import b.q.y;
import b.y.w;

import c.d.b.c.a.e_2;
import c.d.b.c.a.q.j_2;
import c.d.b.c.g.a.ac2;
import c.d.b.c.g.a.bb2;
import c.d.b.c.g.a.d1;
import c.d.b.c.g.a.hc2;
import c.d.b.c.g.a.p3;
import c.d.b.c.g.a.s9;
import c.d.b.c.g.a.w3;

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

/**
 * Lists the top point users one page at a time. Back navigation can show an ad dialog first, and
 * its skip button unlocks after a countdown.
 */
public class TopUserPointActivity extends o {

    public StringResModel strings;
    public AdsModel adsModel;
    public l_2 loadingDialog;
    /**
     * Stops a second page request while one is still pending. It is set when a page is requested
     * and cleared only by a successful response with a non-null value.
     */
    public boolean loadingMore = false;
    /**
     * While true, back navigation shows the ad dialog instead of finishing the activity.
     */
    public boolean adShowing = false;
    public boolean byDate;
    public DailyPointViewModel viewModel;
    public String adUnitId;
    public j_2 nativeAd;

    public RecyclerView recyclerView;
    public List<UserModel> users;
    public UserRankAdapter adapter;

    public RadioButton radioByDate;
    public RadioButton radioByPoint;
    public RadioGroup radioGroup;
    public TextView titleText;

    public TextView skipButton;
    public l_2 adDialog;
    public CountDownTimer skipTimer;

    /**
     * Reads activity.adsModel, so it may only run after onCreate has loaded the ads config.
     */
    public static void loadBannerAd(TopUserPointActivity activity){
        BannerAds bannerAds = new BannerAds();
        Context con = activity.getApplicationContext();
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.adframe2);
        e_2 adSize = e_2.m;
        BannerModel banner = activity.adsModel.banner;
        bannerAds.showBanner(con,frameLayout,adSize,banner.google4,banner.facebook );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_user);

        viewModel = new y(this).a(DailyPointViewModel.class);
        AdsConfigLoader adsConfigLoader = new AdsConfigLoader();
        adsModel = adsConfigLoader.loadAdsConfig(getApplicationContext());

        StringResLoader stringResLoader = new StringResLoader();
        strings = stringResLoader.loadStringRes(getApplicationContext());

        recyclerView  = findViewById(R.id.topspinuserrv);
        users = new ArrayList<>();
        adUnitId = adsModel.nativeModel.google3;

        View viewMyView = LayoutInflater.from(this).inflate(R.layout.loading_alert,null,false);
        l_2.a_2 builder = new l_2.a_2(this);
        loadingDialog = builder.a();
        loadingDialog.d.a(viewMyView);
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
        adapter = new UserRankAdapter(users, this.getApplicationContext(),"");
        recyclerView.setAdapter(adapter);

        // Show the loading dialog only while the list is still empty
        viewModel.getLoading().a(this, new r() {
            @Override
            public void a(Object o) {
                // During a later page load the list is not empty, so the dialog stays hidden and
                // the null placeholder row shows progress instead.
                if((boolean) o &(users.size() == 0)){
                    loadingDialog.show();
                }
                else
                    loadingDialog.dismiss();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupInstance, int radioButtonindex) {
                loadBannerAd(TopUserPointActivity.this);
                // A new sort choice starts an empty list. This listener only sets byDate and does
                // not request a page itself.
                users.clear();
                adapter.a.b();
                if(radioButtonindex == R.id.radioButton){
                    byDate = true;
                }
                else
                {
                    byDate = false;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.t() {
            @Override
            public void a(RecyclerView recyclerView, int i, int i2) {
                // Load the next page when the end of the list is reached
                LinearLayoutManager layoutManager = (LinearLayoutManager) TopUserPointActivity.this.recyclerView.getLayoutManager() ;
                boolean lastVisible = com.fensanor.quizworld.R() == users.size() -2 ;
                // The loadingMore check stops repeated scroll callbacks from queuing the same page
                // twice.
                if(lastVisible & loadingMore == false){
                    loadingMore = true;
                    // The null entry is a placeholder row for the next page. The response handler
                    // removes it before adding results.
                    users.add(null);
                    adapter.c(users.size()-1);
                    // The offset is the number of real rows. For example, 20 users plus the
                    // placeholder gives size 21, so 20 is requested.
                    viewModel.loadTopUserPoint(users.size()-1);
                }
            }

            @Override
            public void a(RecyclerView recyclerView, int newState) {
            }
        });
        // Countdown before the skip button of the ad dialog is enabled
        skipTimer = new CountDownTimer(7000,1000) {
            @Override
            public void onTick(long l) {
                skipButton.setEnabled(false);
                // Whole seconds left, using integer division, so 6400 ms shows 6.
                skipButton.setText(l/1000 + "");
            }

            @Override
            public void onFinish() {
                skipButton.setEnabled(true);
                skipButton.setText("No thanks");
            }
        };

        int byDateTypeInt = R.id.radioButton; //Param of set checked

        // The change listener is already attached here. If this changes the selection, it sets
        // byDate and loads the banner.
        radioGroup.check(byDateTypeInt);

        viewModel.getTopUserPoint().a(this, new r() {
            @Override
            public void a(Object o) {
                TopUserPointResponse topUserPointResponse = (TopUserPointResponse) o;
                if (topUserPointResponse.status && topUserPointResponse.value != null) {
                    // Drops the last entry, which is expected to be the null placeholder added
                    // before a page request.
                    if (users.size() > 0) {
                        users.remove(users.size() - 1);
                    }
                    // Cleared only on success, so a failed response leaves paging blocked and the
                    // placeholder in place.
                    loadingMore = false;
                    users.addAll(topUserPointResponse.value);
                    adapter.a.b();
                    if (topUserPointResponse.value.size()>0) {

                        recyclerView.scheduleLayoutAnimation();
                    }
                }

            }
        });
        // First page, requested at offset 0 because the list is still empty.
        viewModel.loadTopUserPoint(users.size());


        // Ad dialog and native ad
        View viewMyView2 = LayoutInflater.from(this).inflate(R.layout.ads_alert,null,false);
        l_2.a_2 builder2 = new l_2.a_2(this);

        // The countdown only ticks after start() in the back handlers, so this later assignment
        // happens before skipButton is touched.
        skipButton = viewMyView2.findViewById(R.id.textView68);

        adDialog = builder2.a();
        adDialog.d.a(viewMyView2);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        skipButton.setOnClickListener(new TopUserPointDismissListener(this));

        String adIdUnit = adUnitId;
            w.a(this, "context cannot be null");
            hc2 adLoader = ac2.j.b.a(this, adIdUnit,
                    new s9());
            TopUserPointNativeAdListener topUserPointNativeAdListener = new TopUserPointNativeAdListener(this,viewMyView2);
            // Each setup step catches and logs its own RemoteException, so a failure in one still
            // lets the later steps run.
            try {
                adLoader.a(new w3(topUserPointNativeAdListener));
            } catch (RemoteException e) {
                c.d.b.c.d.r.c_2.d("Failed to add google native ad listener", e);
            }

            c.d.b.c.a.o.a_2 videoOptions = new c.d.b.c.a.o.a_2();
        videoOptions.a = true;
        c.d.b.c.a.o build = videoOptions.a();
        c.d.b.c.a.q.c_2.a_2 nativeAdOptionsBuilder = new c.d.b.c.a.q.c_2.a_2();
        nativeAdOptionsBuilder.e = build;
        c.d.b.c.a.q.c_2 adOption = nativeAdOptionsBuilder.a();
            try {
                adLoader.a(new d1(adOption));
            } catch (RemoteException e) {
                c.d.b.c.d.r.c_2.d("Failed to specify native ad options", e);
            }

            TopUserPointAdListener callBackListener = new TopUserPointAdListener(this);

            try {
                adLoader.b(new bb2(callBackListener));
            } catch (RemoteException e) {
                c.d.b.c.d.r.c_2.d("Failed to set AdListener.", e);
            }
            c.d.b.c.a.c_2 build2 = null;
            try {
                // If this throws, build2 stays null when the request below is made.
                build2 = new c.d.b.c.a.c_2(this, adLoader.T0());
            } catch (RemoteException e) {
                c.d.b.c.d.r.c_2.c("Failed to build AdLoader.", e);
            }
        build2.a(new c.d.b.c.a.d_2.a_2().a());
    }

    /**
     * Fills the native ad layout. The views are registered first because the later steps read them
     * back through the getters.
     */
    public final void populateNativeAd(j_2 nativeAd,
                                  UnifiedNativeAdView adView) {
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        adView.getMediaView().setMediaContent(nativeAd.f());

        // Optional assets are hidden when they are missing.
        if (nativeAd.c() == null) {
            // INVISIBLE keeps the row's space so the layout does not shift. Only the icon below
            // uses GONE.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        // The cast requires nativeAd to be a p3 instance; any other type throws
        // ClassCastException.
        p3 internalCastedNinstallAd = (p3) nativeAd ;
        if (internalCastedNinstallAd.c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(
                            internalCastedNinstallAd.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished
        // populating your native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        nativeAd.j();
    }

    /**
     * Shares its behaviour with onBackPressed: the ad dialog with a restarted countdown while an
     * ad is showing, otherwise finish.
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
     * super is never called, so the default back handling never runs and finish() is the only exit
     * here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed(){
        if(adShowing){
            adDialog.show();
            skipTimer.start();
        }
        else
            finish();
    }
}
