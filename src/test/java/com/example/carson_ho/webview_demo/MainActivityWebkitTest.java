/*
 * Robolectric tests for the activity that hosts the game page, its JavaScript bridge "android",
 * its key handling and its lifecycle. Each test builds a fresh activity in setUp with a fixed
 * ANDROID_ID. Tests invoke bridge methods by reflection, then read back what the app did: the last
 * evaluated script, toasts and dialogs, and static fields of VivoUnionSDK and TalkingDataGA.
 * Because those fields are static, they outlive a test, so a test that compares them in full
 * resets them first.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.example.vivopay441.Config;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebkitTest {
    /**
     * A fixed id lets the login script and the analytics account be checked exactly.
     */
    static final String ANDROID_ID = "a1b2c3d4e5f60718";
    ActivityController<MainActivityWebkit> controller;
    MainActivityWebkit activity;

    @Before
    public void setUp() {
        // Written before the activity is built, because the account id and the login answer
        // checked below are taken from it.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, ANDROID_ID);
        // setup() drives create, start, resume and visible, so the WebView has loaded the page and
        // already had its onResume.
        controller = Robolectric.buildActivity(MainActivityWebkit.class).setup();
        activity = controller.get();
    }

    @Test
    public void appStartsThePageWithTheVivoSdkAndTheBridge() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(Config.APP_ID, VivoUnionSDK.appId);
        assertTrue(MainApplication.x5Load);
        assertEquals(ANDROID_ID, TDGAAccount.current.accountId);
        assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.current.accountType);
        // The game server is set to the fixed text "1.00", not to a value derived from the device.
        assertEquals("1.00", TDGAAccount.current.gameServer);
        assertEquals("file:///android_asset/web/index.html", shadowOf(activity.mWebview).getLastLoadedUrl());
        assertNotNull(shadowOf(activity.mWebview).getJavascriptInterface("android"));
        // read() returns -1 for an empty stream, so a positive result shows that the asset exists
        // and is not empty.
        InputStream page = activity.getAssets().open("web/index.html");
        assertTrue(page.read() > 0);
    }

    /**
     * Matches by name only and takes the first match, whatever its parameter count. Arguments must
     * already be the boxed types the method expects, such as Integer for an int.
     */
    Object call(String name, Object... args) throws Exception {
        Object bridge = shadowOf(activity.mWebview).getJavascriptInterface("android");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Returns null until the WebView has evaluated any script, which is how the tests detect
     * "nothing sent".
     */
    String javascript() {
        return shadowOf(activity.mWebview).getLastEvaluatedJavascript();
    }

    @Test
    public void gameStartAnswersTheLoginOnceAndNotForAnEmptyId() throws Exception {
        call("GameStart");
        assertEquals("SDK.LoginFinish(\"" + ANDROID_ID + "\");", javascript());
        // After a second GameStart, the callback is the same object, so no new script was
        // evaluated: the login is answered once per activity.
        Object answer = shadowOf(activity.mWebview).getLastEvaluatedJavascriptCallback();
        call("GameStart");
        assertTrue(answer == shadowOf(activity.mWebview).getLastEvaluatedJavascriptCallback());

        // A fresh activity is needed, because the id is read when the activity is built. With an
        // empty id, GameStart evaluates nothing. The field controller still refers to the first
        // activity.
        Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "");
        activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        call("GameStart");
        assertNull(javascript());
    }

    @Test
    public void payAnswersThePageOnlyWhenVivoPayPaid() throws Exception {
        // Under the default answer, which VivoPayUtilTest shows is a cancel, no script reaches the
        // page, yet an order was still built. Pay id 2 maps to amount "600".
        call("pay", 2);
        assertNull(javascript());
        assertEquals("600", VivoUnionSDK.payInfo.params.get("orderAmount"));

        // 0 is the success answer for the pays that follow. Each pay id picks a fixed product: 3 →
        // "3000" and "306000金币", 8 → "1000" with description "周卡".
        VivoUnionSDK.setPayAnswer(0);
        call("pay", 3);
        assertEquals("SDK.PaySuccess(3);", javascript());
        assertEquals("3000", VivoUnionSDK.payInfo.params.get("orderAmount"));
        assertEquals("306000金币", VivoUnionSDK.payInfo.params.get("productName"));
        call("pay", 8);
        assertEquals("SDK.PaySuccess(8);", javascript());
        assertEquals("1000", VivoUnionSDK.payInfo.params.get("orderAmount"));
        assertEquals("周卡", VivoUnionSDK.payInfo.params.get("productDesc"));
    }

    @Test
    public void videoAdClosesOnThePageAfter300ms() throws Exception {
        call("videoAD", 1);
        // 299 ms is still too early; one more millisecond delivers the close, so the delay is
        // exactly 300 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertNull(javascript());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("LayaSample.glEvent.event(\"ad_video_close_event\", {isEnded: true});", javascript());
    }

    @Test
    public void eventsAndLevelsAreRecorded() throws Exception {
        // records is a static list that survives other tests, so it is emptied before the sequence
        // is compared.
        TalkingDataGA.records.clear();
        call("tongji", "关卡1");
        // The first argument picks the action: 0 begin, 1 completed, -1 failed with an empty
        // cause, which leaves a trailing space after "4". Action 2 records nothing.
        call("mission", 0, 3);
        call("mission", 1, 3);
        call("mission", -1, 4);
        call("mission", 2, 5);
        assertEquals(Arrays.asList("event 关卡1", "mission begin 3", "mission completed 3", "mission failed 4 "),
                TalkingDataGA.records);
    }

    @Test
    public void videoAndAdButtonsHaveNoAd() throws Exception {
        call("showVideo", 1);
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        // Both ad-button queries answer false, while showVideo only shows a toast.
        assertEquals(false, call("showGGBtn", 1));
        assertEquals(false, call("IsShowAdButton", 1));
    }

    @Test
    public void lifecyclePausesResumesAndTearsDownTheWebView() {
        ShadowWebView webView = shadowOf(activity.mWebview);
        // Each WebView call follows the activity's lifecycle: onResume during setup, onPause on
        // pause, destroy on destroy. After destroy, the field is cleared to null.
        assertTrue(webView.wasOnResumeCalled());
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(webView.wasDestroyCalled());
        assertNull(activity.mWebview);
    }

    @Test
    public void bannerCallsAndResumeHideTheNavigationBar() throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Every flag is cleared before each step, so a set flag afterwards proves that this step
        // set it.
        decor.setSystemUiVisibility(0);
        call("showBanner", 1);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        decor.setSystemUiVisibility(0);
        call("closebanner");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        controller.pause();
        decor.setSystemUiVisibility(0);
        // Resume sets the flags again, since a pause or a dialog can bring the bars back.
        controller.resume();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void volumeKeysStepTheMusicVolumeWithinItsMaximum() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting one step below the maximum checks three things: the step up, the clamp at the
        // top (a second press leaves it at max), and one step back down.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max - 1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backKeyAsksToExitAndCancelStays() {
        // Two history entries make canGoBack true for the first press. That press goes back in the
        // WebView and shows no dialog. The second press, with no history left, asks about exiting.
        shadowOf(activity.mWebview).pushEntryToHistory("file:///android_asset/web/index.html");
        shadowOf(activity.mWebview).pushEntryToHistory("file:///android_asset/web/index.html#level");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.mWebview).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels. After the looper runs, the activity must still not be
        // finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        // Robolectric starts with a connected active network. A network info in the DISCONNECTED
        // state must make the same check false.
        assertTrue(MainActivityWebkit.isNetworkAvailable(activity));
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MainActivityWebkit.isNetworkAvailable(activity));
    }
}
