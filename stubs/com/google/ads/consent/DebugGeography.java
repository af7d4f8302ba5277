// Stand-in for the ad consent SDK's debug geography (ad service; no network).
package com.google.ads.consent;

public enum DebugGeography {
    /**
     * Only EEA here; the SDK also has DEBUG_GEOGRAPHY_DISABLED and DEBUG_GEOGRAPHY_NOT_EEA.
     */
    DEBUG_GEOGRAPHY_EEA
}
