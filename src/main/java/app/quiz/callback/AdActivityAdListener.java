package app.quiz.callback;

import com.fensanor.quizworld.ui.AdActivity;

public class AdActivityAdListener extends c.d.b.c.a.b_2 {

    public final AdActivity activity;

    public AdActivityAdListener(AdActivity activity) {
        this.activity = activity;
    }

    /**
     * Both overrides dismiss loadingDialog, so it closes whichever callback arrives.
     */
    @Override public void a(int errorCode){
        activity.loadingDialog.dismiss();
    }


    @Override
    public void d() {
        activity.loadingDialog.dismiss();
    }
}
