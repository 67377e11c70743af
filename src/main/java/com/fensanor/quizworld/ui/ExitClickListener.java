/*
 * Handles the Exit Game button of the dialog shown when a question image fails to load: it cancels
 * the question timer, if one exists, and closes the quiz activity.
 */
package com.fensanor.quizworld.ui;

import android.content.DialogInterface;

public class ExitClickListener implements DialogInterface.OnClickListener
{

    public final QuestionImageCallback callback;

    public ExitClickListener(QuestionImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(callback.activity.countDownTimer != null) {
            callback.activity.countDownTimer.cancel();
        }
        callback.activity.finish();
    }

}
