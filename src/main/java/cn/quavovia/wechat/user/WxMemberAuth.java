package cn.quavovia.wechat.user;

import cn.quavovia.wechat.common.result.WxError;

import java.util.List;

/**
 * Reply of user/list_member_auth: one page of the members that authorized the app, and the cursor
 * of the next page.
 */
public class WxMemberAuth extends WxError {

    /**
     * The cursor of the next page as the reply gives it. It stays null when the reply has none.
     */
    private String next_cursor;
    /**
     * One entry per member on this page. Each entry keeps only open_userid.
     */
    private List<MemberAuth> member_auth_list;

    public String getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public List<MemberAuth> getMember_auth_list() {
        return member_auth_list;
    }

    public void setMember_auth_list(List<MemberAuth> member_auth_list) {
        this.member_auth_list = member_auth_list;
    }

    public static class MemberAuth {
        private String open_userid;

        public String getOpen_userid() {
            return open_userid;
        }

        public void setOpen_userid(String open_userid) {
            this.open_userid = open_userid;
        }
    }
}
