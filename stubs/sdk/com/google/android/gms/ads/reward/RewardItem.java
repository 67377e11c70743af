// Stand-in for Google Mobile Ads' RewardItem (ad service not reachable here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
