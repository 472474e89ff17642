/*
 * Application that keeps static handles to itself and its context, sets up networking, and starts
 * the AnyThink ad SDK only after the "install" preferences record that the user accepted the
 * protocol. SplashActivity sets "isFirst" to false on acceptance; until then onCreate only logs
 * and skips all SDK setup.
 */
package com.alvezo.yiqu.idioms.stories;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.anythink.network.toutiao.TTATInitManager;
import com.alvezo.yiqu.idioms.stories.net.OkHttpUtils;
import com.alvezo.yiqu.idioms.stories.util.T;

public class MyApplication extends Application {
    private static Context sContext;
    private String TAG = MyApplication.class.getSimpleName();
    private static MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        // On Android P and later, each non-main process gets its own WebView data directory
        // suffix, because processes may not share one; this must happen before that process
        // creates a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
//      向 Application 中添加的初始化代码
        sContext = this;
        T.context = this;
        OkHttpUtils.initHttp(this);
        SharedPreferences sp = getSharedPreferences("install", MODE_PRIVATE);

        // A missing value reads as true, so a fresh install counts as the first launch.
        boolean isFirst = sp.getBoolean("isFirst", true);
        if (isFirst) {
            Log.i(TAG,"第一次安装");
        } else {
            // AT SDK 官方 网络请求 debug log日志，不需要则删除
            ATSDK.setNetworkLogDebug(false);

            // 检查接入条件
            ATSDK.integrationChecking(getApplicationContext());
            TTATInitManager.getInstance().setIsOpenDirectDownload(false);
            ATSDK.deniedUploadDeviceInfo("mac", "imei", "oaid");
            ATSDK.init(getApplicationContext(), "YOUR_ANYTHINK_APP_ID", "YOUR_ANYTHINK_APP_KEY");
        }


    }

    public static Context getContext() {
        return sContext;
    }

    public static MyApplication getApp() {
        return app;
    }

    /**
     * Returns the mipmap id for a name in this package, or 0 when there is none; sContext must
     * already have been set by onCreate.
     */
    public static int getResId(String filename) {

        int drawableId = sContext.getResources().getIdentifier(filename, "mipmap", sContext.getPackageName());

        return drawableId;

    }

    /**
     * Repeats the SDK setup from onCreate through the static app field, so onCreate must have run
     * first; unlike onCreate, it does not call deniedUploadDeviceInfo.
     */
    public static void initAtsdk() {
        // AT SDK 官方 网络请求 debug log日志，不需要则删除
        ATSDK.setNetworkLogDebug(false);
        // 检查接入条件
        ATSDK.integrationChecking(app);
        TTATInitManager.getInstance().setIsOpenDirectDownload(false);
        // 重要: 初始化AnyThink SDK，App ID 与 App key 从运营的后台获取
        ATSDK.init(app, "YOUR_ANYTHINK_APP_ID", "YOUR_ANYTHINK_APP_KEY");

    }

}
