/* Stand-in for the Google Mobile Ads SDK, which the registry does not serve in a version with this API:
 * no ad network is reached here, so every ad request ends in "no fill". */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
