package com.zalmevel.teams.base.wechat;

/**
 * Stand-in for the platform's contact search type: the query_type the API takes.
 */
public enum WxAddressBookQueryType {
    ALL(0),
    USER(1),
    DEPARTMENT(2);

    private final int code;

    WxAddressBookQueryType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
