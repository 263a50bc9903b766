package cn.quavovia.wechat.tenant;

/**
 * 租户套件操作
 */
public interface TenantWechatService {
    /**
     * 判断租户套建是否已授权
     */
    public boolean isAuthWechatSuite(String tenantKey , String suitId) throws Exception;
}
