// Stand-in for the Google Mobile Ads service: no interstitial ever loads, so isLoaded() is always
// false and callers take their own no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {}

    public void setAdListener(AdListener listener) {}

    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}
