/*
 * Closes the dialog and then finishes the quiz activity held by the PlayGameObserver that created
 * this listener, so the screen closes with it.
 */
package app.ui.game;

import android.content.DialogInterface;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final PlayGameObserver parent;

    public ExitDialogClickListener(PlayGameObserver parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.finish();
    }
}
