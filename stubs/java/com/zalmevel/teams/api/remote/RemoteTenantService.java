package com.zalmevel.teams.api.remote;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the remote interface of the platform's tenant service, which keeps the bindings of
 * tenants to WeChat Work corps and suites. Only the calls the services make.
 */
public interface RemoteTenantService {

    void saveWechat(String tenantKey, String permanentCode, String corpId, String suiteId);

    void updateWechatPermanentCode(String tenantKey, String permanentCode, String corpId, String suiteId);

    void deleteWechat(String tenantKey, String permanentCode, String corpId, String suiteId);

    /**
     * A null permanentCode matches any code.
     */
    String findWechatTenantKey(String permanentCode, String corpId, String suiteId);

    /**
     * The tenant's bindings, one map each.
     */
    List<Map<String, String>> findWechatCode(String tenantKey);

    String findWechatCode(String tenantKey, String corpId, String suiteId);

    String findWechatCode(String corpId, String suiteId);

    String findTenantKey(String corpId, String suiteId);

    List<Map> findWechatsByCorpId(String corpId);

    /**
     * The tenant's binding, with its corp under "corpId".
     */
    Map<String, String> findWechatTenantByTenantKey(String tenantKey);

    boolean isAllowAuthByQuavovia(String tenantKey, String suiteId);
}
