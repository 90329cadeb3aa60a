/* Stand-in for the Google Mobile Ads SDK, which the registry does not serve in a version with this API:
 * no ad network is reached here, so every ad request ends in "no fill". */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
