// Stand-in for the Google Mobile Ads service: a request carries nothing, and no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
