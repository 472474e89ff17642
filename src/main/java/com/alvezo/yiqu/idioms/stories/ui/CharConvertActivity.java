/*
 * Sends the typed text and the chosen conversion type to a character-conversion web API, then
 * writes the result or an error message into the output view. A click on the convert button reads
 * the spinner position, maps it through IntArrayAdapter to the API's type number, and issues an
 * asynchronous GET through OkHttpUtils. Network failures are posted straight to the main thread.
 * Response bodies travel as message 112 to a handler whose callback parses the JSON. The clear
 * button empties both the input and the output.
 */
package com.alvezo.yiqu.idioms.stories.ui;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * Converts the typed text to simplified, traditional or 火星文 characters. The spinner chooses the
 * API type value, and the converted text shows in mTextOutStr.
 */
public class CharConvertActivity extends AppCompatActivity implements View.OnClickListener {
    TextView simpleTitle;
    ImageView backWrap;
    private IntArrayAdapter mTypeAdapter;
    private Button mBtnConvert;
    private EditText mEditInStr;
    private ImageButton mBtnClear;
    private TextView mTextOutStr;
    private Spinner mSpinnerType;
    private Handler mHandler;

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
        simpleTitle.setText("字符转换");
        backWrap = findViewById(R.id.backWrap);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnConvert.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        // The handler is created on the main thread, so both message 112 and posted runnables run
        // there, where views may be changed. convert relies on this handler existing.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 112 is the only code sent, from onResponse. Returning false leaves any message
                // to the handler's own handleMessage as well.
                if (msg.what == 112) {
                    updateOutStr((String) msg.obj);
                }
                return false;
            }
        });
        Resources resources = getResources();
        // The two resource arrays must have the same length and order: the label at spinner
        // position p maps to the int at index p.
        mTypeAdapter = new IntArrayAdapter(this,
                resources.getStringArray(R.array.char_convert),
                resources.getIntArray(R.array.char_convert_values));
        mSpinnerType.setAdapter(mTypeAdapter);
    }

    private void updateOutStr(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // Only error_code 0 shows outstr. Any other code, a body that is not JSON, or a
            // missing key makes the JSON calls throw or branch to the no-result text.
            if (jsonObject.getInt("error_code") == 0) {
                mTextOutStr.setText(jsonObject.getString("outstr"));
            } else {
                mTextOutStr.setText("暂无结果！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mTextOutStr.setText("暂无结果！");
        }
    }

    private void convert(String text, int convertType) {
        // Uri.encode percent-encodes the text, so spaces, ampersands and Chinese characters stay
        // inside the text parameter.
        String url = "http://japi.juhe.cn/charconvert/change.from?key=YOUR_JUHE_CHARCONVERT_KEY&text=" + Uri.encode(text) + "&type=" + convertType;
        OkHttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on an OkHttp thread, so the message is posted to the main-thread
                // handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextOutStr.setText("网络请求失败！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // With no body, nothing is sent and the output keeps its previous text.
                if (body != null) {
                    // Sent to the main-thread handler so that updateOutStr can touch the views.
                    mHandler.sendMessage(mHandler.obtainMessage(112, body.string()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Empty input is ignored without any message. Whitespace-only input is not empty for
        // TextUtils.isEmpty and is sent as typed.
        if (v == mBtnConvert && !TextUtils.isEmpty(mEditInStr.getText().toString())) {
            convert(mEditInStr.getText().toString(), mTypeAdapter.getValue(mSpinnerType.getSelectedItemPosition()));
        } else if (v == mBtnClear) {
            mEditInStr.setText("");
            mTextOutStr.setText("");
        }
    }
}
