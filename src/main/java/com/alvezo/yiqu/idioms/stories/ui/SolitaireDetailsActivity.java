/*
 * Shows the idioms that chain from the idiom passed in the "bodyStr" intent extra, fetched from
 * the juhe idiomJie API, and loads an interstitial ad that is shown as soon as it loads. onCreate
 * starts the ad load, reads the extra, builds mHandler, then initData shows the idiom and calls
 * queryIdiomChain. The HTTP callback hands the raw body to mHandler as message 112, and
 * updateListView turns its data field into one idiom per line. A failed request instead posts an
 * error text through the same handler.
 */
package com.alvezo.yiqu.idioms.stories.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.alvezo.yiqu.idioms.stories.R;
import com.alvezo.yiqu.idioms.stories.net.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SolitaireDetailsActivity extends AppCompatActivity {
    TextView simpleTitle;
    ImageView backWrap;
    TextView tv_data,tv_zi;
    /**
     * Replaced by the extra in onCreate, so it is null when the intent lacks it; initData checks
     * for both null and empty.
     */
    private String bodyStr="";
    private Handler mHandler;
    private String TAG = "PinyinDetailsActivity";
    private ATInterstitial mInterstitialAd;
    private String C_PlacementID = "YOUR_INTERSTITIAL_PLACEMENT_ID";//插屏id
    private boolean isFail=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solitaire_details);
        Interstitialdata();
        bodyStr = getIntent().getStringExtra("bodyStr");
        backWrap = findViewById(R.id.backWrap);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        simpleTitle = findViewById(R.id.simpleTitle);
        simpleTitle.setText("成语接龙");
        tv_data = findViewById(R.id.tv_data);
        tv_zi = findViewById(R.id.tv_zi);
        // mHandler is assigned before initData starts the network request, because the response
        // comes back on another thread and posts to it.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 112 is the code onResponse puts on its message; any other code is ignored.
                if (msg.what == 112) {
                    String json = (String) msg.obj;
                    updateListView(json);
                }
                return false;
            }
        });
        initData();
    }

    private void queryIdiomChain(String bodyStr) {

        // Uri.encode percent-encodes the idiom so its characters, or symbols such as &, cannot
        // break the query string.
        String url = "http://apis.juhe.cn/idiomJie/query?key=YOUR_JUHE_IDIOM_KEY&wd=" + Uri.encode(bodyStr);
        OkHttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The error text goes through mHandler, whose looper is the main thread's because
                // onCreate built it, so the TextView is touched there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_data.setText("网络请求失败！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    ResponseBody body = response.body();
                    // With a null body, or if reading it throws, no message is sent and tv_data
                    // keeps its earlier text.
                    if (body != null) {
                        String string = body.string();
                        Message message = Message.obtain();
                        message.what = 112;
                        message.obj = string;
                        mHandler.sendMessage(message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void updateListView(String body) {
        try {

            // A body that isn't JSON, a missing error_code or result key, or a result that isn't
            // an object throws JSONException and shows the no-result text.
            JSONObject jsonObject = new JSONObject(body);
            int error_code = jsonObject.getInt("error_code");
            String result = jsonObject.getString("result");
            if (error_code == 0 && result != null && !"null".equals(result)) {
                    JSONObject objresult = new JSONObject(result);
                    // getString gives the JSON text of data even when it is an array. Example:
                    // ["ab","cd"] loses its brackets to "ab","cd", each quote becomes a space and
                    // trim leaves ab , cd, then the comma becomes a line break, so "ab \n cd" is
                    // shown after a leading space.
                    String data = objresult.getString("data");
                    data = data.replace('[', ' ');
                    data = data.trim();

                    data = data.replace(']', ' ');
                    data = data.trim();
                    data = data.replace('\"', ' ');
                    data = data.trim();
                    data = data.replace(',', '\n');
                    tv_data.setText(" "+data);
            } else {
                    tv_data.setText("暂无结果！");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            tv_data.setText("暂无结果！");
        }
    }

    private void initData() {
        // An absent or empty extra shows nothing and sends no request.
        if (bodyStr!=null&&!bodyStr.isEmpty()){
            tv_zi.setText(bodyStr);
            queryIdiomChain(bodyStr);
        }
    }
    //插屏广告
    private void Interstitialdata(){
        mInterstitialAd = new ATInterstitial(this, C_PlacementID);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.e(TAG, "onInterstitialAdLoaded:");
                isFail=true;
                // The ad shows as soon as it loads, so a load started later from onResume also
                // ends with it on screen.
                if (mInterstitialAd.isAdReady()) {
                    mInterstitialAd.show(SolitaireDetailsActivity.this);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                isFail=false;
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) { //用户点击广告的回调
                Log.e(TAG, "onInterstitialAdClicked:");

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {//插屏广告展示的回调
                Log.e(TAG, "onInterstitialAdShow:");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {//插屏广告关闭的回调
                Log.e(TAG, "onInterstitialAdClose:");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                Log.e(TAG, "onInterstitialAdVideoStart:");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Log.e(TAG, "onInterstitialAdVideoEnd:");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });

        mInterstitialAd.load();

    }
    //回到界面时，若插屏广告未就绪则重新加载
    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so a second load may be asked for while the first
        // is pending; whichever load completes is shown by onInterstitialAdLoaded.
        if (mInterstitialAd != null && !mInterstitialAd.isAdReady() ) {
            mInterstitialAd.load();
        }
    }
}
