package app.quiz.callback;

import android.widget.FrameLayout;

import c.d.b.c.a.q.j_2;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.ui.AdActivity;

/**
 * Puts each delivered j_2 into the fl_adplaceholder frame of the given AdActivity, replacing any
 * ad view shown there before.
 */
public class AdActivityNativeAdListener implements j_2.a_2 {
    public final AdActivity activity;

    public AdActivityNativeAdListener(AdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a(j_2 unifiedNativeAd) {
        // a() is called on the previous activity.nativeAd before the field is overwritten, so only
        // the newest instance stays referenced.
        j_2 oldNative = activity.nativeAd;
        if (oldNative != null) {
            oldNative.a();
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
