/*
 * Holds the corp token that Jackson reads from access_token; the field's own name differs, so the
 * annotation maps it.
 */
package cn.quavovia.wechat.common.result;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of service/get_corp_token.
 */
public class AccessTokenResult {

    @JsonProperty("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
