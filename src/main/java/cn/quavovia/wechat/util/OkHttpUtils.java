package cn.quavovia.wechat.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * GET and JSON POST over one shared OkHttp client; each returns the reply body as text, whatever
 * the status.
 */
public class OkHttpUtils {

    /**
     * One client serves every call, so connections and threads are pooled instead of being opened
     * per request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static String get(String url) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    public static String jsonPost(String url, String json) throws IOException {
        return execute(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build());
    }

    private static String execute(Request request) throws IOException {
        // The try-with-resources block closes the response, which hands its connection back to the
        // pool.
        try (Response response = CLIENT.newCall(request).execute()) {
            // Reads the whole body into memory. An error status still returns its body text.
            return response.body().string();
        }
    }
}
