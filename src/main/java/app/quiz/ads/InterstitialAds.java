package app.quiz.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Chain of three interstitials: firstAd, then backupAd, then the Facebook one. Each next
 * ad is requested only from the onAdFailedToLoad(int) callback of the one before.
 */
public class InterstitialAds {
    public com.google.android.gms.ads.InterstitialAd firstAd, backupAd;
    public InterstitialAd interstitialAd;
    public InterstitialCallback callback;
    public void setCallback(InterstitialCallback callback) { this.callback = callback; }

    /**
     * callback must be set before load(). onLoadStarted is always called. onLoadSucceeded follows
     * at once if any of the three is already ready; otherwise only firstAd is requested and
     * the chain goes on through the callbacks.
     */
    public void load() {
        callback.onLoadStarted();
        if (firstAd.isLoaded()) {
            android.util.Log.d("Inter", "Loaded1");
            callback.onLoadSucceeded();
        } else if (backupAd.isLoaded()) {
            android.util.Log.d("Inter", "Loaded2");
            callback.onLoadSucceeded();
        } else if (interstitialAd.isAdLoaded()) {
            android.util.Log.d("Inter", "Loaded3");
            callback.onLoadSucceeded();
        } else {
            android.util.Log.d("Inter", "First Load");
            AdRequest adRequest = new AdRequest.Builder().build();
            firstAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the first ready ad, in the same order as load(), and does nothing if none is ready.
     */
    public void show() {
        if (firstAd.isLoaded()) {
            firstAd.show();
        } else if (backupAd.isLoaded()) {
            backupAd.show();
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public InterstitialAds(Context context, String g_id, String g_id1, String f_id) {
        // Initialize runs before the Facebook InterstitialAd is built.
        AudienceNetworkAds.initialize(context);

        firstAd = new com.google.android.gms.ads.InterstitialAd(context);
        firstAd.setAdUnitId(g_id);

        backupAd = new com.google.android.gms.ads.InterstitialAd(context);
        backupAd.setAdUnitId(g_id1);

        interstitialAd = new InterstitialAd(context, f_id);

        // Listeners are attached once here, so every later load() reuses them.
        firstAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onLoadSucceeded();
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                // First ad failed: try the backup ad
                AdRequest adRequest = new AdRequest.Builder().build();
                backupAd.loadAd(adRequest);
            }
        });

        backupAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onLoadSucceeded();
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                // Backup ad failed: fall back to Facebook
                interstitialAd.loadAd();
            }
        });

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only the last ad in the chain reports onLoadFailed. The onAdFailedToLoad(int) callbacks of the
                // first two only move on to the next ad.
                callback.onLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                callback.onLoadSucceeded();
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


    public interface InterstitialCallback {
        void onLoadStarted();

        void onLoadSucceeded();

        void onLoadFailed();
    }
}
