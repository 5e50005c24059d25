// Stand-in for Google Mobile Ads, which can't be had here: what an ad reports.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
