// Stand-in for the Google Mobile Ads service: the callbacks the app overrides; the stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdClosed() {}
}
