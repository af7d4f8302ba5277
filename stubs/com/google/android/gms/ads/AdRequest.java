// Stand-in for the ad SDK's ad request and its builder (ad service; no network).
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        // extras for one adapter
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            // The extras are dropped in this stub, unlike the SDK, which sends them with the
            // request.
            return this;
        }

        // the finished request
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
