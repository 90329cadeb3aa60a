/* Stand-in for the Google Mobile Ads SDK, which the registry does not serve in a version with this API:
 * no ad network is reached here, so every ad request ends in "no fill". */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad network is reachable");
    }
}
