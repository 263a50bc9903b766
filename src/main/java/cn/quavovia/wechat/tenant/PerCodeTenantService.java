package cn.quavovia.wechat.tenant;

import java.util.List;
import java.util.Map;

/**
 * 根据企业号永久授权码,企业id,套件id查找企业id
 */
public interface PerCodeTenantService {

    /**
     * 根据corpid,suiteid，先判断是否存在这条纪录,若没有则保存,若有则更新
     * @param tenantKey 租户Id
     * @param permanentCode 永久授权码
     * @param corpId 微信放id
     */
    public void savePermanentCode(String tenantKey, String permanentCode, String corpId, String suiteId);
    /**
     * 更新permanentCode
     * @param tenantKey 租户Id
     * @param permanentCode 永久授权码
     * @param corpId 微信放id
     */
    public void updatePermanentCode(String tenantKey, String permanentCode, String corpId, String suiteId);

    /**
     * 删除永久授权码
     * @param tenantKey 企业号Id
     * @param permanentCode 永久授权码
     * @param corpId 微信id
     * @param suiteId 套件id
     */
    public void deletePermanentCode(String tenantKey, String permanentCode, String corpId, String suiteId);
    /**
     * 根据permanentCode,corpid,suiteid查找对应的企业
     * @param permanentCode 永久授权码
     * @param corpId 企业号id
     * @param suiteId 套件id
     */
    public String searchTenantKey(String permanentCode, String corpId,String suiteId);

    /**
     * 根据企业号id,获取永久授权码列表
     * @param tenantKey 企业号id
     * @return 永久授权码列表
     */
    public List<Map<String,String>> getPerCodeByTenantKey(String tenantKey);
    /**
     * 根据企业号,微信企业号,套件id获取永久授权码
     * @param tenantKey 企业号id
     * @param corpId 微信企业号
     * @param suiteId 微信套件id
     * @return 永久授权码
     */
    public String getPerCodeByTenantKey(String tenantKey,String corpId,String suiteId);
    
    /**
     * 根据企业id,套件id获取永久授权码
     * @param corpId 企业id
     * @param suiteId 套件id
     * @return 永久授权码
     */
    public String findWechatCode(String corpId,String suiteId);
    
    
    
    /**
     * 根据企业id,套件id获取租户id
     * @param corpId 企业id
     * @param suiteId 套件id
     * @return 租户id
     */
    public String findTenantKey(String corpId,String suiteId);
    /**
     * 判断企业是否是微信企业号
     * @param tenantKey 租户Id
     * @return
     */
    public boolean isWechatTenant(String tenantKey);
    /**
     * 根据corpId查找WechatCode
     *
     * @param corpId
     * @return
     */
    List<Map> findWechatsByCorpId(String corpId);
}
