/*
 * Turns the Graph profile into a FacebookResponse with a large-picture address built from the id.
 * It logs in through the activity's LoginViewModel and then signs out of the Facebook SDK. A
 * missing id or name skips the login.
 */
package app.login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import app.ui.login.LoginViewModel;

import com.facebook.login.LoginManager;
import com.fensanor.quizworld.LoginActivity;
import com.fensanor.quizworld.model.FacebookResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    public final FacebookLoginCallback listener;
    public final String[] ids;
    public final String[] names;

    public FacebookProfileCallback(FacebookLoginCallback listener, String[] ids, String[] names) {
        this.listener = listener;
        this.ids = ids;
        this.names = names;
    }

    // Called with the user's graph profile; logs in with it and then logs out of Facebook.
    // A failed request (no network, or a revoked token) brings no profile, and nothing logs in.
    @Override
    public void onCompleted(JSONObject user, GraphResponse response) {
        if (user == null) {
            return;
        }

        try {

            // getString throws JSONException when a field is missing, so no login happens.
            ids[0] = user.getString("id");
            names[0] = user.getString("name");
            // For example, id 42 gives an address ending in /42/picture?type=large.
            String image = "https://graph.facebook.com/" + ids[0] + "/picture?type=large";
            FacebookResponse facebookResponse = new FacebookResponse(ids[0], names[0], "", image);
            LoginActivity.FacebookLoginListener loginListener =
                    (LoginActivity.FacebookLoginListener) listener.host.loginListener;
            LoginViewModel viewModel = loginListener.loginViewModel;
            String id = facebookResponse.id;
            // The Facebook id goes into both of the first two arguments, followed by the
            // application context and the display name.
            viewModel.login(id, id, loginListener.activity.getApplicationContext(), facebookResponse.name);
            // Clears the SDK's current access token and profile once the app login has been handed
            // off.
            LoginManager.getInstance().logOut();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        String jsonresult = response.getRawResponse();
    }
}
