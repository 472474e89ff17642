/*
 * Looks up synonyms or antonyms of a typed word through the juhe tyfy API and shows the returned
 * words, with a banner ad at the bottom and an interstitial ad tied to the convert button. The
 * spinner's IntArrayAdapter turns the chosen entry into the type number sent with the word. A
 * convert click with non-blank text shows or loads the interstitial, then loadData reads the type
 * and trimmed word and calls querySynonymy. The HTTP callback sends the raw body to mHandler as
 * message 112, and updateListView writes the words field or a no-result text into mTextOutStr.
 */
package com.alvezo.yiqu.idioms.stories.ui;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.alvezo.yiqu.idioms.stories.R;
import com.alvezo.yiqu.idioms.stories.adapter.IntArrayAdapter;
import com.alvezo.yiqu.idioms.stories.net.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SynonyActivity extends AppCompatActivity implements View.OnClickListener {
    TextView simpleTitle;
    ImageView backWrap;
    private String TAG = "SynonyActivity";
    /**
     * Built in initData from the char_convert_synonymy labels and char_convert_synonymy_values
     * numbers; loadData asks it for the value at the spinner's selected position.
     */
    private IntArrayAdapter mTypeAdapter;
    private Button mBtnConvert;
    private EditText mEditInStr;
    private ImageButton mBtnClear;
    private TextView mTextOutStr;
    private Spinner mSpinnerType;
    String PlacementId = "YOUR_BANNER_PLACEMENT_ID";//banner广告id
    ATBannerView mBannerView;
    private String outText1;
    private Handler mHandler;
    private ATInterstitial mInterstitialAd;
    private String C_PlacementID = "YOUR_INTERSTITIAL_PLACEMENT_ID";//插屏id
    private boolean isFail=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synony);
        mBtnConvert = findViewById(R.id.btnConvert);
        mEditInStr = findViewById(R.id.editInStr);
        mBtnClear = findViewById(R.id.btnClear);
        mTextOutStr = findViewById(R.id.textOutStr);
        mSpinnerType = findViewById(R.id.spinnerLanguage);
        simpleTitle = findViewById(R.id.simpleTitle);
        simpleTitle.setText("同义词/反义词转换");
        backWrap = findViewById(R.id.backWrap);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnConvert.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mEditInStr.addTextChangedListener(mInStrWatcher);
        // initData creates mHandler and mTypeAdapter, both needed before the first convert click
        // can send a request.
        initData();
        FrameLayout adContainer = findViewById(R.id.adview_container);
        mBannerView = new ATBannerView(this);
        mBannerView.setPlacementId(PlacementId);

        // The banner spans the full screen width in pixels, wraps its height and sits at the
        // bottom of the FrameLayout.
        int width = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        mBannerView.setLayoutParams(layoutParams);
        adContainer.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {

            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e(TAG, "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
            }

            @Override
            public void onBannerShow(ATAdInfo entity) { //Banner展示的回调

            }

            @Override
            public void onBannerClose(ATAdInfo entity) { //Banner被关闭的回调，从View层级结构中移除bannerView
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) { //Banner自动刷新的回调

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }
        });
        // On this new instance Interstitialdata shows an ad only if the SDK already reports one
        // ready; otherwise it starts a load.
        Interstitialdata();//插屏
        // The listener is set before loadAd, so the callbacks of this first load reach it.
        mBannerView.loadAd();


    }

    @Override
    protected void onDestroy() {
        // Releases the banner built in onCreate before the activity itself is torn down.
        mBannerView.destroy();
        super.onDestroy();
    }

    private void initData() {

        // The clear button shows only while the box has text.
        initInStr();
        // The handler uses the main thread's looper, since initData is called from onCreate; only
        // message 112 reaches updateListView.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 112) {
                    String json = (String) msg.obj;
                    updateListView(json);
                }
                return false;
            }
        });

        Resources resources = getResources();
        mTypeAdapter = new IntArrayAdapter(this,
                resources.getStringArray(R.array.char_convert_synonymy),
                resources.getIntArray(R.array.char_convert_synonymy_values));
        mSpinnerType.setAdapter(mTypeAdapter);

    }

    private void updateListView(String body) {
        try {

            JSONObject jsonObject = new JSONObject(body);
            int error_code = jsonObject.getInt("error_code");
            // A "result" key that is missing throws JSONException, and so does a JSON null result,
            // which turns into the text "null"; both show the no-result text.
            String result = jsonObject.getString("result");;
            // Any non-zero error_code replaces the previous output with the no-result text.
            if (error_code == 0){
                if (result != null){
                    JSONObject objresult = new JSONObject(result);
                    // A missing words key throws here and the catch shows the no-result text; a
                    // words value that isn't a string is shown as its JSON text.
                    String words = objresult.getString("words");
                    mTextOutStr.setText(words);
                }

            } else {
                mTextOutStr.setText("暂无结果！");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            mTextOutStr.setText("暂无结果！");
        }
    }

    private void initInStr() {
        // TextUtils.isEmpty counts only zero-length text as empty, so a box holding only spaces
        // still shows the clear button.
        mBtnClear.setVisibility(TextUtils.isEmpty(mEditInStr.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * On every edit it shows the clear button if the box has text and hides it if not.
     */
    private TextWatcher mInStrWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            initInStr();
        }
    };

    private void loadData() {

        if (mTypeAdapter != null) {
            // The selected position indexes the adapter; choosing the second entry, for example,
            // makes the value at position 1 the convertType.
            int convertType = mTypeAdapter.getValue(mSpinnerType.getSelectedItemPosition());
            // The word is trimmed here, and onClick checks the trimmed text, so input of only
            // spaces sends nothing.
            querySynonymy(mEditInStr.getText().toString().trim(), convertType);
        }
    }


    private void querySynonymy(String word, int convertType) {

        // Example: type 2 and word ab give ...&type=2&word=ab; the int needs no encoding, while
        // Uri.encode percent-encodes the word.
        String url = "http://apis.juhe.cn/tyfy/query?key=YOUR_JUHE_SYNONYM_KEY&type=" + convertType + "&word=" + Uri.encode(word);
        Log.i(TAG, "获取数据成功.. type: " + convertType);
        Log.i(TAG, "获取数据成功.. word: " + word);
        OkHttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Routed through mHandler so the TextView is set on the main thread's looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextOutStr.setText("网络请求失败！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    ResponseBody body = response.body();
                    // If the body is null or reading it throws, nothing is sent and mTextOutStr
                    // keeps its previous text.
                    if (body != null) {
                        String string = body.string();
                        Log.i(TAG, "获取数据成功.. body: " + string);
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
    //插屏广告
    private void Interstitialdata(){
        // This listener never shows the ad itself; an ad appears only where Interstitialdata or
        // onClick find isAdReady true.
        mInterstitialAd = new ATInterstitial(this, C_PlacementID);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                isFail=true;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                isFail=false;
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) { //用户点击广告的回调

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {//插屏广告展示的回调

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {//插屏广告关闭的回调
                // Loading again after each close keeps an ad ready for the next convert click.
                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(this);
        } else {
            mInterstitialAd.load();
        }

    }

    @Override
    public void onClick(View v) {
        // The ad call does not block: loadData runs right after show or load, so the request goes
        // out while the ad is up or loading. A convert click on blank text does nothing, because
        // the else-if matches only the clear button.
        if (v == mBtnConvert &&!TextUtils.isEmpty(mEditInStr.getText().toString().trim())) {
            if (mInterstitialAd.isAdReady()) {
                mInterstitialAd.show(this);
            } else {
                mInterstitialAd.load();
            }
            loadData();
        } else if (v == mBtnClear) {
            // Clearing the input also fires mInStrWatcher, which hides the clear button.
            mEditInStr.setText("");
            // The output is cleared too, so no answer stays on screen for a word that is gone.
            mTextOutStr.setText("");
        }

    }
}
