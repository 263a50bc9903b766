package cn.quavovia.wechat.user;

import java.util.List;

/**
 * Reply of user/get: the member itself plus the reply's errcode, kept as text.
 */
public class UserGetRuseltCode extends WxUser {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as text, so compare it with "0".
     */
    private String errcode;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    /**
     * Adds the getter names userid and department beside those of WxUser, reading the same fields.
     */
    public String getUserid() {
        return getUserId();
    }

    public List<Long> getDepartment() {
        return getDepartmentIds();
    }
}
