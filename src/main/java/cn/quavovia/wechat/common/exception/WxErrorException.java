package cn.quavovia.wechat.common.exception;

import cn.quavovia.wechat.common.result.WxError;

import java.io.IOException;

/**
 * An error reply of the WeChat Work API, or a reply that could not be read.
 */
public class WxErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    private final WxError error;
    /**
     * Set for errcode 48004 (the API call is forbidden), so callers can tell it from other errors.
     */
    private final boolean apiForbidden;

    /**
     * apiForbidden is false for every error built this way.
     */
    public WxErrorException(WxError error) {
        this(error, false);
    }

    public WxErrorException(WxError error, boolean apiForbidden) {
        // The message is the errcode and errmsg as WxError.toString gives them.
        super(error.toString());
        this.error = error;
        this.apiForbidden = apiForbidden;
    }

    /**
     * This is for a request that failed with no reply. getError returns null and apiForbidden is
     * false.
     */
    public WxErrorException(IOException cause) {
        super(cause.getMessage(), cause);
        this.error = null;
        this.apiForbidden = false;
    }

    public WxError getError() {
        return error;
    }

    public boolean isApiForbidden() {
        return apiForbidden;
    }
}
