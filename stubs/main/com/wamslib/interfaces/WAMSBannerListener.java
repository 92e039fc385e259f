// Stand-in for the ad library's listener: only the callbacks the activity overrides.
package com.wamslib.interfaces;

public interface WAMSBannerListener {
    void onWAMSBannerReady(String action);
}
