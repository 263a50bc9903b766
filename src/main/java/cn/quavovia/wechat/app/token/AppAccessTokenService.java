/*
 * Supplies an access token for the WeChat official account.
 */
package cn.quavovia.wechat.app.token;

import com.zalmevel.teams.client.Client;

public interface AppAccessTokenService {

    /**
     * 获取微信公众号 access_token
     */
    String getAccessToken(Client client);

}
