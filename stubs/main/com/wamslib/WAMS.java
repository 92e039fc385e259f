// Stand-in for the ad library: no ad network is reached. Ads are blank and ready at once, unless the
// system property wams.fill is "false"; the life-cycle calls are logged under the tag "WAMS".
package com.wamslib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.wamslib.interfaces.WAMSBannerListener;
import com.wamslib.interfaces.WAMSInterstitialListener;
import com.wamslib.interfaces.WAMSReadyListener;

public class WAMS {

    private static final String TAG = "WAMS";
    private static final WAMS instance = new WAMS();

    public static WAMS getInstance() {
        return instance;
    }

    public void init(Activity activity, WAMSReadyListener listener) {
        listener.onWAMSReady(true);
        listener.onAppStartReady(true);
    }

    /** The stand-in reaches no network, so it needs no context. */
    public void setContext(Context context) {
    }

    public void loadBanners(WAMSBannerListener listener) {
        listener.onWAMSBannerReady("banner");
    }

    /** Adds a solid, banner-shaped placeholder (320 x 50 dp) to the container. */
    public void addBanner(Activity activity, ViewGroup container, String bannerId) {
        float density = activity.getResources().getDisplayMetrics().density;
        View banner = new View(activity);
        banner.setBackgroundColor(Color.rgb(255, 140, 0));
        container.addView(banner, new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public boolean showInterstitial(Activity activity, String action, WAMSInterstitialListener listener) {
        if (!isInterstitialReadyForAction(activity, action))
            return false;
        listener.onInterstitialShow(action);
        listener.onInterstitialClose(action);
        return true;
    }

    public boolean showInterstitialAtStart(Activity activity, WAMSInterstitialListener listener) {
        return showInterstitial(activity, "start", listener);
    }

    public boolean isInterstitialReadyForAction(Activity activity, String action) {
        return !"false".equals(System.getProperty("wams.fill"));
    }

    public void finish() {
        Log.i(TAG, "finish");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }
}
