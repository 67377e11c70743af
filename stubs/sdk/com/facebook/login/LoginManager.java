// Stand-in for the Facebook SDK's LoginManager (sign-in service not reachable here).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

/**
 * Signs in the account that the system properties facebook.account.id and facebook.account.name
 * name on this device; with either unset, login reports an error.
 */
public class LoginManager {
    /** The request code the SDK gives its login result (0xface). */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;
    private AccessToken accessToken;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The callback gets the login results that reach callbackManager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String error = data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                accessToken = new AccessToken(data.getStringExtra("user_id"));
                callback.onSuccess(new LoginResult(accessToken));
            }
            return true;
        });
    }

    /**
     * Signs in the set account (the stand-in grants the permissions asked for). The result reaches
     * callbackManager later on the main looper, as the login screen's result would.
     */
    public void logInWithReadPermissions(CallbackManager callbackManager, Collection<String> permissions) {
        String id = System.getProperty("facebook.account.id");
        String name = System.getProperty("facebook.account.name");
        Intent data = new Intent();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            data.putExtra("error", "No Facebook account is set (facebook.account.id, facebook.account.name)");
        } else {
            data.putExtra("user_id", id);
        }
        new Handler(Looper.getMainLooper()).post(
                () -> callbackManager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data));
    }

    public void logOut() {
        accessToken = null;
    }
}
