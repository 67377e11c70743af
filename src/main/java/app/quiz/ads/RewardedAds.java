/*
 * Loads a rewarded video and, if it fails to load, a Facebook interstitial in its place, reporting
 * both through one RewardedCallback. Either ad is shown from inside its own onLoaded listener as
 * soon as it loads, so load() alone leads to display. Both paths send the same callback sequence,
 * so the caller need not know which network served the ad.
 */
package app.quiz.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Requests the rewarded ad first, and the Facebook interstitial only from its onRewardedVideoAdFailedToLoad(int) callback. The
 * Facebook ad is shown as soon as it loads.
 */
public class RewardedAds {
    public RewardedVideoAd rewardedAd;
    public InterstitialAd interstitialAd;
    public String adUnitId;
    /**
     * Must be set before load(), since every listener below calls it with no null check.
     */
    public RewardedCallback callback;
    public void setCallback(RewardedCallback callback) { this.callback = callback; }

    public RewardedAds(Context context, String g_id, String f_id) {
        // The unit id is not bound to rewardedAd here; it is kept and passed with each loadAd
        // request in load().
        adUnitId = g_id;
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);

        AudienceNetworkAds.initialize(context);
        interstitialAd = new InterstitialAd(context, f_id);

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                callback.onAdLoaded();
                // Display follows onAdLoaded at once, so the caller cannot hold the ad back after
                // loading.
                rewardedAd.show();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                callback.onRewarded();
            }

            // A Google failure is not reported to the caller; it only triggers the fallback, and
            // onLoadFailed comes solely from the Facebook error below.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Rewarded ad failed: fall back to the Facebook interstitial
                interstitialAd.loadAd();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                callback.onAdClosed();
            }
        });

        interstitialAd.setAdListener(new InterstitialAdListener() {
            // On the fallback path the display itself counts as the reward: onRewarded fires when
            // the interstitial appears, while the rewarded video reports it from onRewarded.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                callback.onRewarded();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                callback.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                callback.onAdLoaded();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    public void load() {
        callback.onLoadStarted();
        // If either ad is already loaded, only onAdLoaded is sent, no new request is made and
        // nothing here shows the ad.
        if (rewardedAd.isLoaded() || interstitialAd.isAdLoaded()) {
            callback.onAdLoaded();
        } else {
            rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
        }
    }

    /**
     * Order per load: onLoadStarted, then onAdLoaded, onRewarded and onAdClosed, or onLoadFailed
     * once the fallback errors.
     */
    public interface RewardedCallback {
        void onLoadStarted();

        void onLoadFailed();

        void onAdLoaded();

        void onRewarded();

        void onAdClosed();
    }
}
