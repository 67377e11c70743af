/*
 * Receives the outcome of loading a question image, and in both cases hides the loading bar first.
 * On success it starts the question timer. On failure it shows a dialog that cannot be cancelled,
 * offering Retry, which reloads the same question's image, or Exit Game.
 */
package com.fensanor.quizworld.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fensanor.quizworld.model.Question;
import com.squareup.picasso.Callback;

public class QuestionImageCallback implements Callback
{

    /**
     * Both fields are kept so that the dialog listeners can reach the activity and reload this
     * same question.
     */
    public final QuizActivity activity;
    public final Question question;

    public QuestionImageCallback(QuizActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onSuccess()
    {
        activity.loadingProgressBar.setVisibility(View.GONE);
        activity.startTimer();
    }

    @Override
    public void onError(Exception e)
    {
        activity.loadingProgressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Something Wrong");
        builder.setPositiveButton("Retry",new RetryClickListener(this));
        builder.setNegativeButton("Exit Game",new ExitClickListener(this));
        builder.setCancelable(false);
        builder.show();

    }

}
