// Stand-in for the ad consent SDK's consent status (ad service; no network).
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
