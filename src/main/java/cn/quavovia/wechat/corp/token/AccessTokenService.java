package cn.quavovia.wechat.corp.token;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Fetches and caches credentials and tickets; implementations may return null when no value could
 * be obtained.
 */
public interface AccessTokenService {
	/**
	 * 
	 * @Title 获取授权方的接口调用凭据（令牌）
	 * @param suiteId
	 * @param corpId
	 * @param permanentCode
	 * @param suiteAccessToken
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public String getAccessToken(String suiteId, String corpId, String permanentCode, String suiteAccessToken) throws JsonParseException, JsonMappingException, IOException;
	/**
	 * Fetches a JS-SDK ticket using an authorised corp's access token.
	 */
	public String getJsapiTickect(String accessToken) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * Like getJsapiTickect, but the ticket is cached per corp and agent pair.
	 */
	public String getJsapiTickectNew(String accessToken, String corpId, String agentId) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * Fetches the agent_config ticket, cached per corp and agent pair under a separate key.
	 */
	public String getAppJsapiTickectNew(String accessToken, String corpId, String agentId) throws JsonParseException, JsonMappingException, IOException;
	

	/**
	 * Fetches the card ticket for the JS-SDK using a corp access token.
	 */
	public String getJsWxcardTickect(String accessToken) throws JsonParseException, JsonMappingException, IOException;
	
	
	/**
	 * Fetches the card api ticket using an access token.
	 */
	public String getWxCardApiTickect(String accessToken) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * Like getWxCardApiTickect, but cached per appId.
	 */
	public String getWxCardApiTickectNew(String accessToken,String appId) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * Fetches a jsapi ticket using an access token.
	 */
	public String getWxJsapiTickect(String accessToken) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * Like getWxJsapiTickect, but cached per appId.
	 */
	public String getWxJsapiTickectNew(String accessToken,String appId) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * 
	 * @Title 根据套件凭证获取jsapi ticket
	 * @param suiteAccessToken
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public String getJsapiTickectBySuiteAccessToken(String suiteAccessToken) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * @Title 根据套件凭证获取jsapi ticket
	 * @Description 用来返回agent_config类型 Ticket
	 * @param suiteAccessToken
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public String getJsapiTickectBySuiteAccessToken4AgentConfig(String suiteAccessToken) throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * 获取当前缓存超时时间
	 * @param accessToken
	 * @return
	 */
	public Long getTimeout(String accessToken);
	
	/**
	 * Drops the cached corp token for this exact argument combination so the next call fetches
	 * again.
	 */
	public void expireAccessToken(String suiteId, String corpId, String permanentCode, String suiteAccessToken);
}
