/*
 * Closes the dialog, then calls Welcome.openNextScreen with the owning Welcome to move past this
 * screen.
 */
package app.login;

import android.content.DialogInterface;

import com.fensanor.quizworld.Welcome;

public class WelcomeContinueListener implements DialogInterface.OnClickListener {
    public final Welcome.VersionCheckCallback owner;
    public WelcomeContinueListener(Welcome.VersionCheckCallback callback){
        this.owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Welcome.openNextScreen(owner.welcome);
    }
}
