/*
 * Closes the dialog and finishes the owning Welcome activity, so the user leaves that screen
 * instead of continuing.
 */
package app.login;

import android.content.DialogInterface;

import com.fensanor.quizworld.Welcome;

public class WelcomeExitListener implements DialogInterface.OnClickListener {
    public final Welcome.VersionCheckCallback owner;
    public WelcomeExitListener(Welcome.VersionCheckCallback callback){
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.welcome.finish();
    }
}
