package cn.quavovia.wechat.app.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the official account's token call; the snake_case names are the JSON keys. An error
 * reply (errcode, errmsg) reads as a token of null, as the service expects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppAccessToken {

    /**
     * Stays null when the reply carries only errcode and errmsg; every other key is ignored.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
