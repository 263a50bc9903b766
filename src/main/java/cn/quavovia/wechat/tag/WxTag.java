/*
 * Holds a tag's id and name, filled by Jackson from tagid and tagname; any other key of an entry
 * is ignored.
 */
package cn.quavovia.wechat.tag;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A corp tag as tag/list names it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WxTag {

    /**
     * Boxed, so an entry without tagid reads as null rather than 0.
     */
    private Integer tagid;
    private String tagname;

    public Integer getTagid() {
        return tagid;
    }

    public void setTagid(Integer tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }
}
