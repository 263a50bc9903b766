/*
 * Pairs one department with a set of users in a plain mutable holder. Both fields are null after
 * the no-arg constructor. toString prints both through Guava's MoreObjects helper.
 */
package cn.quavovia.wechat.department;

import cn.quavovia.wechat.user.WxUser;

import com.google.common.base.MoreObjects;

import java.util.Set;

public class WxDepartmentUser {

    private WxDepartment wxDepartment;
    /**
     * The set is stored as passed in, so the caller's set and this one are the same object.
     */
    private Set<WxUser> wxUsers;

    public WxDepartmentUser(WxDepartment wxDepartment, Set<WxUser> wxUsers) {
        this.wxDepartment = wxDepartment;
        this.wxUsers = wxUsers;
    }

    public WxDepartmentUser() {

    }

    public WxDepartment getWxDepartment() {
        return wxDepartment;
    }

    public void setWxDepartment(WxDepartment wxDepartment) {
        this.wxDepartment = wxDepartment;
    }

    public Set<WxUser> getWxUsers() {
        return wxUsers;
    }

    public void setWxUsers(Set<WxUser> wxUsers) {
        this.wxUsers = wxUsers;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("wxDepartment", wxDepartment)
                .add("wxUsers", wxUsers)
                .toString();
    }
}
