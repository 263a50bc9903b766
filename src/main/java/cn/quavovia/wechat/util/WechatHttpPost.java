package cn.quavovia.wechat.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The calls most services make to the API. A failed request is logged and gives null, so callers
 * handle it like a reply they cannot read.
 */
public class WechatHttpPost {

    private static final Logger logger = LoggerFactory.getLogger(WechatHttpPost.class);

    public static String httpJsonPost(String url, String json) {
        try {
            return OkHttpUtils.jsonPost(url, json);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * The params are added to the query after whatever the url already carries.
     */
    public static String httpGet(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, and this is not caught
        // here.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // The builder percent-encodes each value. A key already present in the url is added a
        // second time, not replaced.
        params.forEach(builder::addQueryParameter);
        try {
            return OkHttpUtils.get(builder.build().toString());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }
}
