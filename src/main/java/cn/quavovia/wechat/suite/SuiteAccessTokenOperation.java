/*
 * Keeps one suite access token per suite id in memcached and, when the cache has none, requests a
 * new one from the get_suite_token endpoint. get(suiteId) goes through doGet: it reads the cache,
 * and on a miss it takes the suite ticket held by SuiteTicketOperation, gets a token either from
 * AdapterUtils or from getToken, and caches it with the expiry the response carries. get(suiteId,
 * ticket) skips the cache read, always refetches with the given ticket and overwrites the entry.
 * The class also exchanges a provider access token for a register code and a register code for
 * registration info. expireSuiteAccessToken drops the cached entry so the next get(suiteId)
 * refetches.
 */
package cn.quavovia.wechat.suite;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.corp.token.ProviderAccessTokenService;
import cn.quavovia.wechat.protocol.SuiteAccessToken;
import cn.quavovia.wechat.util.AdapterUtils;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.WechatUtils;
import cn.quavovia.wechat.util.json.JacksonBuilder;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.teams.cache.memcached.TeamsMemcacheClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务提供商SuiteAccessToken维护 Cache缓存维护
 */
@Service("ebSuiteAccessTokenOperation")
public class SuiteAccessTokenOperation {
	/**
	 * 应用套件获取SuiteAccessToken
	 */
	public static final String SUITE_ACCESS_TOKEN_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_suite_token";
	
	/**
	 * 获取注册码
	 */
	public static final String GET_REGISTER_CODE_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_register_code?provider_access_token=";

	/**
	 * 授权成功后回调url中的register_code值进行托管授权或注册企业微信&查询注册状态
	 */
	public static final String GET_REGISTER_INFO_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_register_info?provider_access_token=";

	/**
	 * Entries are keyed by WechatUtils.getKey(token, suiteId), so each suite id has its own cached
	 * token item.
	 */
	@Autowired
	private TeamsMemcacheClient<SuiteAccessTokenItem> client;
	
	/**
	 * Source of the suite ticket that a refetch needs after a cache miss.
	 */
	@Autowired
	private SuiteTicketOperation ticketOperation;

	/**
	 * Looks up the suite secret for a suite id when getToken builds its request.
	 */
	@Autowired
	private Suite suite;
	
	/**
	 * Used only by getInfoByRegisterCode, which takes the provider access token from it.
	 */
	@Autowired
	private ProviderAccessTokenService providerAccessToken;

	/**
	 * Key prefix shared by doPut, doGet and expireSuiteAccessToken, so all three address the same
	 * entry for a given suite id.
	 */
	private static final String token = WechatUtils.generateKey(Token.SUITE_ACCESSTOKEN);

	private final static Logger logger = LoggerFactory.getLogger(SuiteAccessTokenOperation.class);

	/**
	 * expirein is the expires_in value from the token response, for example 7200, and is passed
	 * unchanged to client.set.
	 */
	private void doPut(String suiteId, SuiteAccessTokenItem item, int expirein) {
		client.set(WechatUtils.getKey(token, suiteId), item, expirein);
	}

	private SuiteAccessTokenItem doGet(String suiteId) {
		SuiteAccessTokenItem item = client.get(WechatUtils.getKey(token, suiteId));
		// The ticket in this log line is read from the ticket cache on every call, hits included;
		// when it is missing, SuiteTicketOperation.get also logs its own error.
		logger.info("-------------- memcache ticket is {},suiteId:{},WechatUtils.getKey(token, suiteId) is {}", ticketOperation.get(suiteId), suiteId, WechatUtils.getKey(token, suiteId));
		if (item == null) {
			String ticket = ticketOperation.get(suiteId);
			// Without a ticket no new token can be requested, so the miss ends here with null and
			// nothing is cached.
			if (StringUtils.isEmpty(ticket)) {
				logger.error("ticket\u5237\u65b0\u5931\u8d25\uff0c\u5bfc\u81f4\u83b7\u53d6SuiteAccessToken\u5931\u8d25");
				return null;
			}
			try {
				SuiteAccessToken accessToken = null;
				// On the beta adapter production path the token comes from AdapterUtils and the
				// ticket is not sent anywhere.
				if (AdapterUtils.isBetaAdapterProduction()) {
					accessToken = AdapterUtils.getProductionSuiteAccessToken(suiteId);
				} else {
					accessToken = getToken(suiteId, ticket);
				}
				// getToken returns null when the request or the error check fails, so a failed
				// refetch leaves the cache empty and the next call tries again.
				if (accessToken == null) {
					return null;
				}
				item = new SuiteAccessTokenItem(accessToken.getToken());
				// The long expiry is narrowed to int, for example 7200 stays 7200, and becomes the
				// cache lifetime of this entry.
				doPut(suiteId, item, (int) accessToken.getExpire());
				return item;
			} catch (IOException | WxErrorException e) {
				logger.error(e.getMessage(), e);
				return null;
			}
		}
		return item;
	}

	/**
	 * A null or empty ticket returns null without touching the cache; otherwise the token is
	 * always refetched and replaces any cached entry, whether or not it had expired.
	 */
	public String get(String suiteId, String ticket) {
		if (StringUtils.isEmpty(ticket)) {
			return null;
		}
		try {
			SuiteAccessToken accessToken = getToken(suiteId, ticket);
			if (accessToken == null) {
				return null;
			}
			SuiteAccessTokenItem item = new SuiteAccessTokenItem(accessToken.getToken());
			doPut(suiteId, item, (int) accessToken.getExpire());
			return item.getAccessToken();
		} catch (IOException | WxErrorException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Cache-first read; returns null only when both the cache and the refetch in doGet come back
	 * empty.
	 */
	public String get(String suiteId) {
		SuiteAccessTokenItem item = doGet(suiteId);
		if (item == null) {
			logger.error("\u6839\u636esuiteId\uff1a{}\u83b7\u53d6SuiteAccessToken\u5931\u8d25", suiteId);
			return null;
		}
		// Logs the value under a fixed cache key on each successful call and does not change the
		// result.
		logger.info("-------------- quavovia_weixin_Suite is {}", client.get("quavovia_weixin_Suite"));
		return item.getAccessToken();
	}

	/**
	 * Value stored in the cache, Serializable because the memcached client stores the object
	 * itself; the no-argument constructor and setter allow it to be built empty and filled.
	 */
	public static class SuiteAccessTokenItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String accessToken;

		public SuiteAccessTokenItem() {
			super();
		}

		public SuiteAccessTokenItem(String accessToken) {
			super();
			this.accessToken = accessToken;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
	}

	/**
	 * Posts suite_id, suite_secret and suite_ticket as a JSON body and maps the reply through
	 * WechatUtils.checkError. Any exception in the block, including an error reported by
	 * checkError, is logged and turns into a null return instead of reaching the caller.
	 */
	private SuiteAccessToken getToken(String suiteId, String ticket) throws IOException, WxErrorException {
		SuiteAccessToken suiteToken = null;
		try {
			Map<String, String> params = Maps.newHashMap();
			String suitSecret = suite.getSuiteSecret(suiteId);
			params.put("suite_id", suiteId);
			params.put("suite_secret", suitSecret);
			params.put("suite_ticket", ticket);
			ObjectMapper mapper = JacksonBuilder.build();
			String result = WechatHttpPost.httpJsonPost(SUITE_ACCESS_TOKEN_URL, mapper.writeValueAsString(params));
			// the suite secret is kept out of the log
			Map<String, String> logParams = Maps.newHashMap(params);
			logParams.remove("suite_secret");
			logger.info("------------- weixin suite_ticket is :{},suite_id is :{} and time is :{},param is {}", ticket, suiteId, new Date(), mapper.writeValueAsString(logParams));
			// checkError throws on an error reply, which the catch below turns into a null
			// suiteToken.
			suiteToken = WechatUtils.checkError(result, SuiteAccessToken.class);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return suiteToken;
	}

	/**
	 * Parses a fixed success reply with checkError and logs the mapped object, with no cache or
	 * network access.
	 */
	public static void main(String[] args) {
		String result = "{\n" + "    \"errcode\":0 ,\n" + "    \"errmsg\":\"ok\" ,\n"
				+ "    \"suite_access_token\":\"YOUR_SUITE_ACCESS_TOKEN\",\n"
				+ "    \"expires_in\":7200\n" + "}";
		SuiteAccessToken suiteToken;
		try {
			suiteToken = WechatUtils.checkError(result, SuiteAccessToken.class);
			logger.info("{}", suiteToken);
		} catch (WxErrorException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The provider access token goes into the URL query and template_id into the body; the
	 * register_code field is read from the fastjson-parsed reply, and is null when the reply lacks
	 * it.
	 */
	public String getRegisterCode(String providerAccessToken, String templateId) throws JsonProcessingException {
		Map<String, String> params = Maps.newHashMap();
		params.put("template_id", templateId);
		ObjectMapper mapper = JacksonBuilder.build();
		String result = WechatHttpPost.httpJsonPost(GET_REGISTER_CODE_URL + providerAccessToken, mapper.writeValueAsString(params));
		logger.info(result);
		RegisterCode registerCode = JSONObject.parseObject(result, RegisterCode.class);
		return registerCode.getRegister_code();
	}
	/**
	 * Same request as the overload above, except the caller supplies the whole body map.
	 */
	public String getRegisterCode(String providerAccessToken, Map<String, String> params) throws JsonProcessingException {
		ObjectMapper mapper = JacksonBuilder.build();
		String result = WechatHttpPost.httpJsonPost(GET_REGISTER_CODE_URL + providerAccessToken, mapper.writeValueAsString(params));
		logger.info(result);
		RegisterCode registerCode = JSONObject.parseObject(result, RegisterCode.class);
		return registerCode.getRegister_code();
	}
	/**
	 * 根据 registerCode 换取授权信息
	 */
	public RegisterCodeInfoCheck getInfoByRegisterCode(String register_code) throws JsonProcessingException {
		// An IOException in this block is logged and the method returns null; a reply is parsed as
		// is, with no errcode check here.
		try {
			String accessToken = providerAccessToken.getAccessToken();
			Map<String, String> params = Maps.newHashMap();
			params.put("register_code", register_code);
			ObjectMapper mapper = JacksonBuilder.build();
			String result = WechatHttpPost.httpJsonPost(GET_REGISTER_INFO_URL + accessToken, mapper.writeValueAsString(params));
			logger.info(result);
			return JSONObject.parseObject(result, RegisterCodeInfoCheck.class);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * fastjson target for the get_register_code reply; its field names match the JSON keys so the
	 * setters are matched directly.
	 */
	private static class RegisterCode {
		private int errcode;
		private String errmsg;
		private String register_code;
		private int expires_in;

		public int getErrcode() {
			return errcode;
		}

		public void setErrcode(int errcode) {
			this.errcode = errcode;
		}

		public String getErrmsg() {
			return errmsg;
		}

		public void setErrmsg(String errmsg) {
			this.errmsg = errmsg;
		}

		public String getRegister_code() {
			return register_code;
		}

		public void setRegister_code(String register_code) {
			this.register_code = register_code;
		}

		public int getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(int expires_in) {
			this.expires_in = expires_in;
		}

		@Override
		public String toString() {
			final StringBuffer sb = new StringBuffer("RegisterCode{");
			sb.append("errcode=").append(errcode);
			sb.append(", errmsg='").append(errmsg).append('\'');
			sb.append(", register_code='").append(register_code).append('\'');
			sb.append(", expires_in=").append(expires_in);
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * After the delete, the next get(suiteId) misses and refetches using the cached suite ticket.
	 */
	public void expireSuiteAccessToken(String suiteId) {
		client.delete(WechatUtils.getKey(token, suiteId));
	}
}
