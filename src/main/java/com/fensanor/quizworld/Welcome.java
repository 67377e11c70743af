/*
 * Runs the splash and startup checks: language choice, then a server version check, then routing
 * to the next screen. On first launch, with no "lang" in the "lucky_quizworld" preferences, a
 * language chooser is shown and LanguageSelectionListener takes over. Otherwise checkVersion runs
 * at once with the saved language. VersionCheckViewModel's loading stream plays or pauses the
 * Lottie animation. Its result stream picks a dialog or continues by status. The dialog listeners
 * receive the VersionCheckCallback and reach this activity through it. openNextScreen is the
 * common exit: it finishes this activity and picks the next screen from the saved user.
 */
package com.fensanor.quizworld;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.login.LanguageSelectionListener;
import app.login.MyanmarLanguageListener;
import app.login.VersionUpdateListener;
import app.login.WelcomeContinueListener;
import app.login.WelcomeExitListener;
import app.viewmodel.VersionCheckViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.model.VersionCheckResponse;
import com.fensanor.quizworld.ui.MainPreviewActivity;

public class Welcome extends AppCompatActivity {

    public VersionCheckViewModel viewModel;
    public LottieAnimationView lottieView;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Static so listeners holding only a Welcome can call it. It reads the stored user from
     * "luckysharedata_quizz". lmu_id 0 (no saved account) opens MainPreviewActivity; any other
     * value opens LoginActivity, which signs in automatically when lmu_name is also set.
     */
    public static void openNextScreen(Welcome welcome) {

        welcome.finish();
        Context context = welcome.getApplicationContext();
        UserModel user = new UserModel();
        SharedPreferences sharedPref = context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        user.lmu_phone   = sharedPref.getString("phone","");
        user.password    = sharedPref.getString("password","");
        user.facebook_id = sharedPref.getString("facebook_id","");
        user.lmu_id      = sharedPref.getInt("lmu_id",0);
        user.point       = sharedPref.getInt("point",0);
        user.point_expire_date = sharedPref.getString("point_expire_date","");
        user.lmu_name    = sharedPref.getString("lmu_name","");
        Intent intent;
        if (user.lmu_id == 0) {
            intent = new Intent(welcome, MainPreviewActivity.class);
        }else{
            intent = new Intent(welcome, LoginActivity.class);
        }
        welcome.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This preference file stores the chosen language under "lang".
        prefs = getSharedPreferences(
                "lucky_quizworld", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_welcome);
        viewModel = new ViewModelProvider(this).get(VersionCheckViewModel.class);

        lottieView = findViewById(R.id.lottie);
        // The splash animation plays only while the version check is loading.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    lottieView.playAnimation();

                } else {
                    lottieView.pauseAnimation();
                }
            }
        });
        // Inside the callback, "this" is the VersionCheckCallback handed to the dialog listeners,
        // while Welcome.this supplies the dialog context.
        viewModel.getVersionCheckResult().observe(this, new VersionCheckCallback(this) {
            @Override
            public void onChanged(VersionCheckResponse versionCheckResponse) {
                // Status chooses the branch: "u-t-d" continues, "update" offers Update or Skip,
                // "must-update" offers Update or Exit, and any other value shows an error dialog.
                if (versionCheckResponse.status.equals("u-t-d")) {
                    // Up to date: continue to the next screen
                    openNextScreen(Welcome.this);
                } else if (versionCheckResponse.status.equals("update")) {
                    //Update Now Or Skip Button
                    AlertDialog.Builder updateBuilder = new AlertDialog.Builder(Welcome.this);
                    updateBuilder.setTitle("Update Available");
                    updateBuilder.setMessage(versionCheckResponse.message);
                    updateBuilder
                            .setPositiveButton("Update Now",
                            new VersionUpdateListener(this,versionCheckResponse));
                    updateBuilder
                            .setNegativeButton("Skip",
                            new WelcomeContinueListener(this));
                    // Non-cancelable, so back or an outside tap cannot close the dialog; the user
                    // must pick a button.
                    updateBuilder
                            .setCancelable(false);
                    updateBuilder.show();

                }
                else if (versionCheckResponse.status.equals("must-update")){
                    //Update Now Or Exit Button
                    AlertDialog.Builder updateBuilder = new AlertDialog.Builder(Welcome.this);
                    updateBuilder.setTitle("Update Available");
                    updateBuilder.setMessage(versionCheckResponse.message);
                    updateBuilder
                            .setPositiveButton("Update Now",
                            new VersionUpdateListener(this,versionCheckResponse));
                    updateBuilder
                            .setNegativeButton("Exit",
                            new WelcomeExitListener(this));
                    // A forced update leaves no way to continue without updating: only Update Now
                    // or Exit are offered.
                    updateBuilder
                            .setCancelable(false);
                    updateBuilder.show();
                } else {
                    // Covers every status not matched above, with the server message as text; Try
                    // Again is handled by MyanmarLanguageListener.
                    AlertDialog.Builder messageBuilder = new AlertDialog.Builder(Welcome.this);
                    messageBuilder.setTitle("Something Wrong");
                    messageBuilder.setMessage(versionCheckResponse.message);
                    messageBuilder.setPositiveButton("Try Again",
                            new MyanmarLanguageListener(this));
                    messageBuilder.setNegativeButton("Exit",
                            new WelcomeExitListener(this));
                    messageBuilder.setCancelable(false);
                    messageBuilder.show();
                }
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The editor is opened once and kept in a public field alongside prefs.
        this.prefsEditor = prefs.edit();

        String prefSetLang = prefs.getString("lang","");

        // First launch: the chooser appears before any version check, starts on index 0 (English),
        // and cannot be cancelled. Nothing here starts the check in this branch.
        if (prefSetLang.equals("")) {
            String[] languageArray = {"English (Eng)","Myanmar (MM)"};

            AlertDialog.Builder languageDialogBuilder = new AlertDialog.Builder(this);
            languageDialogBuilder.setSingleChoiceItems(languageArray,
                    0,
                    new LanguageSelectionListener(this));
            languageDialogBuilder.setCancelable(false);
            languageDialogBuilder.show();

        } else {
            // A language is already saved, so the version check starts immediately with it.
            String selectedLanguage = prefs.getString("lang","eng");
            viewModel.checkVersion(selectedLanguage,this.getApplicationContext());
        }
    }

    /** The version-check observer; the dialog listeners it creates reach Welcome through it. */
    public abstract static class VersionCheckCallback implements Observer<VersionCheckResponse> {
        public final Welcome welcome;

        public VersionCheckCallback(Welcome welcome) {
            this.welcome = welcome;
        }
    }
}
