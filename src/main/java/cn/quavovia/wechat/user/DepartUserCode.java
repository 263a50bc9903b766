/*
 * Holds the members a department listing returns, each read into a WxUser from the userlist key.
 */
package cn.quavovia.wechat.user;

import java.util.List;

/**
 * Reply of user/simplelist and user/list.
 */
public class DepartUserCode {

    private List<WxUser> userlist;

    public List<WxUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<WxUser> userlist) {
        this.userlist = userlist;
    }
}
