/* Stand-in for the AdColony SDK, which no registry serves: configuring it reaches no ad network. */
package com.adcolony.sdk;

import android.content.Context;

public class AdColony {
    private static AdColonyAppOptions appOptions;

    public static boolean configure(Context context, AdColonyAppOptions options, String appId) {
        appOptions = options;
        return true;
    }
}
