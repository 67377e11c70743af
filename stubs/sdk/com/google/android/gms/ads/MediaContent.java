// Stand-in for Google Mobile Ads' MediaContent (ad service not reachable here).
package com.google.android.gms.ads;

public interface MediaContent {
}
