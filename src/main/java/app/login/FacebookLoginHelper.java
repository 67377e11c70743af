/*
 * Holds the Facebook login pieces that the callbacks share. The constructor sets only context and
 * loginButton, so callbackManager and loginListener stay null until they are assigned directly.
 */
package app.login;

import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

public class FacebookLoginHelper {

    public CallbackManager callbackManager;
    public Context context;
    public LoginButton loginButton;
    public LoginListener loginListener;

    public FacebookLoginHelper(Context context, LoginButton loginButton) {
        this.context = context;
        this.loginButton = loginButton;
    }

    /**
     * An empty interface; callers cast it to a concrete listener type.
     */
    public interface LoginListener {

    }
}
