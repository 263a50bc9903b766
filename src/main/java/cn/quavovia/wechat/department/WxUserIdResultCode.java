/*
 * Adds the userid that the lookup returned to the errcode, errmsg and id of ResultCode.
 */
package cn.quavovia.wechat.department;

/**
 * Reply of user/getuserid and user/get_userid_by_email.
 */
public class WxUserIdResultCode extends ResultCode {

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
