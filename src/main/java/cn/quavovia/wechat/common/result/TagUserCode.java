/*
 * Holds the members of a tag as a list read from the userlist key, each entry filled by matching
 * names.
 */
package cn.quavovia.wechat.common.result;

import java.util.List;

/**
 * Reply of tag/get: the members that carry the tag.
 */
public class TagUserCode {

    private List<UserlistBean> userlist;

    public List<UserlistBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserlistBean> userlist) {
        this.userlist = userlist;
    }

    /**
     * One entry of userlist; only the userid is kept.
     */
    public static class UserlistBean {
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
