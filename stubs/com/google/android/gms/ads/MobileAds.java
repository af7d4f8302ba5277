// Stand-in for the ad SDK's entry point (ad service; no network).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * initialize does nothing in this stub, unlike the SDK, which starts its ad services.
 */
public class MobileAds {
    // start-up: nothing to set up without a network
    public static void initialize(Context context, String appId) {
    }
}
