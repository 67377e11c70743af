// Stand-in for Google Mobile Ads' InitializationStatus (ad service not reachable here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
