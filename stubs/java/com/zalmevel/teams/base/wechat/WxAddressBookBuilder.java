package com.zalmevel.teams.base.wechat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's reader of contact search replies. An error reply gives null.
 */
public class WxAddressBookBuilder {

    /**
     * Reads a service/contact/search reply as the result of the given word.
     */
    public static WxAddressBook build(String result, String queryWord) {
        JSONObject reply = JSONObject.parseObject(result);
        if (reply.getIntValue("errcode") != 0) {
            return null;
        }
        return toAddressBook(queryWord, reply.getJSONObject("query_result"));
    }

    /**
     * Reads a service/contact/batchsearch reply, one result a query in the order asked.
     */
    public static List<WxAddressBook> buildList(String result) {
        JSONObject reply = JSONObject.parseObject(result);
        if (reply.getIntValue("errcode") != 0) {
            return null;
        }
        List<WxAddressBook> books = new ArrayList<>();
        JSONArray results = reply.getJSONArray("query_result_list");
        for (int i = 0; results != null && i < results.size(); i++) {
            JSONObject item = results.getJSONObject(i);
            books.add(toAddressBook(item.getJSONObject("query_request").getString("query_word"), item.getJSONObject("query_result")));
        }
        return books;
    }

    private static WxAddressBook toAddressBook(String queryWord, JSONObject queryResult) {
        WxAddressBook book = new WxAddressBook();
        book.setQueryWord(queryWord);
        JSONObject user = queryResult == null ? null : queryResult.getJSONObject("user");
        JSONObject party = queryResult == null ? null : queryResult.getJSONObject("party");
        book.setUserIds(ids(user, "userid"));
        book.setOpenUserIds(ids(user, "open_userid"));
        book.setDepartmentIds(ids(party, "department_id"));
        return book;
    }

    private static List<String> ids(JSONObject holder, String key) {
        JSONArray ids = holder == null ? null : holder.getJSONArray(key);
        return ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
    }
}
