/*
 * Launch screen that either asks for protocol consent or shows a splash ad, then opens
 * MainActivity. The "isFirst" flag in the "install" preferences picks the path: while it is true,
 * onAttachedToWindow shows the protocol popup, and accepting clears the flag and navigates; once
 * it is false, onCreate sizes the ad container and shows or loads the ad. After the ad, navigation
 * goes through jumpToMainActivity, where canJump (toggled by onPause and onResume) and
 * hasHandleJump make it wait for the foreground and happen once.
 */
package com.alvezo.yiqu.idioms.stories;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.alvezo.yiqu.idioms.stories.ui.MainActivity;
import com.alvezo.yiqu.idioms.stories.ui.WebViewActivity;
import com.alvezo.yiqu.idioms.stories.view.CustomPopWindow;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements ATSplashAdListener {

    private String TAG = SplashActivity.this.getClass().getSimpleName();
    private String placementId = "YOUR_SPLASH_PLACEMENT_ID";

    ATSplashAd splashAd;
    FrameLayout container;
    /**
     * Cleared in onPause and set in onResume or by a deferred jumpToMainActivity call; true means
     * a jump may proceed now, or a pending one should run on the next resume.
     */
    boolean canJump;

    private CustomPopWindow protocolPop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_ad_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        SharedPreferences sp = getSharedPreferences("install", MODE_PRIVATE);

        boolean isFirst = sp.getBoolean("isFirst", true);

        // The ad is requested only when consent was given on an earlier launch; on first launch
        // the container stays empty behind the protocol popup.
        if (!isFirst) {


            /**
             * 设置开屏的容器尺寸
             */
            //开屏logo区域的高度，单位dp
            int bottomViewHeightDp = 0;
            int width = 0;
            int height = 0;

            int orientation = getResources().getConfiguration().orientation;

            // Example: a 1080x2400 portrait screen gives a 1080x2040 container (85% of the
            // height). A 2400x1080 landscape screen gives 2160x1080 (90% of the width, full height
            // minus bottomViewHeightDp, which is 0). Other orientations use the portrait sizing.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //开屏容器设定为横屏样式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                height = getResources().getDisplayMetrics().heightPixels - bottomViewHeightDp;
                params.width = width;
                params.height = height;

            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //开屏容器设定为竖屏样式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                width = getResources().getDisplayMetrics().widthPixels;
                height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
                params.width = width;
                params.height = height;

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                width = getResources().getDisplayMetrics().widthPixels;
                height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
                params.width = width;
                params.height = height;
            }//end of if - else

            splashAd = new ATSplashAd(this, placementId, null, this, 5000);
            // The container's pixel size goes to the ad as local extras under key_width and
            // key_height, so the ad is requested for the area it will fill.
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", params.width);
            localMap.put("key_height", params.height);
            splashAd.setLocalExtra(localMap);
            // A cached ad is shown at once; otherwise loadAd starts a request and onAdLoaded shows
            // the ad when it arrives.
            if (splashAd.isAdReady()) {
                Log.i(TAG, "SplashAd is ready to show.");
                splashAd.show(this, container);

            } else {
                Log.i(TAG, "SplashAd isn't ready to show, start to request.");
                splashAd.loadAd();
            }

            ATSplashAd.checkSplashDefaultConfigList(this, placementId, null);
        }
    }

    /**
     * Builds the consent popup. "sure" stores isFirst=false and goes to MainActivity; "sure_no"
     * ends the process with System.exit(0), so the next launch asks again.
     */
    private void showProtocol() {

        View view = View.inflate(this, R.layout.inflate_protocol, null);
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            SharedPreferences sp = getSharedPreferences("install", MODE_PRIVATE);
            sp.edit().putBoolean("isFirst", false).apply();

            if (protocolPop != null) {
                protocolPop.dissmiss();
            }
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        });
        view.findViewById(R.id.sure_no).setOnClickListener(v -> {
            if (protocolPop != null) {
                protocolPop.dissmiss();
            }
            finish();
            System.exit(0);
        });
        TextView tv = view.findViewById(R.id.text);

        SpannableString spannableString = new SpannableString("请您本产品之前，请务必仔细阅读并理解服务协议及隐私政策中规定的多有权利和限制。\u00a0我们一向尊重并会严格保护用户在使用本产品时的合法权益（包括用户隐私、用户数据等）不受到任何侵犯。是用户（包括通过各种合法途径获取到本产品的自然人、法人或其他组织机构，以下简称“用户”或“您”）与我们之间针对本产品相关事项最终的、完整的且排他的协议，并取代、合并之前的当事人之间关于上述事项的讨论和协议。");

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(SplashActivity.this, WebViewActivity.class).putExtra("url", "file:///android_asset/user.html").putExtra("title", "服务协议"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#007EEF"));//设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        // Span offsets are character indices with an exclusive end: 18 to 22 covers 服务协议 and 23 to
        // 27 covers 隐私政策, so any edit to the text before them must shift these numbers.
        spannableString.setSpan(span1, 18, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(SplashActivity.this, WebViewActivity.class).putExtra("url", "file:///android_asset/privacy.html").putExtra("title", "隐私政策"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007EEF"));//设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span2, 23, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links are drawn but
        // do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());


        // Touches outside do not dismiss the popup, so the user must press one of the two buttons.
        protocolPop = new CustomPopWindow.PopupWindowBuilder(this).setView(view).enableBackgroundDark(false).enableOutsideTouchableDissmiss(false).create();

        protocolPop.showAtLocation(container, Gravity.CENTER, 0, 0);
    }

    /**
     * The popup is shown here rather than in onCreate because showAtLocation needs the anchor's
     * window token, which exists only once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferences sp = getSharedPreferences("install", MODE_PRIVATE);
        if (sp.getBoolean("isFirst", true)) {
            showProtocol();
        }

    }

    @Override
    public void onAdLoaded() {
        /**
         * Loaded successfully, app requests ATsplashAd.show()
         */

        splashAd.show(this, container);
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.e(TAG, "onNoAdError:" + adError.getFullErrorInfo());
        // 3秒后跳转主页
        new Thread() {
            @Override
            public void run() {
                super.run();
                {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences sp = getSharedPreferences("install", MODE_PRIVATE);
                    if (!sp.getBoolean("isFirst", true)) {
                        if (!isFinishing()) {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {

    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        jumpToMainActivity();
    }

    boolean hasHandleJump = false;

    /**
     * If the ad is dismissed while the activity is resumed, canJump is true and navigation happens
     * once, guarded by hasHandleJump. If it is dismissed while paused, this call only sets canJump
     * and returns; the next onResume sees canJump and calls again, which then navigates.
     */
    public void jumpToMainActivity() {
        if (!canJump) {
            canJump = true;
            return;
        }
        if (!hasHandleJump) {
            hasHandleJump = true;
            SharedPreferences sp = getSharedPreferences("install", MODE_PRIVATE);
            if (!sp.getBoolean("isFirst", true)) {
                if (!isFinishing()) {

                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is still false, so nothing happens; setting it afterwards
        // marks the activity as in the foreground.
        if (canJump) {
            jumpToMainActivity();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Log.i(TAG, "onKeyDown isn't ready to show, start to request.");

        return super.onKeyDown(keyCode, keyEvent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the popup here keeps it from outliving the activity's window; the splash ad
        // is then released.
        if (protocolPop!=null){
            protocolPop.dissmiss();
        }

        if (splashAd != null) {
            splashAd.onDestory();
        }
    }
}
