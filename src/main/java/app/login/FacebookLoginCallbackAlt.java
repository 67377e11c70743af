package app.login;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import c.c.v;

import com.facebook.login.t;
import com.fensanor.quizworld.LoginActivity;

public class FacebookLoginCallbackAlt implements c.c.k_2 {
    public final FacebookLoginHelper host;

    public FacebookLoginCallbackAlt(FacebookLoginHelper host) {
        this.host = host;
    }

    // Login cancelled.
    @Override
    public void a() {
        Toast.makeText(((LoginActivity.FacebookLoginListener) host.loginListener).activity. getApplicationContext(),"Cancel",Toast.LENGTH_SHORT).show();
    }


    // Login succeeded: request the user's id and name.
    @Override
    public void a(Object result) {
        t loginResult = (t) result;

        final String[] ids = new String[1];
        final String[] names = new String[1];

        v request = v.a(loginResult.a(), new FacebookProfileCallbackAlt(this, ids, names));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        request.h = parameters;
        request.c();
    }

    // Login failed.
    @Override
    public void a(c.c.n error) {
        Toast.makeText( ((LoginActivity.FacebookLoginListener) host.loginListener).activity. getApplicationContext(),"Error in facebook",Toast.LENGTH_SHORT).show();
        Log.d("facebook", "onError: " + error.getMessage());
    }
}
