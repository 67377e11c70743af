package com.fensanor.quizworld.ui.v17;

import android.content.DialogInterface;

public class ExitListener
implements DialogInterface.OnClickListener {

    public final PictureCallback callback;

    public ExitListener(PictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (callback.activity.countDownTimer != null) {
            callback.activity.countDownTimer.cancel();
        }

        callback.activity.finish();
    }
}
