// Stand-in for the ad library's listener: only the callbacks the activity overrides.
package com.wamslib.interfaces;

public interface WAMSInterstitialListener {
    void onInterstitialShow(String action);

    void onInterstitialClose(String action);

    void onRewardForVideo(String userId);
}
