/*
 * Sends a form-encoded POST asynchronously on one shared OkHttp client. postHttpMap copies the map
 * into form fields in index order and lets the caller add headers through setHeader. It then
 * builds and enqueues the request and forwards OkHttp's failure and response callbacks unchanged,
 * so they run on an OkHttp thread, not the main thread.
 */
package com.example.mylibrary.Http;

import android.support.v4.util.SimpleArrayMap;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST，异步执行，回调在 OkHttp 的线程
 */
public class HttpOK {

    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpOkCallback {
        void setHeader(Request.Builder builder);

        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response) throws IOException;
    }

    public static void postHttpMap(String url, final HttpOkCallback callback, SimpleArrayMap<String, String> map) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < map.size(); i++) {
            // A null value is sent as an empty string, so its key is still posted; for example
            // {"a": null} posts a= with nothing after it.
            body.add(map.keyAt(i), map.valueAt(i) == null ? "" : map.valueAt(i));
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        // Runs on the calling thread before the request is built, so it is the only point where
        // the caller can change the request.
        callback.setHeader(builder);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }
}
