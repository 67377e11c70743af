/*
 * Sets up the login screen and decides whether to sign the user in automatically. onCreate loads
 * the screen labels from a StringResModel and reads the saved user from the "luckysharedata_quizz"
 * preferences. It then wires the Facebook login widgets to one CallbackManager, and
 * onActivityResult forwards the Facebook result to that manager. Two LoginViewModel LiveData
 * streams drive the screen: one shows or hides a blocking loading dialog, the other opens
 * AdActivity on success or shows a toast on failure. Both observers are registered before any
 * login call, so a stored account's automatic login result is not missed.
 */
package com.fensanor.quizworld;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import app.login.FacebookLoginCallback;
import app.login.FacebookLoginHelper;
import app.quiz.ads.StringResLoader;
import app.ui.login.LoginViewModel;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.fensanor.quizworld.model.LoginCheck;
import com.fensanor.quizworld.model.StringResModel;
import com.fensanor.quizworld.model.UserModel;
import com.fensanor.quizworld.ui.AdActivity;

import java.util.Arrays;

public class LoginActivity extends AppCompatActivity {

    public LoginButton loginButton;
    public FacebookLoginHelper fbHelper;
    public AlertDialog loadingDialog;
    public UserModel user;
    public Button acceptButton;
    public TextView titleText,mustLoginText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook login flow returns through this activity, so the result must reach the
        // CallbackManager set up in onCreate for FacebookLoginCallback to run.
        fbHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LoginViewModel loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        acceptButton = this.findViewById(R.id.acceptbtn);
        titleText = this.findViewById(R.id.textView);
        mustLoginText = this.findViewById(R.id.textView2);

        // Labels come from the loaded StringResModel rather than the layout, so the title, notice
        // and button text follow that model's values.
        StringResLoader strLoader = new StringResLoader();
        StringResModel strResModel = strLoader.loadStringRes(getApplicationContext());

        titleText.setText(strResModel.login);
        mustLoginText.setText(strResModel.mustlogin);
        acceptButton.setText(strResModel.fblogin);


        // A non-cancelable loading dialog with a transparent window, so only the loading_alert
        // view shows; the loading observer below is its only controller.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.loading_alert,null); //null in place of root
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(false);
        this.loadingDialog = alertDialog;

        Context context = getApplicationContext();
        this.user = new UserModel();
        // Same preferences file and keys as Welcome.openNextScreen; a missing entry falls back to
        // "" for text and 0 for numbers.
        SharedPreferences sharedPref = context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE);
        this.user.lmu_phone   = sharedPref.getString("phone","");
        this.user.password    = sharedPref.getString("password","");
        this.user.facebook_id = sharedPref.getString("facebook_id","");
        this.user.lmu_id      = sharedPref.getInt("lmu_id",0);
        this.user.point       = sharedPref.getInt("point",0);
        this.user.point_expire_date = sharedPref.getString("point_expire_date","");
        this.user.lmu_name    = sharedPref.getString("lmu_name","");

        loginButton = findViewById(R.id.login_button);
        fbHelper = new FacebookLoginHelper(getApplicationContext(),loginButton);
        // Wire the Facebook login button and login manager to a shared callback manager
        FacebookSdk.sdkInitialize(fbHelper.context);
        fbHelper.callbackManager = CallbackManager.Factory.create();
        fbHelper.loginButton.setReadPermissions(Arrays.asList("email"));
        fbHelper.loginButton.registerCallback(fbHelper.callbackManager, new FacebookLoginCallback(fbHelper));
        LoginManager.getInstance().registerCallback(fbHelper.callbackManager, new FacebookLoginCallback(fbHelper));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sound is optional: a failure to create or start the player is
                // swallowed so the login below still runs, and the player releases itself when
                // playback completes.
                try {
                    Context context = getApplicationContext();
                    MediaPlayer mp = MediaPlayer.create(context, R.raw.s2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                } catch(Exception e) {
                }
                // The visible accept button forwards to the Facebook LoginButton, so both start
                // the same login flow.
                loginButton.performClick();
            }
        });

        // Gives the Facebook callbacks access to this screen and its view model through fbHelper.
        fbHelper.loginListener = new FacebookLoginListener(this, loginViewModel);

        loginViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    loadingDialog.show();
                }else
                {
                    loadingDialog.dismiss();
                }
            }
        });

        loginViewModel.getLoginResult().observe(this, new Observer<LoginCheck>() {
            @Override
            public void onChanged(LoginCheck loginCheck) {
                // On success this screen finishes, so it is not on the back stack behind
                // AdActivity.
                if (loginCheck.status) {
                    finish();
                    Intent intent = new Intent(LoginActivity.this, AdActivity.class);
                    startActivity(intent);
                } else {
                    // On failure the server message is shown as a long toast and the user stays
                    // here to retry.
                    Context context = getApplicationContext();
                    Toast.makeText(context,loginCheck.message, Toast.LENGTH_LONG).show();
                    if (loginCheck.errors == null) {

                    }
                }
            }
        });
        // Auto-login needs both a nonzero stored lmu_id and a non-empty lmu_name; for example,
        // lmu_id 5 with lmu_name "" skips it and waits for a button press.
        Boolean isAlreadyLogin = this.user.lmu_id != 0 & !this.user.lmu_name.equals("");
        if (isAlreadyLogin) {
            // Signs in with the stored facebook_id and password; the outcome arrives through the
            // two observers registered above.
            loginViewModel.login(this.user.facebook_id,this.user.password,getApplicationContext(),this.user.lmu_name);
        }

    }

    /** The login listener handed to FacebookLoginHelper; the Facebook callbacks read the screen and its view model from it. */
    public static class FacebookLoginListener implements FacebookLoginHelper.LoginListener {
        public final LoginActivity activity;
        public final LoginViewModel loginViewModel;

        public FacebookLoginListener(LoginActivity activity, LoginViewModel loginViewModel) {
            this.activity = activity;
            this.loginViewModel = loginViewModel;
        }
    }
}
