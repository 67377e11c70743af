/*
 * Closes the version dialog and opens the link from the server's VersionCheckResponse with an
 * ACTION_VIEW intent, started from the owning Welcome.
 */
package app.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fensanor.quizworld.Welcome;
import com.fensanor.quizworld.model.VersionCheckResponse;

public class VersionUpdateListener implements DialogInterface.OnClickListener {
    public final Welcome.VersionCheckCallback owner;
    public final VersionCheckResponse versionInfo;
    public VersionUpdateListener(Welcome.VersionCheckCallback callback, VersionCheckResponse info){
        owner = callback;
        versionInfo = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // startActivity throws ActivityNotFoundException when no app on the device can handle the
        // link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.link));
        owner.welcome.startActivity(browserIntent);
    }
}
