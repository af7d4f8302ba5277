// Stand-in for the ad SDK's interstitial ad (ad service; no network).
// A loaded ad is ready; showing opens a plain dialog, and closing it reports closed to the listener.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class l {
    private final Context context;
    private c_2 listener;
    private boolean loaded;

    public l(Context context) {
        this.context = context;
    }

    // setAdUnitId
    public void f(String adUnitId) {
    }

    // setAdListener
    public void d(c_2 listener) {
        this.listener = listener;
    }

    // loadAd
    public void c(e request) {
        loaded = true;
    }

    // isLoaded
    public boolean b() {
        return loaded;
    }

    // show
    public void i() {
        loaded = false;
        new AlertDialog.Builder(context)
                .setMessage("Werbung (Platzhalter)")
                .setOnDismissListener(dialog -> listener.f())
                .show();
    }
}
