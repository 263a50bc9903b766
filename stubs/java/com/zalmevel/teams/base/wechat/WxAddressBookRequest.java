package com.zalmevel.teams.base.wechat;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the platform's contact search request: the bodies of service/contact/search (the
 * first query) and service/contact/batchsearch (every query), each asking for the first page of
 * 50 matches.
 */
public class WxAddressBookRequest {

    private static final int PAGE_SIZE = 50;

    private String authCorpid;
    private int agentid;
    private List<WxAddressBookQuery> query;

    public void setAuthCorpid(String authCorpid) {
        this.authCorpid = authCorpid;
    }

    public void setAgentid(int agentid) {
        this.agentid = agentid;
    }

    public List<WxAddressBookQuery> getQuery() {
        return query;
    }

    public void setQuery(List<WxAddressBookQuery> query) {
        this.query = query;
    }

    public String getSingleQueryJson() {
        JSONObject json = queryJson(query.get(0));
        json.put("auth_corpid", authCorpid);
        json.put("agentid", agentid);
        return json.toJSONString();
    }

    public String getBatchQueryJson() {
        JSONObject json = new JSONObject();
        json.put("auth_corpid", authCorpid);
        json.put("agentid", agentid);
        json.put("query_request_list", query.stream().map(WxAddressBookRequest::queryJson).collect(Collectors.toList()));
        return json.toJSONString();
    }

    private static JSONObject queryJson(WxAddressBookQuery query) {
        JSONObject json = new JSONObject();
        json.put("query_word", query.getQueryWord());
        json.put("query_type", query.getQueryType().getCode());
        json.put("offset", 0);
        json.put("limit", PAGE_SIZE);
        // fastjson leaves a null value out, so a fuzzy query sends no full_match_field.
        json.put("full_match_field", query.getFullMatchField());
        return json;
    }
}
