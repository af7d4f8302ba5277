// Stand-in for the ad consent SDK's consent form listener (ad service; no network).
package com.google.ads.consent;

public interface ConsentFormListener {
    // the form was loaded
    void onConsentFormLoaded();

    // the form was closed with the user's choice
    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    // the form failed
    void onConsentFormError(String errorDescription);

    // the form was opened
    void onConsentFormOpened();
}
