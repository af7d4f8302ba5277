// Stand-in for the ad SDK's ad listener (ad service; no network).
package com.google.android.gms.ads;

public class c_2 {
    // the ad was closed
    public void f() {
    }
}
