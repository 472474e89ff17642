/*
 * Lets the user enter a four-character word, asks a remote idiom-chain service for follow-on
 * words, and lists them, after which a details button opens another screen with the last word
 * sent. The Handler is created in onCreateView and the views are wired in onViewCreated, so the
 * Handler exists before any click. A convert click validates the input and calls queryIdiomChain.
 * Its HTTP callback hands the raw body to mHandler as message 112, and handleMessage passes it to
 * updateListView to parse and show. A text watcher shows the clear button only while the field has
 * text, and a bottom banner ad is created with the view and destroyed in onDestroyView.
 */
package com.alvezo.yiqu.idioms.stories.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.alvezo.yiqu.idioms.stories.R;
import com.alvezo.yiqu.idioms.stories.net.OkHttpUtils;
import com.alvezo.yiqu.idioms.stories.ui.SolitaireDetailsActivity;
import com.alvezo.yiqu.idioms.stories.util.T;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPinyin extends Fragment implements View.OnClickListener {

    View view;
    /**
     * Log tag, used only by the two banner failure callbacks.
     */
    private String TAG = "FragmentHome";

    String PlacementId = "YOUR_PLACEMENT_ID";
    ATBannerView mBannerView;

    private EditText mEditInStr;
    private ImageButton mBtnClear;
    private Button mBtnConvert;
    private TextView mTextOutStr;
    private Button btnDetails;

    /**
     * Created in onCreateView on the main thread, so it is bound to the main looper and lets HTTP
     * callbacks reach the views.
     */
    private Handler mHandler;

    /**
     * The word last sent to the service. It starts empty and is what the details screen receives.
     */
    private String bodyStr="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pinyin, container, false);

        // Only message code 112 is handled. It must match the what value set in queryIdiomChain.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 112) {
                    updateListView((String) msg.obj);
                }
                return false;
            }
        });


        return view;
    }

    /**
     * Expects a body with an integer error_code and a string result that is itself JSON holding a
     * data array. Only error_code 0 with a non-null result shows words. Any other code, a JSON
     * null result (getString gives "null"), a missing key or malformed JSON ends in the "no
     * result" text with details hidden.
     */
    private void updateListView(String s) {
        try {
            JSONObject jsObj = new JSONObject(s);
            int code = jsObj.getInt("error_code");
            String result = jsObj.getString("result");
            if (code == 0 && result != null && !"null".equals(result)) {
                JSONObject jsObj2 = new JSONObject(result);
                result = jsObj2.getString("data");
                // The array text is flattened by hand: brackets and quotes become spaces and are
                // trimmed, then commas become line breaks. For ["ab","cd"] the steps give "ab ,
                // cd" and then "ab \n cd".
                result = result.replace('[', ' ').trim();
                result = result.replace(']', ' ').trim();
                result = result.replace('"', ' ').trim();
                result = result.replace(',', '\n');
                // The leading space matches the space left before each later line, so every word
                // ends up indented by one.
                mTextOutStr.setText(" "+result);
                btnDetails.setVisibility(View.VISIBLE);
            } else {
                mTextOutStr.setText("暂无结果！");
                btnDetails.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mTextOutStr.setText("暂无结果！");
            btnDetails.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here, after onCreateView has returned the inflated layout.
        mBtnConvert = view.findViewById(R.id.btnConvert);
        mEditInStr = view.findViewById(R.id.editInStr);
        mBtnClear = view.findViewById(R.id.btnClear);
        mTextOutStr = view.findViewById(R.id.textOutStr);
        btnDetails = view.findViewById(R.id.btnDetails);

        mBtnConvert.setOnClickListener(this);
        btnDetails.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);

        // Sets the clear button for any text already in the field before the watcher starts
        // reporting edits.
        initInStr();
        mEditInStr.addTextChangedListener(mInStrWatcher);

        FrameLayout adContainer = view.findViewById(R.id.adview_container);

        mBannerView = new ATBannerView(getActivity());
        mBannerView.setPlacementId(PlacementId);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner is full screen width in pixels with wrapped height, pinned to the bottom of
        // the ad container.
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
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
            public void onBannerShow(ATAdInfo entity) {
            }

            // Closing the ad detaches the view from its parent, and the null checks make a repeat
            // close harmless.
            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (mBannerView != null) {
                    if (mBannerView.getParent() != null) {
                        ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                    }
                }

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }
        });
        // Loading starts only after the listener is attached.
        mBannerView.loadAd();
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed with the view, and onViewCreated builds a new one if the view is
        // recreated.
        mBannerView.destroy();
        super.onDestroyView();
    }

    /**
     * The clear button is GONE for an empty field and VISIBLE otherwise. This runs once at setup
     * and after each edit.
     */
    private void initInStr() {
        String str = mEditInStr.getText().toString();
        boolean empty = TextUtils.isEmpty(str);
        mBtnClear.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnConvert) {
            // Empty input is ignored silently, and only non-empty input goes on to the trim and
            // pattern check.
            if (!TextUtils.isEmpty(mEditInStr.getText().toString())) {
                String headStr = mEditInStr.getText().toString().trim();
                // Accepts exactly four characters from the CJK range U+2E80 to U+9FFF. Anything
                // else only shows a toast and makes no request, and bodyStr keeps the last word
                // that was sent.
                if (headStr.matches("^[\u2e80-\u9fff]{4,4}+$")) {
                    bodyStr = headStr;
                    queryIdiomChain(headStr);
                } else {
                    T.show("请输入单个汉字！");
                }
            }
        } else if (v == mBtnClear) {
            // Setting empty text also fires the watcher, which hides the clear button again.
            mEditInStr.setText("");
            mTextOutStr.setText("");
            btnDetails.setVisibility(View.GONE);
        }
        // Checked separately from the chain above. bodyStr is empty until a valid word has been
        // sent.
        if (v == btnDetails) {
            Intent intent = new Intent(getActivity(), SolitaireDetailsActivity.class);
            intent.putExtra("bodyStr", bodyStr);
            startActivity(intent);
        }
    }

    /**
     * The parameter shadows the field of the same name. The word is appended to the query string
     * along with a result size of 6.
     */
    private void queryIdiomChain(String bodyStr){
        OkHttpUtils.get("http://apis.juhe.cn/idiomJie/query?key=YOUR_JUHE_API_KEY&wd="+bodyStr+"&size=6", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure updates go through post so the view changes run on the handler's
                // main-thread looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextOutStr.setText("网络请求失败！");
                        btnDetails.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the body string is passed on. A null body sends no message, and exceptions
                // while reading are only printed, so in both cases the screen keeps its previous
                // text.
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String responseBodyStr = responseBody.string();
                        Message msg = Message.obtain();
                        // Must equal the 112 checked in handleMessage, or the body is dropped.
                        msg.what = 112;
                        msg.obj = responseBodyStr;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only afterTextChanged does work. It reruns initInStr so the clear button follows the field's
     * content.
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
}
