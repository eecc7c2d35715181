/*
 * Puts an activity's window into sticky immersive full screen by setting one combined set of
 * system UI flags on its decor view.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.view.View;

public class SDKDemoUtils {

    /**
     * 隐藏虚拟按键和状态栏，沉浸式
     */
    public static void hideBottomUIMenu(Activity activity) {
        // The LAYOUT_ flags lay content out as if the bars were already hidden, so it does not
        // jump when they hide. IMMERSIVE_STICKY lets a swipe show the bars briefly before they
        // hide again without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
