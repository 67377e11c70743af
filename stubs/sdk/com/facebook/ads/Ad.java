// Stand-in for Facebook Audience Network's Ad (ad service not reachable here).
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
