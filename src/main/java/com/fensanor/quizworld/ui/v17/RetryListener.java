package com.fensanor.quizworld.ui.v17;

import android.content.DialogInterface;

public class RetryListener
implements DialogInterface.OnClickListener {

    public final PictureCallback callback;

    public RetryListener(PictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QuizActivity.showQuestionImage(callback.activity, callback.question);
    }
}
