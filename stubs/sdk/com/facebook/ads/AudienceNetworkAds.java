// Stand-in for Facebook Audience Network's AudienceNetworkAds (ad service not reachable here).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** There is no ad network to set up, so initializing does nothing. */
    public static void initialize(Context context) {
    }
}
