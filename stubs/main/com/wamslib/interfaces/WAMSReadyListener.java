// Stand-in for the ad library's listener: only the callbacks the activity overrides.
package com.wamslib.interfaces;

public interface WAMSReadyListener {
    void onWAMSReady(boolean result);

    void onAppStartReady(boolean result);
}
