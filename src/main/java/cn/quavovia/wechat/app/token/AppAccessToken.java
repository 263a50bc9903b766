package cn.quavovia.wechat.app.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the official account's token call; the snake_case names are the JSON keys. An error
 * reply (errcode, errmsg) reads as a token of null, as the service expects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppAccessToken {

    private String access_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
