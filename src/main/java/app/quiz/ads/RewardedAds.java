package app.quiz.ads;

import android.content.Context;

import c.d.b.c.a.d_2;
import c.d.b.c.a.w.b_2;
import c.d.b.c.a.w.c_2;
import c.d.b.c.g.a.ie2;
import c.d.b.c.g.a.rf;
import c.d.b.c.g.a.uf;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Requests the rewarded ad first, and the Facebook interstitial only from its b(int) callback. The
 * Facebook ad is shown as soon as it loads.
 */
public class RewardedAds {
    public b_2 rewardedAd;
    public InterstitialAd interstitialAd;
    public String adUnitId;
    public RewardedCallback callback;

    public RewardedAds(Context context, String g_id, String f_id) {
        adUnitId = g_id;
        rewardedAd = ie2.b().a(context);

        AudienceNetworkAds.initialize(context);
        interstitialAd = new InterstitialAd(context, f_id);

        ((uf) rewardedAd).a(new c_2() {
            @Override
            public void A() {
            }

            @Override
            public void B() {
            }

            // Shows the ad right after reporting onAdLoaded, so the caller has no separate show
            // step.
            @Override
            public void C() {
                callback.onAdLoaded();
                ((uf) rewardedAd).b();
            }

            @Override
            public void a(rf rewardItem) {
                callback.onRewarded();
            }

            @Override
            public void b(int i) {
                // Rewarded ad failed: fall back to the Facebook interstitial
                interstitialAd.loadAd();
            }

            @Override
            public void m() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void z() {
                callback.onAdClosed();
            }
        });

        interstitialAd.setAdListener(new InterstitialAdListener() {
            // The Facebook fallback grants the reward on display, not on completion, so onRewarded
            // comes before onAdClosed.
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
                // onLoadFailed is reached only when the fallback fails too.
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

    /**
     * callback must be set first. If either ad is already ready, only onAdLoaded is called and
     * nothing is shown here; otherwise a new request starts.
     */
    public void load() {
        callback.onLoadStarted();
        if (((uf) rewardedAd).a() || interstitialAd.isAdLoaded()) {
            callback.onAdLoaded();
        } else {
            ((uf) rewardedAd).a(adUnitId, new d_2.a_2().a());
        }
    }

    public interface RewardedCallback {
        void onLoadStarted();

        void onLoadFailed();

        void onAdLoaded();

        void onRewarded();

        void onAdClosed();
    }
}
