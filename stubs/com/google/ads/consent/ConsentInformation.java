// Stand-in for the ad consent SDK's consent information (ad service; no network).
// The status is kept in the app's own preferences: UNKNOWN until set with setConsentStatus(...).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    // the consent information of this app
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    // stores the status
    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString("status", consentStatus.name()).commit();
    }

    // a test region: nothing to resolve without a network
    public void setDebugGeography(DebugGeography debugGeography) {
    }

    // updates the consent information: reports the stored status
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers at once from the stored status and never calls onFailedToUpdateConsentInfo,
        // unlike the SDK, which asks its server first.
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
    }
}
