/*
 * Closes the dialog and switches Welcome to "myan" through its view model. Unlike
 * LanguageSelectionListener, it saves no preference.
 */
package app.login;

import android.content.DialogInterface;

import com.fensanor.quizworld.Welcome;

public class MyanmarLanguageListener implements DialogInterface.OnClickListener {
    public final Welcome.VersionCheckCallback owner;
    public MyanmarLanguageListener(Welcome.VersionCheckCallback callback){
        this.owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Welcome welcome = owner.welcome;
        welcome.viewModel.changeLanguage("myan", welcome.getApplicationContext());
    }
}
