/*
 * Keeps the link between a tenant and its WeChat permanent authorization codes, delegating storage
 * and lookup to RemoteTenantService over RPC. Each write first deletes a cache entry keyed by the
 * trimmed, lowercased tenant key plus _tenantWechatInfo, then calls the remote service.
 * savePermanentCode looks up an existing record by corp id and suite id, then either inserts or
 * routes to updatePermanentCode. Remote failures are logged and swallowed, so writes return
 * normally and lookups return null. A non-blank fetion.run.environment property makes the tenant
 * checks treat the tenant as having WeChat enabled.
 */
package cn.quavovia.wechat.tenant;

import cn.quavovia.wechat.suite.Suite;

import com.google.common.collect.Lists;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.api.remote.RemoteTenantService;
import com.zalmevel.teams.cache.MemcacheClient;
import com.zalmevel.teams.core.BaseContext;
import com.zalmevel.teams.core.RunMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("ebPerCodeTenantService")
public class PerCodeTenantServiceImpl implements PerCodeTenantService {
    private static final Logger logger = LoggerFactory.getLogger(PerCodeTenantServiceImpl.class);
    @RpcReference
    private RemoteTenantService remoteTenantService;
    @Autowired
    private Suite suite;
    /**
     * This class only deletes from this cache, always under the key tenantKey.trim().toLowerCase()
     * + TENANTWECHATINFO.
     */
    @Autowired
    private MemcacheClient<List> mulitSubmitcache;
    /**
     * Defaults to empty. When set to anything non-blank, getPerCodeByTenantKey and isWechatTenant
     * stop consulting the remote service.
     */
    @Value("${fetion.run.environment:}")
    private String fetionRunEnv;
    final static String TENANTWECHATINFO = "_tenantWechatInfo";

    public void savePermanentCode(String tenantKey, String permanentCode, String corpId, String suitId)
    {
        logger.info("tenantKey {}, corpId {}" ,tenantKey,corpId);
        if(StringUtils.isNotEmpty(tenantKey) && StringUtils.isNotEmpty(permanentCode)
                && StringUtils.isNotEmpty(corpId) && StringUtils.isNotEmpty(suitId)){
            // A null permanent code is passed, so only corp id and suite id are supplied to the
            // lookup. A remote failure returns null, which sends the call into the insert branch.
            String targetTanentKey = searchTenantKey(null, corpId, suitId);
            logger.info("method savePermanentCode： targetTanentKey {}", targetTanentKey);
            if(StringUtils.isEmpty(targetTanentKey)){
                // The cache key is trimmed and lowercased, while saveWechat receives the tenant
                // key lowercased only.
                mulitSubmitcache.delete(tenantKey.trim().toLowerCase()+ TENANTWECHATINFO);
                try {
                    remoteTenantService.saveWechat(tenantKey.toLowerCase(), permanentCode, corpId, suitId);
                }catch (Exception e){
                    logger.error(e.getMessage(),e);
                }
            }else{
                mulitSubmitcache.delete(tenantKey.trim().toLowerCase()+ TENANTWECHATINFO);
                // The update uses the caller's tenantKey, not the key that was found.
                // updatePermanentCode then clears the same cache key a second time.
                this.updatePermanentCode(tenantKey,permanentCode,corpId,suitId);
            }
        }
    }
    public void updatePermanentCode(String tenantKey, String permanentCode, String corpId,String suiteId)
    {
        // There is no null check here, so a null tenantKey throws NullPointerException before the
        // remote call. The key is also sent to the remote service without lowercasing.
        mulitSubmitcache.delete(tenantKey.trim().toLowerCase()+ TENANTWECHATINFO);
        try {
            remoteTenantService.updateWechatPermanentCode(tenantKey,permanentCode,corpId,suiteId);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
        }
    }

    public void deletePermanentCode(String tenantKey, String permanentCode, String corpId,String suiteId){
        // A null or empty tenant key skips both the cache delete and the remote delete.
        if(!StringUtils.isEmpty(tenantKey)){
            mulitSubmitcache.delete(tenantKey.trim().toLowerCase() + TENANTWECHATINFO);
            try {
                remoteTenantService.deleteWechat(tenantKey.toLowerCase(), permanentCode, corpId, suiteId);
            }catch (Exception e){
                logger.error(e.getMessage(),e);
            }
        }
    }
    public String searchTenantKey(String permanentCode, String corpId,String suiteId){
        String wechatTenantKey = null;
        try{
            wechatTenantKey = remoteTenantService.findWechatTenantKey( permanentCode,  corpId,suiteId);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
        }
        return wechatTenantKey;
    }

    public List<Map<String,String>> getPerCodeByTenantKey(String tenantKey){

        // 配置了运行环境时,视为已开启微信
        if(StringUtils.isNotBlank(this.fetionRunEnv)){
            // A single empty map is returned so that callers testing only for a non-empty list,
            // such as isWechatTenant, see WeChat as enabled.
            List<Map<String,String>> list = Lists.newArrayList();
            list.add(new HashMap<String,String>());
            return list;
        }
        if(!StringUtils.isEmpty(tenantKey)){
            List<Map<String,String>> wechatCode = null;
            try{
                wechatCode = remoteTenantService.findWechatCode(tenantKey.trim().toLowerCase());
            }catch (Exception e){
                logger.error(e.getMessage(),e);
            }

            // Returns null on remote failure, and a null or empty tenant key also gives null, so
            // callers must check for null as well as for an empty list.
            return wechatCode;
        }
        return null;
    }
    /**
     * Builds and logs one cache key in the same form the write methods use.
     */
    public static void main(String[] args){
        String s = "thtbf9jgob".trim().toLowerCase() + TENANTWECHATINFO;
        logger.info(s);
    }

    /**
     * 判断企业是否是微信企业号
     * @param tenantKey 租户id
     * @return
     */
    public boolean isWechatTenant(String tenantKey){

        // Checks run in this order: a hard-coded key list for the current run mode, then the
        // run-environment property, then a remote lookup of permanent codes.
        RunMode runMode = BaseContext.getRunMode();
        List<String> arrayList = Lists.newArrayList();
        // develop and test share one list and production has another; any other mode leaves the
        // list empty and falls through to the next check.
        if (RunMode.develop == runMode || RunMode.test == runMode) {
            arrayList.add("T2GZX7QNAU");
            arrayList.add("TST7XKUKDX");
            arrayList.add("TYRS3PQPRN");
            arrayList.add("TST7XKUKDX");
            arrayList.add("TYRS3PQPRN");
        } else if (RunMode.production == runMode) {
            arrayList.add("tb03ac4rpc");
            arrayList.add("tf4a949fuj");
            arrayList.add("tjn1mzhcyc");
            arrayList.add("trgu8hejzk");
            arrayList.add("tlg6fdvavb");
        }
        // contains is case-sensitive, and tenantKey is not normalized for this check, whereas the
        // remote lookup below lowercases it.
        if (CollectionUtils.isNotEmpty(arrayList) && arrayList.contains(tenantKey))
            return true;
        // 配置了运行环境时,视为已开启微信
        if(StringUtils.isNotBlank(this.fetionRunEnv)){
            return true;
        }
        if(!StringUtils.isEmpty(tenantKey)){
            List<Map<String,String>> result = null;
            result = getPerCodeByTenantKey(tenantKey.trim().toLowerCase());
            // Given the run-environment check above, this sees only remote results, either null on
            // failure or the returned list.
            return result != null && !result.isEmpty();
        }
        return false;
    }
     /**
     * 根据tenantKey,corpId,suiteId找到对应的PerCode
     * @param  tenantKey 企业号id
     * @param  corpId 微信企业号
     * @param  suiteId 套件id
     * @return String 永久授权码
     */
    public String getPerCodeByTenantKey(String tenantKey, String corpId ,String suiteId) {
        String wechatCode = null;
        try{
           // Unlike the one-argument overload, this passes the tenant key as given, without
           // trimming or lowercasing.
           wechatCode = remoteTenantService.findWechatCode(tenantKey,corpId,suiteId);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
        }
        return wechatCode;
    }
     /**
     * 根据corpId,suiteId找到对应的PerCode
     * @param  corpId 微信企业号
     * @param  suiteId 套件id
     * @return 永久授权码
     */
    public String findWechatCode(String corpId , String suiteId) {
         String wechatCode = null;
         try{
           wechatCode = remoteTenantService.findWechatCode(corpId,suiteId);
         }catch (Exception e){
            logger.error(e.getMessage(),e);
         }
         return wechatCode;
    }

     /**
     * 根据corpId找到对应的tenantKey
     * @param  corpId 微信企业号
     * @param  suiteId 套件id
     * @return 根据指定的套件id和企业id找到tenantKey
     */
    public String findTenantKey(String corpId , String suiteId) {
        String tenantKey = null;
        try{
            tenantKey = remoteTenantService.findTenantKey(corpId,suiteId);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
        }
        return tenantKey;
    }

    @Override
    public List<Map> findWechatsByCorpId(String corpId) {
      List<Map> wechatsByCorpId = null;
      try{
          wechatsByCorpId = remoteTenantService.findWechatsByCorpId(corpId);
      }catch (Exception e){
          // The log line carries the corp id but not the exception, so the cause is not recorded;
          // the method then returns null.
          logger.error("find wechat by corpid error:corpId={}",corpId);
      }
      return wechatsByCorpId;
    }
}
