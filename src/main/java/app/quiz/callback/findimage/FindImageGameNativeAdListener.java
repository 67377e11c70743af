/*
 * Shows each loaded native ad on FindImageGameResultActivity. The previous activity.nativeAd is
 * destroyed and replaced. A view inflated from ad_unified3 is filled by populateNativeAdView and
 * placed in the adframe view found under adFrame, replacing what the frame held before.
 */
package app.quiz.callback.findimage;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.ui.V2.FindImageGameResultActivity;

  public class FindImageGameNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final FindImageGameResultActivity activity;
    /**
     * View that contains R.id.adframe; the caller supplies it, and it is not looked up in the
     * activity.
     */
    public final View adFrame;

    public FindImageGameNativeAdListener(FindImageGameResultActivity activity, View adFrame) {
        this.activity = activity;
        this.adFrame = adFrame;
    }


    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // destroy() is called on the previous activity.nativeAd before it is replaced, so only the
        // latest is kept.
        UnifiedNativeAd oldNative = activity.nativeAd;
        if (oldNative != null) {
            oldNative.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout =
                adFrame.findViewById(R.id.adframe);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified3, null);

        activity.populateNativeAdView(unifiedNativeAd, adView);
        // Removing the old children first keeps the frame at a single ad view across repeated
        // loads.
        frameLayout.removeAllViews();

        frameLayout.addView(adView);

    }
}
