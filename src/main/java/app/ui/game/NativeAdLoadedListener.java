/*
 * Shows each newly loaded native ad in the games activity. The activity's nativeAd field is the
 * state shared between loads: the ad held there is destroyed, the new one takes its place, and a
 * fresh ad view is inflated, filled by the activity and put into the ad frame in place of whatever
 * it held.
 */
package app.ui.game;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.ui.v17.GamesActivity;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final GamesActivity activity;

    public NativeAdLoadedListener(GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // the ad shown so far is handed back before the new one takes its place
        UnifiedNativeAd currentNativeAd = activity.nativeAd;
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
        }
        activity.nativeAd = nativeAd;
        FrameLayout frameLayout = activity.findViewById(R.id.adframe3);
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // until addView below gives the view the frame's defaults.
        UnifiedNativeAdView adView =
                (UnifiedNativeAdView)
                        activity.getLayoutInflater().inflate(R.layout.ad_unified5, null);
        activity.populateNativeAdView(nativeAd, adView);
        // Clearing the frame first keeps only one ad view in it after repeated loads.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
