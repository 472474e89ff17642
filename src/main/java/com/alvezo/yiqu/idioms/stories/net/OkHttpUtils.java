package com.alvezo.yiqu.idioms.stories.net;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One OkHttpClient for the whole app; callbacks run on OkHttp's threads.
 */
public class OkHttpUtils {
    /**
     * System property with a base URL such as http://127.0.0.1:8080: when set, every request goes
     * to that scheme, host and port instead of the URL's own. It is unset in the app.
     */
    public static final String SERVER_PROPERTY = "juhe.server";

    private static OkHttpClient client;

    /**
     * Must run before the first get. get uses client without checking it.
     */
    public static void initHttp(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static void get(String url, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL. That happens on the
        // calling thread, before any callback.
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            HttpUrl target = HttpUrl.get(server);
            httpUrl = httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        // enqueue returns at once, and the callback runs later on an OkHttp thread, not the main
        // thread.
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(callback);
    }
}
