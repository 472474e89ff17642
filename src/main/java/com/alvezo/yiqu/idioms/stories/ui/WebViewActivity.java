/*
 * Opens a screen that shows the caller's title in its header and loads the caller's URL in a
 * WebView, both read from the starting intent. The back image finishes the activity.
 */
package com.alvezo.yiqu.idioms.stories.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvezo.yiqu.idioms.stories.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends AppCompatActivity {
    TextView simpleTitle;
    ImageView backWrap;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        simpleTitle = findViewById(R.id.simpleTitle);
        simpleTitle.setText(getIntent().getStringExtra("title"));
        backWrap = findViewById(R.id.backWrap);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
