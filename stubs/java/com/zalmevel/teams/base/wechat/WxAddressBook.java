package com.zalmevel.teams.base.wechat;

import java.util.List;

/**
 * Stand-in for the platform's contact search result: the members and departments that matched one
 * query word.
 */
public class WxAddressBook {

    private String queryWord;
    private List<String> userIds;
    private List<String> openUserIds;
    private List<String> departmentIds;

    public String getQueryWord() {
        return queryWord;
    }

    public void setQueryWord(String queryWord) {
        this.queryWord = queryWord;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<String> getOpenUserIds() {
        return openUserIds;
    }

    public void setOpenUserIds(List<String> openUserIds) {
        this.openUserIds = openUserIds;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }
}
