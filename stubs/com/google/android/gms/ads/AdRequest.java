// Stand-in for AdMob's AdRequest and its Builder (com.google.android.gms.ads.AdRequest): an empty request.
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
