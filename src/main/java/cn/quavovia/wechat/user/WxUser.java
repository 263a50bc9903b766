/*
 * Describes a member and its external profile through nested types: ExternalProfile holds a list
 * of ExternalAttr, and each of those may point to a Web link. Fields renamed by @JSONField use the
 * API's key while keeping a camelCase Java name; external_profile has no such annotation because
 * its name already matches the key. Every type is Serializable, the nested ones included, so a
 * whole member with its profile can be serialized.
 */
package cn.quavovia.wechat.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.List;

/**
 * A corp member. fastjson writes and reads it under the API's own names, so the same object is the
 * body of user/create and user/update and an entry of user/simplelist and user/list.
 */
public class WxUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Written and read as userid; UserGetRuseltCode also exposes it through getUserid, the API's
     * own name.
     */
    @JSONField(name = "userid")
    private String userId;
    private String name;
    /**
     * Ids of the member's departments, under the key department; UserGetRuseltCode returns the
     * same list from getDepartment.
     */
    @JSONField(name = "department")
    private List<Long> departmentIds;
    private String mobile;
    private String email;
    private String avatar;
    /**
     * Written and read as open_userid, the same key that the MemberAuth entries of WxMemberAuth
     * carry.
     */
    @JSONField(name = "open_userid")
    private String openUserid;
    /**
     * Boxed, so a reply without main_department leaves it null.
     */
    @JSONField(name = "main_department")
    private Long mainDepartment;
    private ExternalProfile external_profile;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Long> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<Long> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpenUserid() {
        return openUserid;
    }

    public void setOpenUserid(String openUserid) {
        this.openUserid = openUserid;
    }

    public Long getMainDepartment() {
        return mainDepartment;
    }

    public void setMainDepartment(Long mainDepartment) {
        this.mainDepartment = mainDepartment;
    }

    public ExternalProfile getExternal_profile() {
        return external_profile;
    }

    public void setExternal_profile(ExternalProfile external_profile) {
        this.external_profile = external_profile;
    }

    /**
     * Leaves out avatar, main_department and external_profile, so logs show only the member's
     * identity and contact fields.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("userid", userId)
                .add("name", name)
                .add("department", departmentIds)
                .add("mobile", mobile)
                .add("email", email)
                .add("open_userid", openUserid)
                .toString();
    }

    /**
     * The member's profile as external contacts see it.
     */
    public static class ExternalProfile implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<ExternalAttr> external_attr;

        public List<ExternalAttr> getExternal_attr() {
            return external_attr;
        }

        public void setExternal_attr(List<ExternalAttr> external_attr) {
            this.external_attr = external_attr;
        }
    }

    /**
     * One profile entry; type "1" is a web link held in web.
     */
    public static class ExternalAttr implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Held as text, so a web entry's type is compared as the string "1", not as a number.
         */
        private String type;
        private String name;
        private Web web;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Web getWeb() {
            return web;
        }

        public void setWeb(Web web) {
            this.web = web;
        }
    }

    /**
     * The link of a web-type profile entry: its address and its title.
     */
    public static class Web implements Serializable {
        private static final long serialVersionUID = 1L;
        private String url;
        private String title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
