// Stand-in for the ad consent SDK's consent-info update listener (ad service; no network).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    // the status was updated
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    // the update failed
    void onFailedToUpdateConsentInfo(String reason);
}
