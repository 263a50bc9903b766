/*
 * Maps the reply to token and expire through @JsonProperty, so the Java names can differ from the
 * keys.
 */
package cn.quavovia.wechat.protocol;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.Serializable;

/**
 * Reply of service/get_suite_token: the suite token and its lifetime in seconds.
 */
public class SuiteAccessToken implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("suite_access_token")
    private String token;
    /**
     * A primitive, so a reply without expires_in reads as 0.
     */
    @JsonProperty("expires_in")
    private long expire;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * Prints only the lifetime and leaves the token out, so the object can be logged without
     * showing the token.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("expire", expire)
                .toString();
    }
}
