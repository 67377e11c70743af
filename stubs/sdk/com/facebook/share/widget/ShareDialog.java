// Stand-in for the Facebook SDK's ShareDialog (share service not reachable here): keeps the last content shown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    /** The content last shown, for tests to read; nothing else happens. */
    public static SharePhotoContent lastShownContent;

    public ShareDialog(Activity activity) {
    }

    public void show(SharePhotoContent content, Mode mode) {
        lastShownContent = content;
    }

    public enum Mode {
        AUTOMATIC
    }
}
