package com.fensanor.quizworld.ui.v17;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fensanor.quizworld.model.Question;
import com.squareup.picasso.Callback;

public class PictureCallback
implements Callback {

    public final QuizActivity activity;
    public final Question question;

    public PictureCallback(QuizActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onSuccess() {

        activity.loadingProgress.setVisibility(View.GONE);

        QuizActivity.startCountdown(activity);
    }

    @Override
    public void onError(Exception e) {

        activity.loadingProgress.setVisibility(View.GONE);

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Something Wrong");
        dialog.setPositiveButton("Retry", new RetryListener(this));
        dialog.setNegativeButton("Exit Game", new ExitListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }
}
