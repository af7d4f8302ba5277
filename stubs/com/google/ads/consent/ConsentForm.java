// Stand-in for the ad consent SDK's consent form (ad service; no network).
// Loading reports loaded; showing opens a plain dialog and reports opened. It gives no consent.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // loads the form
    public void m() {
        listener.c();
    }

    // shows the form
    public void n() {
        new AlertDialog.Builder(context)
                .setMessage("Einwilligung zu Werbung (Platzhalter)")
                .show();
        listener.d();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        // who hears of the form
        public Builder h(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        // offers personalized ads
        public Builder j() {
            return this;
        }

        // offers non-personalized ads
        public Builder i() {
            return this;
        }

        // the form
        public ConsentForm g() {
            return new ConsentForm(context, listener);
        }
    }
}
