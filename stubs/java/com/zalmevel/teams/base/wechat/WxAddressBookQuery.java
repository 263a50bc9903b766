package com.zalmevel.teams.base.wechat;

/**
 * Stand-in for the platform's contact search query: one word, what to search for, and 1 in
 * fullMatchField for an exact match (null for a fuzzy one).
 */
public class WxAddressBookQuery {

    private String queryWord;
    private WxAddressBookQueryType queryType;
    private Integer fullMatchField;

    public String getQueryWord() {
        return queryWord;
    }

    public void setQueryWord(String queryWord) {
        this.queryWord = queryWord;
    }

    public WxAddressBookQueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(WxAddressBookQueryType queryType) {
        this.queryType = queryType;
    }

    public Integer getFullMatchField() {
        return fullMatchField;
    }

    public void setFullMatchField(Integer fullMatchField) {
        this.fullMatchField = fullMatchField;
    }
}
