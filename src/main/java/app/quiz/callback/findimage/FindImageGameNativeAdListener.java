package app.quiz.callback.findimage;

import android.view.View;
import android.widget.FrameLayout;

import c.d.b.c.a.q.j_2;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.ui.V2.FindImageGameResultActivity;

  public class FindImageGameNativeAdListener implements j_2.a_2 {
    public final FindImageGameResultActivity activity;
    /**
     * View searched for the adframe container, so the ad goes into this view rather than the
     * activity layout.
     */
    public final View adFrame;

    public FindImageGameNativeAdListener(FindImageGameResultActivity activity, View adFrame) {
        this.activity = activity;
        this.adFrame = adFrame;
    }


    @Override
    public void a(j_2 unifiedNativeAd) {
        // a() is called on the previous activity.nativeAd before it is replaced, so only the
        // latest is kept.
        j_2 oldNative = activity.nativeAd;
        if (oldNative != null) {
            oldNative.a();
        }
        activity.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout =
                adFrame.findViewById(R.id.adframe);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified3, null);

        activity.populateNativeAdView(unifiedNativeAd, adView);
        // Cleared first so repeated callbacks leave one ad view.
        frameLayout.removeAllViews();

        frameLayout.addView(adView);

    }
}
