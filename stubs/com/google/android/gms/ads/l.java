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

    // the ad unit
    public void f(String adUnitId) {
    }

    // who hears of a closed ad
    public void d(c_2 listener) {
        this.listener = listener;
    }

    // loads an ad
    public void c(e request) {
        loaded = true;
    }

    // whether an ad is ready
    public boolean b() {
        return loaded;
    }

    // shows the ready ad
    public void i() {
        loaded = false;
        new AlertDialog.Builder(context)
                .setMessage("Werbung (Platzhalter)")
                .setOnDismissListener(dialog -> listener.f())
                .show();
    }
}
