/*
 * Stand-in for play-services-ads, which no registry here serves: the reward a rewarded ad grants.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
