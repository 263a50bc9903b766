/*
 * Answers whether a tenant has authorized a given WeChat suite by passing both keys straight to
 * RemoteTenantService.isAllowAuthByQuavovia over RPC. Nothing is cached, logged or caught here, so
 * a remote exception reaches the caller.
 */
package cn.quavovia.wechat.tenant;

import cn.quavovia.wechat.suite.Suite;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.api.remote.RemoteTenantService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantWechatServiceImpl implements TenantWechatService {

    private static final Logger logger = LoggerFactory.getLogger(TenantWechatServiceImpl.class);

    @RpcReference
    private RemoteTenantService remoteTenantService;
    @Autowired
    private Suite suite;

    @Override
    public boolean isAuthWechatSuite(String tenantKey, String suitId) throws Exception {
        return remoteTenantService.isAllowAuthByQuavovia(tenantKey,suitId);
    }
}
