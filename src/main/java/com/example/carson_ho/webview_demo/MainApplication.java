/*
 * Sets up app-wide services when the process starts. It stores the Application in a static field,
 * decides whether the X5 web core needs initializing, and starts VivoPayUtil. On API 23 and later,
 * x5Load is set true without loading X5. On older devices, loadX5(false) starts X5 initialization,
 * whose callback cb feeds its result back into loadX5.
 */
package com.example.carson_ho.webview_demo;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.example.vivopay441.VivoPayUtil;
import com.tencent.smtt.sdk.QbSdk;

public class MainApplication extends Application {
    public static boolean x5Load;
    public static Application application;
    QbSdk.PreInitCallback cb;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d("app"," onViewInitFinished is " + isX5Core);
                System.out.println("+++++++++++ load");
                loadX5(isX5Core);
            }
        };
        if(Build.VERSION.SDK_INT >= 23){
            x5Load = true;
        }else{
            loadX5(false);
        }
        VivoPayUtil.getInstance().onApplication(this, false);
    }

    /**
     * A true result only sets x5Load; a false result calls initX5Environment again with the same
     * cb.
     */
    public void loadX5(boolean isX5Core){
        if(isX5Core){
            x5Load = true;
            System.out.println("+++++++++++ load true");
        }else {
            System.out.println("+++++++++++ load false");
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }
}
