// Stand-in for the ad SDK's AdMob mediation adapter (ad service); only its class is named.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
