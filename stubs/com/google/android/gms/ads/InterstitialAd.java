// Stand-in for the ad SDK's interstitial ad (ad service; no network).
// A loaded ad is ready; showing opens a plain dialog, and closing it reports closed to the listener.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    // the ad unit
    public void setAdUnitId(String adUnitId) {
    }

    // who hears of a closed ad
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // loads an ad
    public void loadAd(AdRequest request) {
        // The ad is ready at once in this stub, unlike the SDK, whose isLoaded stays false until a
        // network load succeeds.
        loaded = true;
    }

    // whether an ad is ready
    public boolean isLoaded() {
        return loaded;
    }

    // shows the ready ad
    public void show() {
        loaded = false;
        new AlertDialog.Builder(context)
                .setMessage("Werbung (Platzhalter)")
                .setOnDismissListener(dialog -> listener.onAdClosed())
                .show();
    }
}
