// Stand-in for Facebook Audience Network's banner AdSize (ad service not reachable here).
package com.facebook.ads;

public class AdSize {
    /** Full width (-1), 50 or 90 high, as in the SDK. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
