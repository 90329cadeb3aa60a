/* Stand-in for the Google Mobile Ads SDK, which the registry does not serve in a version with this API:
 * no ad network is reached here, so every ad request ends in "no fill". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
