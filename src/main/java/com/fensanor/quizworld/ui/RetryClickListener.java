/*
 * Handles the Retry button of the failed-image dialog by loading the same question's image again;
 * a later success still starts the question timer.
 */
package com.fensanor.quizworld.ui;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener
{

    public final QuestionImageCallback callback;

    public RetryClickListener(QuestionImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        callback.activity.loadQuestionImage(callback.question);

    }

}
