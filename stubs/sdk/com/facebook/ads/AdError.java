// Stand-in for Facebook Audience Network's AdError (ad service not reachable here).
package com.facebook.ads;

public class AdError {
    /** Audience Network's own "no fill" error: reported when the placement id is null or empty. */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
