// Stand-in for the ad consent SDK's consent information (ad service; no network).
// The status is kept in the app's own preferences: UNKNOWN until set with p(...).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    // the consent information of this app
    public static ConsentInformation e(Context context) {
        return new ConsentInformation(context);
    }

    // stores the status
    public void p(ConsentStatus consentStatus) {
        prefs.edit().putString("status", consentStatus.name()).commit();
    }

    // a test region: nothing to resolve without a network
    public void r(DebugGeography debugGeography) {
    }

    // updates the consent information: reports the stored status
    public void m(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.b(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
    }
}
