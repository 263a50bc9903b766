/*
 * Gets the service provider access token from the remote get_provider_token endpoint and caches it
 * in providerAccessTokenCache under "corpProviderAccessToken_" plus a corp id. getAccessToken
 * takes the corp id and secret from the injected Suite or, in beta adapter production mode, takes
 * the token from AdapterUtils. getProviderTokenByCorpId2Secret takes the id and secret as
 * arguments and wraps the token or an error message in a WeaResult. Both use the same key form, so
 * a token cached by one is returned by the other for the same corp id. expireAccessToken removes
 * the Suite's entry, and getRegisterCode hands off to SuiteAccessTokenOperation.
 */
package cn.quavovia.wechat.corp.token;

import cn.quavovia.wechat.common.result.ProviderAccessTokenResult;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.suite.SuiteAccessTokenOperation;
import cn.quavovia.wechat.util.AdapterUtils;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.json.JacksonBuilder;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.api.remote.RemoteTenantService;
import com.zalmevel.teams.cache.memcached.TeamsMemcacheClient;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ebProviderAccessTokenService")
public class ProviderAccessTokenServiceImpl implements ProviderAccessTokenService {
	private static final Logger logger = LoggerFactory.getLogger(ProviderAccessTokenServiceImpl.class);
	
	/**
	 * Supplies the corp id used in the cache key and the provider secret sent in the request.
	 */
	@Autowired
	private Suite suite;

	@Autowired
	private TeamsMemcacheClient<String> providerAccessTokenCache;

	@Autowired
	private SuiteAccessTokenOperation suiteAccessTokenOperation;
	
	@RpcReference
	private RemoteTenantService remoteTenantService;

	@Override
	public String getAccessToken() throws JsonParseException, JsonMappingException, IOException {
		String providerAccessToken = providerAccessTokenCache.get("corpProviderAccessToken_" + suite.getCorpid());
		int expireTimeSeconds = 3600;
		// A null, empty or whitespace cached value counts as a miss.
		if (StringUtils.isBlank(providerAccessToken)) {
			// In production adapter mode the token and its lifetime come from AdapterUtils, and no
			// request is made here.
			if (AdapterUtils.isBetaAdapterProduction()) {
				providerAccessToken = AdapterUtils.getProductionProviderAccessToken();
				expireTimeSeconds = AdapterUtils.EXPIRE_TIME_SECONDS;
			} else {
				Map<String, String> params = Maps.newHashMap();
				params.put("corpid", suite.getCorpid());
				params.put("provider_secret", suite.getProviderSecret());
				logger.info("corpid is {}", suite.getCorpid());
				ObjectMapper mapper = JacksonBuilder.build();
				// Reply fields that ProviderAccessTokenResult lacks are ignored rather than making
				// parsing fail.
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				String result = WechatHttpPost.httpJsonPost("https://qyapi.weixin.qq.com/cgi-bin/service/get_provider_token", mapper.writeValueAsString(params));
				logger.info("result is {}", result);
				ProviderAccessTokenResult providerAccessTokenResult = mapper.readValue(result, ProviderAccessTokenResult.class);
				if (providerAccessTokenResult != null) {
					providerAccessToken = providerAccessTokenResult.getProviderAccessToken();
				}
			}
			// Stores the value from either branch under the Suite's corp id, for 3600 seconds or
			// the adapter lifetime.
			providerAccessTokenCache.set("corpProviderAccessToken_" + suite.getCorpid(), providerAccessToken, expireTimeSeconds);
		}
		return providerAccessToken;
	}

	@Override
	public WeaResult<String> getProviderTokenByCorpId2Secret(String tenantKey, String corpId, String provider_secret)
			throws Exception {
		String providerAccessToken = providerAccessTokenCache.get("corpProviderAccessToken_" + corpId);
		int expireTimeSeconds = 3600;
		// Stays "" on success; any non-empty message makes the method return a failure instead of
		// the token.
		String errorMsg = "";
		// A cache hit skips the request and goes straight to success with the cached token.
		if (StringUtils.isBlank(providerAccessToken)) {
			logger.info("tenantKey is {}, corpid is {}", tenantKey, corpId);
			// Both corpId and the secret must be non-blank; otherwise the error message names the
			// corpId.
			if (StringUtils.isNotBlank(corpId) && StringUtils.isNotBlank(provider_secret)) {
					Map<String, String> params = Maps.newHashMap();
					params.put("corpid", corpId);
					params.put("provider_secret", provider_secret);
					ObjectMapper mapper = JacksonBuilder.build();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					String result = WechatHttpPost.httpJsonPost(
							"https://qyapi.weixin.qq.com/cgi-bin/service/get_provider_token",
							mapper.writeValueAsString(params));
					logger.info("调用企业微信接口获取GET_PROVIDER_TOKEN：tenantKey is {}，result is {}", tenantKey, result);
					ProviderAccessTokenResult providerAccessTokenResult = mapper.readValue(result,
							ProviderAccessTokenResult.class);
					if (providerAccessTokenResult != null) {
						providerAccessToken = providerAccessTokenResult.getProviderAccessToken();
						// Only a non-blank token is cached, for 3600 seconds; this method has no
						// adapter branch.
						if(StringUtils.isNotBlank(providerAccessToken)){
							providerAccessTokenCache.set("corpProviderAccessToken_" + corpId, providerAccessToken, expireTimeSeconds);
						}else{
							// The error message is a localized label followed by the raw reply
							// text.
							errorMsg = SystemEnv.getHtmlLabelName4Ebridge(216678L, "调用企业微信接口获取token失败，企业微信返回结果：") + result;
						}
					}else{
						errorMsg = SystemEnv.getHtmlLabelName4Ebridge(216678L, "调用企业微信接口获取token失败，企业微信返回结果：") + result;
					}
			}else{
				errorMsg = "corpid【" + corpId + "】" + SystemEnv.getHtmlLabelName4Ebridge(216679L, "或provider_secret为空");
			}
		}
		// For example, a cache miss with a blank secret gives errorMsg "corpid【c1】" plus the
		// label, and the method returns WeaResult.fail.
		if(!"".equals(errorMsg)){
			return WeaResult.fail(errorMsg,true);
		}
		return WeaResult.success(providerAccessToken);
	}

	@Override
	public void expireAccessToken() {
		providerAccessTokenCache.delete("corpProviderAccessToken_" + suite.getCorpid());
	}

	@Override
	public String getRegisterCode(String providerAccessToken, Map<String, String> params) {
		String registerCode = null;
		// An IOException is logged and null is returned; runtime exceptions are not caught here.
		try {
			registerCode = suiteAccessTokenOperation.getRegisterCode(providerAccessToken,params);
		} catch (IOException e) {
			logger.error("获取注册二维码错误：" + e.getMessage(), e);
		}
		return registerCode;
	}

}
