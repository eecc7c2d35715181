/*
 * Runs one scripted session against the real activity and prints what each step produced. Each
 * step has a fixed order: record the latest javascript callback, toast and dialog; perform the
 * call; run the main looper one simulated second; then print only what changed since the record.
 * All state carries over from one call to the next, as it would on a phone.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.time.Duration;

/**
 * The app's start. Robolectric is the host: it creates MainApplication and MainActivityWebkit from the manifest as a
 * phone would. Its WebView runs no JavaScript, so this class does the page's part: each comma-separated call in
 * page.calls goes to the bridge object "android" (or, for KEYCODE_..., to onKeyDown), and what came back is printed.
 * mvn -q test -Dtest=AppStart -Dpage.calls="GameStart,pay 1,videoAD 1,KEYCODE_VOLUME_UP"
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The id must be written before the activity is built, because GameStart answers the login
        // with this id and sends nothing when it is empty.
        Settings.System.putString(application.getContentResolver(), Settings.System.ANDROID_ID,
                Long.toHexString(new SecureRandom().nextLong()));
        // setup() runs create, start and resume, so the page is loaded and the bridge is
        // registered before the first call.
        MainActivityWebkit activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        ShadowWebView webView = shadowOf(activity.mWebview);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        System.out.println("application: " + application.getClass().getName());
        System.out.println("page: " + webView.getLastLoadedUrl());
        // page.calls must be set. With the default "", the only word is empty, no bridge method
        // matches, and callBridge throws.
        for (String call : System.getProperty("page.calls", "").split(",")) {
            // Splits on runs of spaces, so "pay  1" becomes ["pay", "1"]: the method name, then
            // its arguments.
            String[] words = call.trim().split(" +");
            // These three are compared by reference after the call. A new object means the call
            // produced new output; an unchanged one means it produced nothing.
            Object javascript = webView.getLastEvaluatedJavascriptCallback();
            Object toast = ShadowToast.getLatestToast();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            Object result;
            if (words[0].startsWith("KEYCODE_")) {
                int keyCode = KeyEvent.keyCodeFromString(words[0]);
                // onKeyDown's boolean becomes the printed "returned" value.
                result = activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            } else {
                result = callBridge(webView.getJavascriptInterface("android"), words);
            }
            // Advances simulated time by one second so posted work runs before printing, such as
            // the video close that arrives 300 ms after videoAD.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println(call.trim() + (result == null ? "" : " returned " + result));
            // Prints only when the last evaluation callback is a different object, so output from
            // an earlier call is not repeated.
            if (javascript != webView.getLastEvaluatedJavascriptCallback()) {
                System.out.println("  javascript: " + webView.getLastEvaluatedJavascript());
            }
            if (toast != ShadowToast.getLatestToast()) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (dialog != ShadowAlertDialog.getLatestAlertDialog()) {
                System.out.println("  dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            }
            // Shows the raw stream step next to the maximum after any volume key, not the 0..100
            // scale.
            if (words[0].startsWith("KEYCODE_VOLUME")) {
                System.out.println("  music volume: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        + " of " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

    /**
     * Picks the first public method whose name and parameter count match, for example "pay 1" →
     * pay(int) with 1. Int parameters are parsed with Integer.valueOf, so a non-number throws
     * NumberFormatException. All other parameters receive the raw String, so any other parameter
     * type fails inside invoke. The order of getMethods is unspecified, so two overloads with the
     * same count match unpredictably.
     */
    private static Object callBridge(Object bridge, String[] words) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? (Object) Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                return method.invoke(bridge, args);
            }
        }
        throw new IllegalArgumentException("the page has no call " + String.join(" ", words));
    }
}
