package com.alvezo.yiqu.idioms.stories.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere; MyApplication sets context in onCreate.
 */
public class T {
    public static Context context;

    /**
     * context must be set before the first call. Toast.makeText needs a thread with a Looper,
     * normally the main thread.
     */
    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
