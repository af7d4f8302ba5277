// Stand-in for the ad SDK's ad listener (ad service; no network).
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK's AdListener also has onAdLoaded and onAdOpened.
 */
public class AdListener {
    // the ad was closed
    public void onAdClosed() {
    }
}
