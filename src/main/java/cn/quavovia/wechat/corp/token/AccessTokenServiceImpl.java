/*
 * Gets corp access tokens and several kinds of JS and card tickets from remote HTTP endpoints, and
 * caches some of them. Each fetch sends a request, parses the JSON reply into AccessTokenResult or
 * WxjsTiccket and returns its token or ticket field. Three cache clients are shared:
 * corpTokenCache holds corp tokens, jsapiCache holds tickets under per-corp/agent or per-appId
 * keys, and timeoutCache maps the MD5 of a token or ticket to its expiry time so getTimeout can
 * report it. The cached methods check their cache first and only call the network on a miss.
 * expireAccessToken drops a corp token so the next getAccessToken call fetches a new one.
 */
package cn.quavovia.wechat.corp.token;

import cn.quavovia.wechat.common.result.AccessTokenResult;
import cn.quavovia.wechat.common.result.WxjsTiccket;
import cn.quavovia.wechat.util.AdapterUtils;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.json.JacksonBuilder;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.teams.cache.memcached.TeamsMemcacheClient;
import com.zalmevel.teams.utils.HttpUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ebAccessTokenService")
public class AccessTokenServiceImpl implements AccessTokenService {
	private static final Logger logger = LoggerFactory.getLogger(AccessTokenServiceImpl.class);

	@Autowired
	private TeamsMemcacheClient<String> corpTokenCache;
	
	@Autowired
	private TeamsMemcacheClient<Long> timeoutCache;

	@Autowired
	private TeamsMemcacheClient<String> jsapiCache;

	/**
	 * Prefix for agent_config tickets, followed by corpId, "-" and agentId.
	 */
	private static final String app_key="wx_agent_config_jsapi_ticket_";
	/**
	 * Prefix for corp jsapi tickets, followed by corpId, "-" and agentId.
	 */
	private static final String corp_key="wechatCacheClient_";

	@Override
	public String getAccessToken(String suiteId, String corpId, String permanentCode, String suiteAccessToken) throws IOException {
		// A null or empty permanent code returns null before any cache read or request.
		if (StringUtils.isEmpty(permanentCode)) {
			return null;
		}
		// A cache hit returns at once, with no request and no refresh of the timeout entry.
		String corpAccessToken = corpTokenCache.get("corpToken_" + suiteId + corpId + permanentCode + suiteAccessToken);
		if (corpAccessToken != null) {
			return corpAccessToken;
		}
		AccessTokenResult accessTokenResult = null;
		// The default lifetime is 3600 seconds; the production adapter branch replaces it with its
		// own constant.
		int expireTimeSeconds = 3600;
		// In beta adapter production mode the token comes from AdapterUtils, not from a request
		// built here.
		if(AdapterUtils.isBetaAdapterProduction()){
			accessTokenResult = AdapterUtils.getProductionAccessToken(corpId, suiteId);
			expireTimeSeconds = AdapterUtils.EXPIRE_TIME_SECONDS;
		}else{
			Map<String, String> params = Maps.newHashMap();
			params.put("suite_id", suiteId);
			params.put("auth_corpid", corpId);
			params.put("permanent_code", permanentCode);
			logger.info("suite_id is {}, auth_corpid is {}", suiteId, corpId);
			ObjectMapper mapper = JacksonBuilder.build();
			// With this setting, reply fields that AccessTokenResult lacks do not make readValue
			// throw.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// The suite token goes in the query string, and the body is the three params as JSON.
			String result = WechatHttpPost.httpJsonPost("https://qyapi.weixin.qq.com/cgi-bin/service/get_corp_token?suite_access_token=" + suiteAccessToken, mapper.writeValueAsString(params));
			logger.info("result is {}", result);
			accessTokenResult = mapper.readValue(result, AccessTokenResult.class);
		}
		// Only a non-blank token is cached; otherwise null is returned and nothing is stored, so
		// the next call tries again.
		if (accessTokenResult != null && StringUtils.isNotBlank(accessTokenResult.getAccessToken())) {
			corpTokenCache.set("corpToken_" + suiteId + corpId + permanentCode + suiteAccessToken, accessTokenResult.getAccessToken(), expireTimeSeconds);
			// 记录access_token超时时间；
			timeoutCache.set(DigestUtils.md5Hex(accessTokenResult.getAccessToken()), new Date().getTime() + (expireTimeSeconds * 1000), expireTimeSeconds);
			return accessTokenResult.getAccessToken();
		}
		return null;
	}

	@Override
	public String getJsapiTickect(String accessToken) throws JsonParseException, JsonMappingException, IOException{
		logger.info("getJsapiTickect  accessToken is {}", accessToken);
		Map<String, String> params = Maps.newHashMap();
		// A plain mapper with Jackson defaults, not the JacksonBuilder mapper with unknown
		// properties ignored.
		ObjectMapper mapper = new ObjectMapper();
		// POSTs an empty JSON object with the access token in the query; nothing is cached, so
		// each call makes a request.
		String result = WechatHttpPost.httpJsonPost("https://qyapi.weixin.qq.com/cgi-bin/get_jsapi_ticket?access_token="
				+ accessToken, mapper.writeValueAsString(params));
		logger.info("result is {}", result);
		WxjsTiccket jsapiTickectResult = mapper.readValue(result, WxjsTiccket.class);
		// The returned ticket may still be null when the reply has no ticket field.
		if(jsapiTickectResult!=null){
			return jsapiTickectResult.getJsTicket();
		}
		return null;
	}

	/**
	 * An empty cached value counts as a miss. The ticket is cached 7000 seconds, with its expiry
	 * (now + 7,000,000 ms) recorded by MD5 for getTimeout; a reply without a ticket caches nothing.
	 */
	@Override
	public String getJsapiTickectNew(String accessToken, String corpId, String agentId) throws IOException {
		// For example, corpId "c1" and agentId "1000" give the key "wechatCacheClient_c1-1000".
		String corpKey = corp_key + corpId + "-" + agentId;
		String corpTicket = jsapiCache.get(corpKey);
		if (StringUtils.isEmpty(corpTicket)) {
			logger.info("############# getJsapiTickect  accessToken is {}", accessToken);
			ObjectMapper mapper = new ObjectMapper();
			// Fetches with a GET and no params, unlike the POST in getJsapiTickect.
			String result = HttpUtils.httpGet("https://qyapi.weixin.qq.com/cgi-bin/get_jsapi_ticket?access_token=" + accessToken, new HashMap<String, String>());
			logger.info("############ getJsapiTickect result is {}", result);
			WxjsTiccket jsapiTickectResult = mapper.readValue(result, WxjsTiccket.class);
			if (jsapiTickectResult != null && jsapiTickectResult.getJsTicket() != null) {
				corpTicket = jsapiTickectResult.getJsTicket();
				jsapiCache.set(corpKey, corpTicket, 7000);
				// 加入jsapi_ticket、corp_jsapi_ticket超时时间；
				timeoutCache.set(DigestUtils.md5Hex(corpTicket), new Date().getTime() + 7000000L, 7000);
				return corpTicket;
			}
		}
		// Returns the cached ticket on a hit; when the reply has no ticket, returns the null or
		// empty value read from the cache.
		return corpTicket;
	}


	@Override
	public String getAppJsapiTickectNew(String accessToken, String corpId, String agentId) throws IOException {
		// A prefix apart from corp_key lets the corp ticket and the agent_config ticket for the
		// same corp and agent be cached side by side.
		String agentKey = app_key + corpId + "-" + agentId;
		String agentTicket = jsapiCache.get(agentKey);
		if (StringUtils.isEmpty(agentTicket)) {
			logger.info("########## getAppJsapiTickectNew  accessToken is {}", accessToken);
			ObjectMapper mapper = new ObjectMapper();
			// Requests the agent_config ticket type with a GET and no params.
			String result = HttpUtils.httpGet("https://qyapi.weixin.qq.com/cgi-bin/ticket/get?type=agent_config&access_token=" + accessToken,new HashMap<String, String>());
            WxjsTiccket jsapiTickectResult = mapper.readValue(result, WxjsTiccket.class);
            logger.info("########## getAppJsapiTickectNew result is {}", result);
            // Caches for 7000 seconds and records expiry as now + 7,000,000 ms, as
            // getJsapiTickectNew does; with no ticket in the reply it stores nothing and returns
            // the cached null or empty value.
            if (jsapiTickectResult != null && jsapiTickectResult.getJsTicket() != null) {
                agentTicket = jsapiTickectResult.getJsTicket();
                jsapiCache.set(agentKey, agentTicket, 7000);
				// 加入jsapi_ticket、corp_jsapi_ticket超时时间；
				timeoutCache.set(DigestUtils.md5Hex(agentTicket), new Date().getTime() + 7000000L, 7000);
                return agentTicket;
            }
        }
		return agentTicket;
	}

	@Override
	public String getJsWxcardTickect(String accessToken) throws IOException {
		logger.info("getQyJsCardTickect  accessToken is {}", accessToken);
		Map<String, String> params = Maps.newHashMap();
		ObjectMapper mapper = new ObjectMapper();
		// POSTs "{}" to the enterprise ticket endpoint with type=wx_card; there is no caching.
		String result = WechatHttpPost.httpJsonPost(
				"https://qyapi.weixin.qq.com/cgi-bin/ticket/get?type=wx_card&access_token="+accessToken, mapper.writeValueAsString(params));
		logger.info("result is {}", result);
		WxjsTiccket jsWxcardTickectResult = mapper.readValue(result, WxjsTiccket.class);
		if(jsWxcardTickectResult!=null){
			return jsWxcardTickectResult.getJsTicket();
		}
		return null;
	}

	@Override
	public String getWxCardApiTickect(String accessToken) throws JsonParseException, JsonMappingException, IOException {
		logger.info("getWxJsApiTickect  accessToken is {}", accessToken);
		Map<String, String> params = Maps.newHashMap();
		ObjectMapper mapper = new ObjectMapper();
		// Unlike getJsWxcardTickect, calls the getticket endpoint on the other API host, still
		// with type=wx_card.
		String result = WechatHttpPost.httpJsonPost(
				"https://api.weixin.qq.com/cgi-bin/ticket/getticket?type=wx_card&access_token="+accessToken, mapper.writeValueAsString(params));
		logger.info("result is {}", result);
		WxjsTiccket jsWxcardTickectResult = mapper.readValue(result, WxjsTiccket.class);
		if(jsWxcardTickectResult!=null){
			return jsWxcardTickectResult.getJsTicket();
		}
		return null;
	}


	@Override
	public String getWxCardApiTickectNew(String accessToken,String appId) throws JsonParseException, JsonMappingException, IOException {
		logger.info("getWxJsApiTickect  accessToken is {}", accessToken);
		String apiTicketCacheKey = "apiTicketCacheKey_wxCard_"+appId;
		// Only null counts as a miss here, so a cached empty string is returned as is.
		String api_ticket = jsapiCache.get(apiTicketCacheKey);
		if(api_ticket == null){
			// On a miss, delegates to getWxCardApiTickect and stores the result for 7000 seconds
			// but records no expiry, so getTimeout has nothing for this ticket.
			api_ticket = getWxCardApiTickect(accessToken);
			jsapiCache.set(apiTicketCacheKey,api_ticket,7000);
		}
		return api_ticket;
	}

	@Override
	public String getWxJsapiTickect(String accessToken) throws JsonParseException, JsonMappingException, IOException {
		logger.info("getJsapiTickect  accessToken is {}", accessToken);
		Map<String, String> params = Maps.newHashMap();
		ObjectMapper mapper = new ObjectMapper();
		// Same flow as getWxCardApiTickect, but it asks for type=jsapi.
		String result = WechatHttpPost.httpJsonPost(
				"https://api.weixin.qq.com/cgi-bin/ticket/getticket?type=jsapi&access_token="+accessToken, mapper.writeValueAsString(params));
		logger.info("result is {}", result);
		WxjsTiccket jsapiTickectResult = mapper.readValue(result, WxjsTiccket.class);
		if(jsapiTickectResult!=null){
			return jsapiTickectResult.getJsTicket();
		}
		return null;
	}
	@Override
	public String getWxJsapiTickectNew(String accessToken,String appId) throws JsonParseException, JsonMappingException, IOException {
		logger.info("getJsapiTickect  accessToken is {}", accessToken);
		// Keyed by appId; a null cache value is a miss, and the fetched ticket is stored for 7000
		// seconds with no timeout entry.
		String jsTicketCacheKey = "wechatCacheClient_wx_"+appId;
		String jsapi_ticket = jsapiCache.get(jsTicketCacheKey);
		if(jsapi_ticket == null){
			jsapi_ticket = getWxJsapiTickect(accessToken);
			jsapiCache.set(jsTicketCacheKey,jsapi_ticket,7000);
		}
		return jsapi_ticket;
	}

	@Override
	public String getJsapiTickectBySuiteAccessToken(String suiteAccessToken) throws JsonParseException, JsonMappingException,
			IOException {
		Map<String, String> params = Maps.newHashMap();
		ObjectMapper mapper = new ObjectMapper();
		// Passes the suite token as suite_access_token; the result is neither cached nor logged.
		String result = WechatHttpPost.httpJsonPost(
				"https://qyapi.weixin.qq.com/cgi-bin/get_jsapi_ticket?suite_access_token=" + suiteAccessToken, mapper.writeValueAsString(params));
		WxjsTiccket jsapiTickectResult = mapper.readValue(result, WxjsTiccket.class);
		if(jsapiTickectResult!=null){
			return jsapiTickectResult.getJsTicket();
		}
		return null;
	}

	@Override
	public String getJsapiTickectBySuiteAccessToken4AgentConfig(String suiteAccessToken) throws JsonParseException,
			JsonMappingException, IOException {
		Map<String, String> params = Maps.newHashMap();
		ObjectMapper mapper = new ObjectMapper();
		// The suite token is sent as the access_token query parameter, with type=agent_config.
		String result = WechatHttpPost.httpJsonPost(
				"https://qyapi.weixin.qq.com/cgi-bin/ticket/get?type=agent_config&access_token=" + suiteAccessToken, mapper.writeValueAsString(params));
		WxjsTiccket jsapiTickectResult = mapper.readValue(result, WxjsTiccket.class);
		if(jsapiTickectResult!=null){
			return jsapiTickectResult.getJsTicket();
		}
		return null;
	}

	@Override
	public  Long getTimeout(String key){
		// A null or empty key returns null without a cache lookup.
		if (StringUtils.isEmpty(key)) {
			return null;
		}
		// The key is hashed the same way as when the expiry was stored, so callers pass the raw
		// token or ticket. A ticket fetched at epoch ms T gives T + 7,000,000; an unrecorded or
		// expired entry gives null.
		return timeoutCache.get(DigestUtils.md5Hex(key));
	}

	@Override
	public void expireAccessToken(String suiteId, String corpId, String permanentCode, String suiteAccessToken) {
		// Only the corp token entry is deleted; the timeoutCache entry for the old token stays
		// until its own lifetime ends.
		corpTokenCache.delete("corpToken_" + suiteId + corpId + permanentCode + suiteAccessToken);
	}
}
