/*
 * Adds the openid of the conversion to the errcode, errmsg and id inherited from ResultCode.
 */
package cn.quavovia.wechat.user;

import cn.quavovia.wechat.department.ResultCode;

/**
 * Reply of user/convert_to_openid.
 */
public class WxOpenId extends ResultCode {

    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
