/*
 * Holds the JSON reply of a single member search: errcode, errmsg, an is_last flag and one
 * query_result holding matched user ids, open user ids and department ids. There are no Jackson
 * annotations, so every key binds through snake_case accessor names such as setQuery_result. The
 * nested User and Party types are separate copies of the batch ones, not shared with them.
 */
package cn.quavovia.wechat.user;

import java.util.List;

public class SearchResult {
    private int errcode;
    private String errmsg;
    /**
     * Bound as is_last because getIs_last and setIs_last supply that name; a reply without the key
     * leaves false.
     */
    private boolean is_last;
    private Query_result query_result;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }

    public boolean getIs_last() {
        return is_last;
    }

    public void setQuery_result(Query_result query_result) {
        this.query_result = query_result;
    }

    public Query_result getQuery_result() {
        return query_result;
    }

    public static class User {
        private List<String> userid;
        private List<String> open_userid;

        public void setUserid(List<String> userid) {
            this.userid = userid;
        }

        public List<String> getUserid() {
            return userid;
        }

        public void setOpen_userid(List<String> open_userid) {
            this.open_userid = open_userid;
        }

        public List<String> getOpen_userid() {
            return open_userid;
        }
    }

    public static class Party {
        private List<String> department_id;

        public void setDepartment_id(List<String> department_id) {
            this.department_id = department_id;
        }

        public List<String> getDepartment_id() {
            return department_id;
        }
    }

    /**
     * Either member stays null when the reply omits user or party.
     */
    public static class Query_result {
        private User user;
        private Party party;

        public void setUser(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }

        public void setParty(Party party) {
            this.party = party;
        }

        public Party getParty() {
            return party;
        }
    }
}
