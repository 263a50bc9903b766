package com.zalmevel.teams.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the platform's HTTP helper: real requests over OkHttp. A request that fails is
 * thrown as an UncheckedIOException.
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * GET with the params added to the query the url already carries.
     */
    public static String httpGet(String url, Map<String, String> params) {
        return new String(call(new Request.Builder().url(withQuery(url, params)).build()), StandardCharsets.UTF_8);
    }

    public static String httpJsonPost(String url, String json) {
        return new String(call(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build()), StandardCharsets.UTF_8);
    }

    /**
     * POSTs the file as the multipart field "media".
     */
    public static String httpPostWithFile(String url, File file) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("media", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        return new String(call(new Request.Builder().url(url).post(body).build()), StandardCharsets.UTF_8);
    }

    /**
     * GETs the body into a temp file, removed when the JVM exits.
     */
    public static File httpGetFile(String url, Map<String, String> params) {
        byte[] bytes = call(new Request.Builder().url(withQuery(url, params)).build());
        try {
            File file = File.createTempFile("media", null);
            file.deleteOnExit();
            return Files.write(file.toPath(), bytes).toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        params.forEach(builder::addQueryParameter);
        return builder.build();
    }

    private static byte[] call(Request request) {
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().bytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
