package cn.quavovia.wechat.common.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the tag calls that only report success or failure; errcode stays null when the reply
 * has none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagResultCode {

    private Integer errcode;
    private String errmsg;

    public Integer getErrcode() {
        return errcode;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
