/*
 * Maps the JSON reply of a batch member search: errcode and errmsg, plus a list with one entry per
 * query. Each entry carries the query sent back, an is_last flag and a result of matched user ids,
 * open user ids and department ids. Jackson binds the camelCase fields to snake_case keys through
 * @JsonProperty, while the nested classes keep snake_case field and accessor names as they stand.
 */
package cn.quavovia.wechat.user;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.List;

/**
 * NON_NULL acts only when this object is written as JSON, so errmsg or query_result_list drop out
 * when null, while the int errcode is always written.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class BatcSearchResult {
    private int errcode;
    private String errmsg;
    /**
     * Stays null when the reply has no query_result_list key, so callers must check it before
     * iterating.
     */
    @JsonProperty("query_result_list")
    private List<QueryResultList> queryResultList;

    /**
     * The query echoed back for one entry; query_type, offset and limit are plain ints, so a
     * missing key reads as 0.
     */
    public static class QueryRequest {
        private String query_word;
        private int query_type;
        private int offset;
        private int limit;

        public void setQuery_word(String query_word) {
            this.query_word = query_word;
        }

        public String getQuery_word() {
            return query_word;
        }

        public void setQuery_type(int query_type) {
            this.query_type = query_type;
        }

        public int getQuery_type() {
            return query_type;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getOffset() {
            return offset;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }
    }

    /**
     * Each list is null when its key is absent from the reply, and the two lists are filled
     * independently.
     */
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

    public static class QueryResult {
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

    public static class QueryResultList {
        @JsonProperty("query_request")
        private QueryRequest queryRequest;
        private boolean is_last;
        @JsonProperty("query_result")
        private QueryResult queryResult;

        public void setQueryRequest(QueryRequest queryRequest) {
            this.queryRequest = queryRequest;
        }

        public QueryRequest getQueryRequest() {
            return queryRequest;
        }

        public void setIs_last(boolean is_last) {
            this.is_last = is_last;
        }

        public boolean getIs_last() {
            return is_last;
        }

        public void setQueryResult(QueryResult queryResult) {
            this.queryResult = queryResult;
        }

        public QueryResult getQueryResult() {
            return queryResult;
        }
    }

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

    public void setQueryResultList(List<QueryResultList> queryResultList) {
        this.queryResultList = queryResultList;
    }

    public List<QueryResultList> getQueryResultList() {
        return queryResultList;
    }

    /**
     * Lists the three top-level fields only; the nested classes do not override toString, so list
     * elements print in the default Object form.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("errcode", errcode)
                .add("errmsg", errmsg)
                .add("query_result_list", queryResultList)
                .toString();
    }
}
