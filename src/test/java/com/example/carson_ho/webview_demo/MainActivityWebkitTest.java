package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.example.vivopay441.Config;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebkitTest {
    static final String ANDROID_ID = "a1b2c3d4e5f60718";
    ActivityController<MainActivityWebkit> controller;
    MainActivityWebkit activity;

    @Before
    public void setUp() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, ANDROID_ID);
        controller = Robolectric.buildActivity(MainActivityWebkit.class).setup();
        activity = controller.get();
    }

    @Test
    public void appStartsThePageWithTheVivoSdkAndTheBridge() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(Config.APP_ID, VivoUnionSDK.appId);
        assertEquals("file:///android_asset/web/index.html", shadowOf(activity.mWebview).getLastLoadedUrl());
        assertNotNull(shadowOf(activity.mWebview).getJavascriptInterface("android"));
        InputStream page = activity.getAssets().open("web/index.html");
        assertTrue(page.read() > 0);
    }
}
