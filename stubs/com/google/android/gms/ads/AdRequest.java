// Stand-in for Google Mobile Ads' AdRequest: a request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    /** What an SDK without network answers every request with. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
