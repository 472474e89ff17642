/*
 * Shows a static software-introduction screen from the activity_opininon layout, setting its title
 * text and making the back image finish the activity.
 */
package com.alvezo.yiqu.idioms.stories.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvezo.yiqu.idioms.stories.R;

public class OpinionActivity extends AppCompatActivity {
    TextView simpleTitle;
    ImageView backWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opininon);
        simpleTitle = findViewById(R.id.simpleTitle);
        simpleTitle.setText("软件介绍");
        backWrap = findViewById(R.id.backWrap);
        // Finishing pops this screen and returns to the one that started it.
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
