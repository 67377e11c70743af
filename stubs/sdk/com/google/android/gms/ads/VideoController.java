// Stand-in for Google Mobile Ads' VideoController (ad service not reachable here; its ads play no video).
package com.google.android.gms.ads;

public final class VideoController {
}
