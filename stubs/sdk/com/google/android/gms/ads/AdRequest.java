// Stand-in for Google Mobile Ads' AdRequest (ad service not reachable here).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error a load reports when no ad is served: here, when the ad unit id is null or empty. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
