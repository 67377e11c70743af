/*
 * Ad load callbacks for FindImageGameResultActivity that record in adReady whether an ad is
 * available and close loadingDialog once loading ends, either way.
 */
package app.quiz.callback.findimage;

import com.fensanor.quizworld.ui.V2.FindImageGameResultActivity;

public class FindImageGameAdListener extends com.google.android.gms.ads.AdListener {

    public final FindImageGameResultActivity activity;

    public FindImageGameAdListener(FindImageGameResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Either callback dismisses loadingDialog; adReady records whether onAdLoaded (true) or
     * onAdFailedToLoad (false) came last.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // errorCode is not used, so every failure is handled the same way.
        activity.adReady = false;
        activity.loadingDialog.dismiss();
    }


    @Override
    public void onAdLoaded() {
        activity.adReady = true;
        activity.loadingDialog.dismiss();
    }
}
