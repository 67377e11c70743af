// Stand-in for Facebook Audience Network's InterstitialAd (ad service not reachable here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Fills when the placement id is non-empty, else fails with no fill; reported later on the main looper. */
    @Override
    public void loadAd() {
        final boolean fill = !TextUtils.isEmpty(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (fill) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A loaded ad is used up: it reports displayed, then dismissed. Without a loaded ad, false. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        });
        return true;
    }
}
