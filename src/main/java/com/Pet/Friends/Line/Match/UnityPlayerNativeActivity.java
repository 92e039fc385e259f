/*
 * Hosts the Unity player as a full-screen native activity and connects it to the WAMS ad library
 * and to image-sharing intents. onCreate builds the player, lays a top-aligned banner layout over
 * it, registers this activity as the WAMS listener, then asks for storage write permission. Unity
 * calls the public methods such as startAction, isActionLoaded, showBanner and the share methods;
 * results and ad events go back through UnitySendMessage to the WebelinxCMS object. The exit
 * action id, read once in onCreate, is shared by startAction and onInterstitialClose, so that
 * action ends the activity. Lifecycle and input callbacks are forwarded to the player and to WAMS.
 */
package com.Pet.Friends.Line.Match;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;
import com.wamslib.WAMS;
import com.wamslib.interfaces.WAMSBannerListener;
import com.wamslib.interfaces.WAMSInterstitialListener;
import com.wamslib.interfaces.WAMSReadyListener;

import java.io.File;

public class UnityPlayerNativeActivity extends NativeActivity implements WAMSReadyListener, WAMSInterstitialListener, WAMSBannerListener{

    protected UnityPlayer mUnityPlayer;
    /**
     * Banner container laid over the player view. WAMS adds banners into it, and showBanner and
     * hideBanner only toggle its visibility.
     */
    LinearLayout layout;
    String flurryId;
    /**
     * Holds the last resolved resource id. Each startAction or isActionLoaded call overwrites it,
     * and actionId as well.
     */
    int resID;
    String imePozvanogBanera;
    String actionId;
    String pom = "";
    /**
     * Set by hideBanner and cleared by showBanner. onWAMSBannerReady adds no banner while it is
     * true.
     */
    boolean hiddenBanner = false;
    /**
     * Action id from the Exit string resource. It is compared case-insensitively with action ids
     * to decide when to finish the activity.
     */
    String exitID;
    String rewardID;
    /**
     * Static field, so the application context stored in onCreate stays reachable from any
     * instance.
     */
    static Context cont;
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int WRITE_EXTERNAL_PERMISSION = 200;
    /**
     * Hold the path and message of the last share that found its target app installed.
     */
    public String pomPath;
    public String pomMessage;
    String saveporuka;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // Passing null drops the surface callback, leaving the window's surface to the player view
        // that is set as content below.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // A missing hide_status_bar setting counts as true, so the window goes full screen unless
        // the player settings say false.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        layout=new LinearLayout(UnityPlayer.currentActivity);
        // The layout wraps its content and uses top gravity, so banners sit along the top edge of
        // the game view.
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        layout.setLayoutParams(lp);
        mUnityPlayer.addView(layout);
        cont = getApplicationContext();

        exitID =getString(R.string.Exit);

        // WAMS receives this activity as its ready listener. loadBanners also registers it as the
        // banner listener, which routes onWAMSBannerReady here.
        WAMS.getInstance().init(this,this);
        WAMS.getInstance().setContext(this);
        WAMS.getInstance().loadBanners(this);
        CheckForPermission();
    }

    public void CheckForPermission()  {
        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity,
                WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the write-permission request is handled. An empty result array, as on a cancelled
        // request, falls into the else branch and shows the toast. A grant does nothing further.
        switch (requestCode) {
            case WRITE_EXTERNAL_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {
                    Toast.makeText(getApplicationContext(), "NO PERMISSION TO SAVE PICTURES", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
    @Override
    public void onInterstitialShow(String action) {
        // Blocks game input while an interstitial covers the screen. onInterstitialClose turns
        // input back on for every action except exit.
        UnityPlayer.UnitySendMessage("WebelinxCMS","TurnOffUserInteraction","");
    }

    @Override
    public void onInterstitialClose(String action) {
        // Closing the exit interstitial shuts down WAMS and then the activity. Any other action
        // only restores input.
        if (action.equalsIgnoreCase(exitID)) {
            WAMS.getInstance().finish();
            this.finish();
        }
        else
            UnityPlayer.UnitySendMessage("WebelinxCMS","TurnOnUserInteraction","");
    }

    @Override
    public void onRewardForVideo(String userId) {
    }

    @Override
    public void onWAMSBannerReady(String action) {
        // Skipped while hidden, so a banner that becomes ready after hideBanner does not appear.
        // The Banner string resource names the banner.
        if (!hiddenBanner)
            WAMS.getInstance().addBanner(UnityPlayer.currentActivity,layout,getString(R.string.Banner));
    }

    @Override
    public void onWAMSReady(boolean result) {
        // A false result sends nothing, so the Unity side only ever hears about success.
        if (result)
            UnityPlayer.UnitySendMessage("WebelinxCMS","onCMSReady","true");
    }

    @Override
    public void onAppStartReady(boolean result) {
        if (result)
            WAMS.getInstance().showInterstitialAtStart(this,this);
    }

    public void getNativeId(){
        // Replies to Unity with the value of the Native string resource.
        UnityPlayer.UnitySendMessage("WebelinxCMS","NativeAdsResults",getString(R.string.Native));
    }

    public void showBanner(String url){
        // The flag is cleared at once. The visibility change is posted to the UI thread because
        // only that thread may touch views.
        hiddenBanner = false;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.VISIBLE);
                layout.requestFocus();
            }
        });
    }

    public void hideBanner(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
            }
        });
        // The flag is set on the calling thread right after posting. A banner-ready callback that
        // comes later adds nothing, even if the layout is not yet gone.
        hiddenBanner = true;
    }

    /**
     * "start" is skipped. Any other name is that of a string resource whose value is the action id.
     */
    void startAction(String name) {
        // Example: startAction("Exit") looks up the string resource Exit, whose value is exitID,
        // so it may end the app.
        if (!name.equalsIgnoreCase("start")) {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException.
            resID = getResources().getIdentifier(name, "string", getPackageName());
            actionId = getString(resID);
            // The id is copied into a final local, so the runnable keeps this call's id even if a
            // later call overwrites actionId.
            final String action = actionId;

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When no interstitial is shown for the exit action, the app closes at once.
                    // Any other action does nothing when not shown.
                    if (!WAMS.getInstance().showInterstitial(UnityPlayerNativeActivity.this, action, UnityPlayerNativeActivity.this))
                        if (action.equalsIgnoreCase(exitID)) {
                            WAMS.getInstance().finish();
                            UnityPlayerNativeActivity.this.finish();
                        }
                }
            });
        }

    }

    /**
     * Replies with the caller's own name, not the resolved id. For example, name "Exit" gives
     * "Ready#Exit" or "NotReady#Exit".
     */
    public void isActionLoaded(String name){
        // Uses the same lookup as startAction, so an unknown name throws here too. This check runs
        // on the caller's thread.
        resID = getResources().getIdentifier(name, "string", getPackageName());
        actionId = getString(resID);
        if(WAMS.getInstance().isInterstitialReadyForAction(this,actionId))
            UnityPlayer.UnitySendMessage("WebelinxCMS","isActionLoadedResult","Ready#"+name);
        else
            UnityPlayer.UnitySendMessage("WebelinxCMS","isActionLoadedResult","NotReady#"+name);
    }

    public void ShowAlert(final String text){

        // Toasts are made on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),text,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The empty body keeps the back button from closing the activity.
     */
    public void onBackPressed() {
        // do nothing.
    }

    @Override protected void onDestroy ()
    {
        // The player quits before the superclass teardown, and WAMS is cleaned up last.
        mUnityPlayer.quit();
        super.onDestroy();
        WAMS.getInstance().onDestroy(this);
    }

    public void onStart() {
        super.onStart();
        WAMS.getInstance().onStart();
    }

    @Override  protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // When the activity is finishing, the player is shut down here instead of waiting for
        // onDestroy.
        if(isFinishing()) {
            mUnityPlayer.quit();
        }
        WAMS.getInstance().onPause();
    }
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        WAMS.getInstance().onResume();
    }
    @Override public void onStop() {
        super.onStop();
        WAMS.getInstance().onStop();
    }
    @Override public void onConfigurationChanged(android.content.res.Configuration
                                                         newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events, which carry repeated keys or a character string, are
        // injected here. Single presses arrive through onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The player's return value becomes the handled flag.
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    public void ShareToTwitter(String path, String message) {
        //TWITTER PART ========================================================================================
        Log.v("Unity", "PathTwitter: " + path);
        Log.v("Unity", "ShareToTwitter: " + message);
        FlurryAgent.logEvent("TWITTER");
        if (twitterInstalledOrNot(getApplicationContext())) {
            pomPath = path;
            pomMessage = message;
            // Uri.fromFile turns the given path into a file URI.
            shareTwitter(Uri.fromFile(new File(pomPath)), getApplicationContext(), pomMessage);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Twitter not installed.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void shareTwitter(Uri uri, Context context, String message) {
        // The intent is bound to one package, so no chooser appears. FLAG_ACTIVITY_NEW_TASK is
        // required because it is started from an application context, not an activity.
        final Intent shareIntentT = new Intent(Intent.ACTION_SEND);
        shareIntentT.setType("image/*");
        shareIntentT.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntentT.putExtra(Intent.EXTRA_TEXT, message);
        shareIntentT.setPackage("com.twitter.android");
        shareIntentT.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntentT);
    }

    // Checking for whether Twitter app exists or not
    public static boolean twitterInstalledOrNot(Context context) {
        boolean t_installed = false;
        // getApplicationInfo throws NameNotFoundException when the package is absent. That
        // exception alone decides the result.
        try {
            context.getPackageManager().getApplicationInfo("com.twitter.android", 0);
            t_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            t_installed = false;
        }
        return t_installed;
    }


    public void ShareToInstagram(String path, String message) {
        //INSTAGRAM PART ========================================================================================
        Log.v("Unity", "PathInstagram: " + path);
        Log.v("Unity", "ShareToInstagram: " + message);
        // Follows the same steps as ShareToTwitter, with its own event name and package.
        FlurryAgent.logEvent("INSTAGRAM");
        if (instagramInstalledOrNot(getApplicationContext())) {
            pomPath = path;
            pomMessage = message;
            shareInstagram(Uri.fromFile(new File(pomPath)), getApplicationContext(), pomMessage);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Instagram not installed.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void shareInstagram(Uri uri, Context context, String message) {

        final Intent shareIntentI = new Intent(Intent.ACTION_SEND);
        shareIntentI.setType("image/*");
        shareIntentI.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntentI.putExtra(Intent.EXTRA_TEXT, message);
        shareIntentI.setPackage("com.instagram.android");
        shareIntentI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntentI);

    }

    public static boolean instagramInstalledOrNot(Context context) {
        // Uses the same NameNotFoundException test as twitterInstalledOrNot.
        boolean i_installed = false;
        try {
            context.getPackageManager().getApplicationInfo("com.instagram.android", 0);
            i_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            i_installed = false;
        }
        return i_installed;
    }
}
