package cn.quavovia.wechat.menu;

import cn.quavovia.wechat.common.exception.WxErrorException;

/**
 * Calls for managing the custom menu of an app in a corp. The agent id selects the app, and the
 * access token authorizes the call.
 */
public interface MenuService {
    /**
     * 创建菜单
     * @param menu
     * @param agentId 企业应用的id
     * @param accessToken 接口调用凭证
     * @throws cn.quavovia.wechat.common.exception.WxErrorException
     */
    public void menuCreate(final WxMenu menu, final Integer agentId, final String accessToken) throws WxErrorException;


    /**
     * 删除自定义菜单
     * @param agentId 企业应用的id
     * @param accessToken 接口调用凭证
     * @throws cn.quavovia.wechat.common.exception.WxErrorException
     */
    public void menuDelete(final Integer agentId, final String accessToken) throws WxErrorException;


    /**
     * 查询自定义菜单
     * @param agentId 企业应用的id
     * @param accessToken 接口调用凭证
     * @throws cn.quavovia.wechat.common.exception.WxErrorException
     */
    public WxMenu menuGet(final Integer agentId, final String accessToken) throws WxErrorException;
}
