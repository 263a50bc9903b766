/*
 * Holds the tag list of the reply; Jackson fills it from the taglist key, each entry becoming a
 * WxTag, and skips errcode and any other keys.
 */
package cn.quavovia.wechat.common.result;

import cn.quavovia.wechat.tag.WxTag;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply of tag/list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagListCode {

    private List<WxTag> taglist;

    public List<WxTag> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<WxTag> taglist) {
        this.taglist = taglist;
    }
}
