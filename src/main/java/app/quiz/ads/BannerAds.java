package app.quiz.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

public class BannerAds {
    /**
     * Shows the Facebook banner in the container at once. The Google banner replaces it only from
     * the onAdLoaded() callback, and the Facebook banner loads only from onAdFailedToLoad(int).
     */
    public void showBanner(Context context, FrameLayout container, com.google.android.gms.ads.AdSize bannerSize, String g_id, String f_id) {

        com.google.android.gms.ads.AdView googleBanner = new com.google.android.gms.ads.AdView(context);
        googleBanner.setAdSize(bannerSize);
        googleBanner.setAdUnitId(g_id);

        AudienceNetworkAds.initialize(context);
        // Only SMART_BANNER maps to the 50-high Facebook size. Every other banner size gets the 90-high
        // one.
        AdView fAdView = new AdView(context, f_id, bannerSize == com.google.android.gms.ads.AdSize.SMART_BANNER ? AdSize.BANNER_HEIGHT_50 : AdSize.BANNER_HEIGHT_90);
        // Clearing first keeps one banner child in the container, also when showBanner is called
        // again on the same container.
        container.removeAllViews();
        container.addView(fAdView);
        // Create a AdView listener
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        fAdView.setAdListener(adListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        googleBanner.loadAd(adRequest);
        googleBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
                // Google banner failed: fall back to the Facebook banner
                fAdView.loadAd();
            }

            @Override
            public void onAdLoaded() {
                // Removes the Facebook view before adding the Google one, so the two are never
                // shown together.
                container.removeAllViews();
                container.addView(googleBanner);
            }
        });
    }
}
