/*
 * Handles a language-choice dialog: it stores the choice under "lang" in Welcome's preferences and
 * applies it through Welcome's view model.
 */
package app.login;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.fensanor.quizworld.Welcome;

public class LanguageSelectionListener implements DialogInterface.OnClickListener{
    public final Welcome welcome;
    public LanguageSelectionListener(Welcome welcome){
       this.welcome = welcome;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SharedPreferences.Editor editor;
        String lang;
        // Index 0 selects "eng"; any other index selects "myan".
        if(which == 0){
            editor = welcome.prefsEditor;
            lang = "eng";
        }
        else{
            editor = welcome.prefsEditor;
            lang = "myan";
        }
        editor.putString("lang",lang);
        dialogInterface.dismiss();
        welcome.viewModel.changeLanguage(lang, welcome.getApplicationContext());
        // commit writes synchronously, and it runs after changeLanguage, so the value reaches
        // storage only after the view model has switched.
        welcome.prefsEditor.commit();
    }
}
