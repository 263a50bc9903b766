package cn.quavovia.wechat.suite;

import cn.quavovia.wechat.protocol.RegisterCodeInfo;

/**
 * Reply of service/get_register_info: the register code's template and state, the corp that was
 * registered with it, and the reply's errcode.
 */
public class RegisterCodeInfoCheck extends RegisterCodeInfo {

    private static final long serialVersionUID = 1L;
    /**
     * A primitive, so a reply without errcode reads as 0, the same as success.
     */
    private int errcode;
    /**
     * Stays null when the reply has no corpid key.
     */
    private String corpid;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }
}
