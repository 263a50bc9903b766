/*
 * Declares the tag operations on the enterprise WeChat API: create, rename, delete and list tags,
 * list the members of a tag, and add or remove users and departments on a tag. Each call takes the
 * access token separately, and a remote error reply is reported as WxErrorException.
 */
package cn.quavovia.wechat.tag;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.user.WxUser;

import java.util.List;

/**
 * 标签的管理
 */
public interface TagService {

    public void tagCreate(WxTag tag, String accessToken) throws WxErrorException;

    public void tagUpdate(WxTag tag, String accessToken) throws WxErrorException;

    public void tagDelete(String tagId, String accessToken) throws WxErrorException;

    public List<WxTag> tagGet(String accessToken) throws WxErrorException;

    public List<WxUser> tagGetUsers(String tagId, String accessToken) throws WxErrorException;

    public void tagAddUsers(String tagId, List<String> userIds,List<String> departmentIds, String accessToken) throws WxErrorException;

    public void tagRemoveUsers(String tagId, List<String> userIds,List<String> departmentIds, String accessToken) throws WxErrorException;
}
