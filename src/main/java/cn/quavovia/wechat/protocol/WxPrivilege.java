/*
 * Carries the level and three allow lists of an agent; Jackson fills each field from the key of
 * the same snake_case name and, when writing, leaves out any list that is null.
 */
package cn.quavovia.wechat.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.List;

/**
 * The privilege block of an agent in an auth reply: its level and the parties, members and tags
 * it may see. The snake_case names are the JSON keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WxPrivilege implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A primitive, so NON_NULL never drops it: it is always written, and it reads as 0 when the
     * key is absent.
     */
    private int level;
    /**
     * Party and tag ids are numbers while member ids are text, so the lists differ in their
     * element type.
     */
    private List<Long> allow_party;
    private List<String> allow_user;
    private List<Long> allow_tag;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Long> getAllow_party() {
        return allow_party;
    }

    public void setAllow_party(List<Long> allow_party) {
        this.allow_party = allow_party;
    }

    public List<String> getAllow_user() {
        return allow_user;
    }

    public void setAllow_user(List<String> allow_user) {
        this.allow_user = allow_user;
    }

    public List<Long> getAllow_tag() {
        return allow_tag;
    }

    public void setAllow_tag(List<Long> allow_tag) {
        this.allow_tag = allow_tag;
    }

    /**
     * Prints every field, the lists included, so a privilege block can be logged whole.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("level", level)
                .add("allow_party", allow_party)
                .add("allow_user", allow_user)
                .add("allow_tag", allow_tag)
                .toString();
    }
}
