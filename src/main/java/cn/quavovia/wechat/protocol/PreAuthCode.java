/*
 * Holds the pre-auth code and its expires_in value, both read by matching the snake_case getter
 * and setter names.
 */
package cn.quavovia.wechat.protocol;

import java.io.Serializable;

/**
 * Reply of service/get_pre_auth_code; the snake_case names are the JSON keys.
 */
public class PreAuthCode implements Serializable {

    private static final long serialVersionUID = 1L;
    private String pre_auth_code;
    /**
     * A primitive, so a reply without expires_in reads as 0.
     */
    private long expires_in;

    public String getPre_auth_code() {
        return pre_auth_code;
    }

    public void setPre_auth_code(String pre_auth_code) {
        this.pre_auth_code = pre_auth_code;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
