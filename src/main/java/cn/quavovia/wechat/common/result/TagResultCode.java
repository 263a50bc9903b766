package cn.quavovia.wechat.common.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the tag calls that only report success or failure; errcode stays null when the reply
 * has none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagResultCode {

    /**
     * An Integer rather than an int, so a missing errcode reads as null, not as 0.
     */
    private Integer errcode;

    public Integer getErrcode() {
        return errcode;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }
}
