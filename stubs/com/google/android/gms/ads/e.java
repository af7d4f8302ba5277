// Stand-in for the ad SDK's ad request and its builder (ad service; no network).
package com.google.android.gms.ads;

import android.os.Bundle;

public class e {
    public static class a_2 {
        // extras for one adapter
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        // the finished request
        public e d() {
            return new e();
        }
    }
}
