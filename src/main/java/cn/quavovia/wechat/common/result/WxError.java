package cn.quavovia.wechat.common.result;

import com.google.common.base.MoreObjects;

/**
 * The errcode and errmsg that every WeChat Work API reply carries; errcode 0 means success.
 */
public class WxError {

    /**
     * An int, so a reply without errcode reads as 0, the same as success.
     */
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public String toString() {
        // This text becomes the message of WxErrorException.
        return MoreObjects.toStringHelper(this)
                .add("errcode", errcode)
                .add("errmsg", errmsg)
                .toString();
    }
}
