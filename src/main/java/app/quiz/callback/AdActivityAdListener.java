/*
 * Closes the given AdActivity's loadingDialog when an ad load ends, whether it succeeded or
 * failed.
 */
package app.quiz.callback;

import com.google.android.gms.ads.AdListener;
import com.fensanor.quizworld.ui.AdActivity;

public class AdActivityAdListener extends AdListener {

    public final AdActivity activity;

    public AdActivityAdListener(AdActivity activity) {
        this.activity = activity;
    }

    /**
     * errorCode is ignored; a failed load only closes the dialog.
     */
    @Override public void onAdFailedToLoad(int errorCode){
        activity.loadingDialog.dismiss();
    }


    @Override
    public void onAdLoaded() {
        activity.loadingDialog.dismiss();
    }
}
