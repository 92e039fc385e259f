package com.Pet.Friends.Line.Match;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

    /**
     * The permission list handed to onRequestPermissionsResult by the permission tests.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE};

    /**
     * Kept so tests can drive later life-cycle steps such as pause, stop and destroy.
     */
    private ActivityController<UnityPlayerNativeActivity> controller;
    private UnityPlayerNativeActivity activity;

    @Before
    public void start() {
        // setup() runs create, start, postCreate, resume and visible, so every startup log line is
        // already recorded when a test begins.
        controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void fillAds() {
        // Tests that set wams.fill rely on this to leave ads filled for the tests that follow.
        System.clearProperty("wams.fill");
    }

    /** The lines logged under a tag since the last clear: for "Unity", what the game and engine got. */
    private static List<String> logs(String tag) {
        // Only messages are kept, so order and duplicates are compared but log level is not.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    @Test
    public void launchHostsThePlayerFullScreenWithAdsAndAsksForStorage() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(UnityPlayerNativeActivity.class.getName(), launcher.getComponent().getClassName());
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The banner container is expected inside the player view and to hold one child after
        // startup.
        assertEquals(player, activity.layout.getParent());
        assertEquals(1, activity.layout.getChildCount());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(List.of("WebelinxCMS.onCMSReady(true)", "WebelinxCMS.TurnOffUserInteraction()",
                "WebelinxCMS.TurnOnUserInteraction()", "resume"), logs("Unity"));
        assertEquals(List.of("onStart", "onResume"), logs("WAMS"));
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void noPermissionRequestWhenHeld() {
        // The activity built in start() has already asked, so a second activity is built after
        // granting to see that none asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        UnityPlayerNativeActivity second = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void permissionDeniedOrCancelledShowsToastOnlyForOwnRequest() {
        // Code 200 is the activity's own request: a grant there, or a denial under another code
        // (7), must show no toast.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[] {PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(7, PERMISSIONS, new int[] {PERMISSION_DENIED});
        assertEquals(0, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[] {PERMISSION_DENIED});
        assertEquals("NO PERMISSION TO SAVE PICTURES", ShadowToast.getTextOfLatestToast());
        // Empty results, as when the dialog is cancelled, must toast too, which makes the count 2.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void interstitialEventsTurnInputOffAndOnOrExit() {
        ShadowLog.clear();
        activity.onInterstitialShow("native_ad");
        activity.onInterstitialClose("native_ad");
        assertEquals(List.of("WebelinxCMS.TurnOffUserInteraction()", "WebelinxCMS.TurnOnUserInteraction()"),
                logs("Unity"));
        assertFalse(activity.isFinishing());
        // Closing the "EXIT_Action" interstitial is expected to finish both the ad library and the
        // activity.
        activity.onInterstitialClose("EXIT_Action");
        assertEquals(List.of("finish"), logs("WAMS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startActionShowsTheActionsInterstitial() {
        ShadowLog.clear();
        // With filled ads, "Native" gives off then on; "Exit" gives off only and is followed by
        // finishing instead of turning input back on.
        activity.startAction("Native");
        activity.startAction("Exit");
        assertEquals(List.of("WebelinxCMS.TurnOffUserInteraction()", "WebelinxCMS.TurnOnUserInteraction()",
                "WebelinxCMS.TurnOffUserInteraction()"), logs("Unity"));
        assertEquals(List.of("finish"), logs("WAMS"));
    }

    @Test
    public void startActionSkipsStartAndExitsAtOnceWithoutAnAd() throws InterruptedException {
        ShadowLog.clear();
        // "START" is expected to log nothing, and with unfilled ads neither does "Native".
        activity.startAction("START");
        System.setProperty("wams.fill", "false");
        activity.startAction("Native");
        assertEquals(List.of(), logs("Unity"));
        assertFalse(activity.isFinishing());
        // From Unity's thread, a call made before the posted show runs leaves its action as it was.
        Thread game = new Thread(() -> {
            activity.startAction("Exit");
            activity.isActionLoaded("Native");
        });
        game.start();
        game.join();
        // The finish comes only once the main looper runs the work posted from the game thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("finish"), logs("WAMS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void isActionLoadedRepliesWithTheCallersName() {
        ShadowLog.clear();
        activity.isActionLoaded("Exit");
        // The same caller name gives "Ready#Exit" when filled and "NotReady#Exit" when not; the
        // name follows the "#".
        System.setProperty("wams.fill", "false");
        activity.isActionLoaded("Exit");
        assertEquals(List.of("WebelinxCMS.isActionLoadedResult(Ready#Exit)",
                "WebelinxCMS.isActionLoadedResult(NotReady#Exit)"), logs("Unity"));
    }

    @Test
    public void hiddenBannerStaysEmptyUntilShown() {
        // Hiding first means a banner that then arrives is neither added nor shown; after
        // showBanner, the next one is added, making two children.
        activity.hideBanner();
        activity.onWAMSBannerReady("banner");
        assertEquals(View.GONE, activity.layout.getVisibility());
        assertEquals(1, activity.layout.getChildCount());
        activity.showBanner("url");
        activity.onWAMSBannerReady("banner");
        assertEquals(View.VISIBLE, activity.layout.getVisibility());
        assertEquals(2, activity.layout.getChildCount());
    }

    @Test
    public void getNativeIdRepliesWithTheNativeId() {
        ShadowLog.clear();
        // The reply carries the native id as its message.
        activity.getNativeId();
        assertEquals(List.of("WebelinxCMS.NativeAdsResults(native_ad)"), logs("Unity"));
    }

    @Test
    public void showAlertShowsLongToast() {
        activity.ShowAlert("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    private void assertShares(BiConsumer<String, String> share, String app, String notInstalled) {
        // Clears the starts left by setup, so the null check below sees only this share.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        share.accept("/sdcard/score.png", "My score");
        // With the target app not installed, the expected result is the toast and no started
        // activity.
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = app;
        shadowOf(activity.getPackageManager()).installPackage(info);
        share.accept("/sdcard/score.png", "My score");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(app, sent.getPackage());
        // The stream extra is a file Uri built from the given path.
        assertEquals(Uri.fromFile(new File("/sdcard/score.png")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("My score", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only the not-installed toast counts; the successful share must show none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareToTwitter() {
        assertShares(activity::ShareToTwitter, "com.twitter.android", "Twitter not installed.");
    }

    @Test
    public void shareToInstagram() {
        assertShares(activity::ShareToInstagram, "com.instagram.android", "Instagram not installed.");
    }

    @Test
    public void inputAndLifeCycleReachThePlayerAndAdLibrary() {
        // This constructor makes an ACTION_MULTIPLE event carrying the characters "ab";
        // dispatchKeyEvent is expected to return true for it.
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
        ShadowLog.clear();
        assertTrue(activity.dispatchKeyEvent(multiple));
        activity.dispatchKeyEvent(down);
        activity.dispatchTouchEvent(touch);
        activity.onGenericMotionEvent(hover);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        // Back is expected not to finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Destroying ends the Unity log with pause then quit, and the ad library gets onPause,
        // onStop and onDestroy.
        controller.pause().stop().destroy();
        assertEquals(List.of("injectEvent " + multiple, "injectEvent " + down, "injectEvent " + touch,
                "injectEvent " + hover, "configurationChanged", "windowFocusChanged true", "pause", "quit"),
                logs("Unity"));
        assertEquals(List.of("onPause", "onStop", "onDestroy"), logs("WAMS"));
    }

    @Test
    public void finishingPauseQuitsThePlayer() {
        ShadowLog.clear();
        // Finishing before the pause is what makes the pause also quit the player.
        activity.finish();
        controller.pause();
        assertEquals(List.of("pause", "quit"), logs("Unity"));
    }
}
