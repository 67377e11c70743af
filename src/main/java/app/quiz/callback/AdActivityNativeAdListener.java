package app.quiz.callback;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.ui.AdActivity;

/**
 * Puts each delivered UnifiedNativeAd into the fl_adplaceholder frame of the given AdActivity,
 * replacing any ad view shown there before.
 */
public class AdActivityNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdActivity activity;

    public AdActivityNativeAdListener(AdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // destroy() is called on the previous activity.nativeAd before the field is overwritten, so
        // only the newest instance stays referenced.
        UnifiedNativeAd oldNative = activity.nativeAd;
        if (oldNative != null) {
            oldNative.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout =
                activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified3, null);

        activity.populateNativeAd(unifiedNativeAd, adView);
        // Clearing first keeps a single ad view in the frame when the callback fires again.
        frameLayout.removeAllViews();

        frameLayout.addView(adView);

    }
}
