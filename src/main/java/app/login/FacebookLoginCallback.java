/*
 * Receives the Facebook login result. On success it asks the Graph API for the user's id and name,
 * and FacebookProfileCallback finishes the login. On cancel or error it shows a toast. Every
 * branch casts host.loginListener to LoginActivity.FacebookLoginListener, so that listener must be
 * set before the callbacks fire.
 */
package app.login;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.fensanor.quizworld.LoginActivity;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final FacebookLoginHelper host;

    public FacebookLoginCallback(FacebookLoginHelper host) {
        this.host = host;
    }

    // Login cancelled.
    @Override
    public void onCancel() {
        Toast.makeText(((LoginActivity.FacebookLoginListener) host.loginListener).activity. getApplicationContext(),"Cancel",Toast.LENGTH_SHORT).show();
    }


    // Login succeeded: request the user's id and name.
    @Override
    public void onSuccess(LoginResult loginResult) {

        // Single-element arrays that let the asynchronous profile callback write back the id and
        // name, since only final references can be handed to it.
        final String[] ids = new String[1];
        final String[] names = new String[1];

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this, ids, names));
        Bundle parameters = new Bundle();
        // Limits the Graph response to the two fields that FacebookProfileCallback reads.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        // Returns at once; the profile arrives later in FacebookProfileCallback.onCompleted.
        request.executeAsync();
    }

    // Login failed.
    @Override
    public void onError(FacebookException error) {
        Toast.makeText( ((LoginActivity.FacebookLoginListener) host.loginListener).activity. getApplicationContext(),"Error in facebook",Toast.LENGTH_SHORT).show();
        Log.d("facebook", "onError: " + error.getMessage());
    }
}
