// Stand-in for the ad consent SDK's consent form (ad service; no network).
// Loading reports loaded; showing opens a plain dialog with a button for each choice that the builder
// enabled, and reports opened. Only a tap on a choice reports it.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final boolean personalized;
    private final boolean nonPersonalized;

    private ConsentForm(Context context, ConsentFormListener listener, boolean personalized, boolean nonPersonalized) {
        this.context = context;
        this.listener = listener;
        this.personalized = personalized;
        this.nonPersonalized = nonPersonalized;
    }

    // loads the form
    public void load() {
        // Reports loaded at once and never calls onConsentFormError in this stub, unlike the SDK,
        // which first fetches the form over the network and may report an error.
        listener.onConsentFormLoaded();
    }

    // shows the form
    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setMessage("Einwilligung zu Werbung (Platzhalter)");
        if (personalized) {
            dialog.setPositiveButton("Personalisiert", (d, which) -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
        }
        if (nonPersonalized) {
            dialog.setNegativeButton("Nicht personalisiert", (d, which) -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        /**
         * privacyUrl is ignored in this stub, unlike the SDK, whose form shows that link.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        // who hears of the form
        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        // offers personalized ads
        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        // offers non-personalized ads
        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        // the form
        public ConsentForm build() {
            return new ConsentForm(context, listener, personalized, nonPersonalized);
        }
    }
}
