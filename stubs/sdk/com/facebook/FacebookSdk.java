// Stand-in for the Facebook SDK's FacebookSdk (sign-in service not reachable here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** The stand-in has no app id or network to set up, so initializing does nothing. */
    public static void sdkInitialize(Context context) {
    }
}
