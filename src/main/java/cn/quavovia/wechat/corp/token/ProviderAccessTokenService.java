package cn.quavovia.wechat.corp.token;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.zalmevel.common.base.entity.result.WeaResult;

import java.io.IOException;
import java.util.Map;

/**
 * Obtains service provider credentials and registration codes.
 */
public interface ProviderAccessTokenService {
	/**
	 * 
	 * @Title 获取服务商的access_token
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public String getAccessToken() throws JsonParseException, JsonMappingException, IOException;
	
	/**
	 * 
	 * @Title 根据corpId，provider_secret获取服务商的access_token
	 * @param tenantKey
	 * @param corpId
	 * @param provider_secret
	 * @return
	 * @throws Exception
	 */
	public WeaResult<String> getProviderTokenByCorpId2Secret(String tenantKey, String corpId, String provider_secret) throws Exception;
	
	/**
	 * Drops the cached provider token for the configured suite corp.
	 */
	public void expireAccessToken();
	
	/**
	 * Returns null when the request fails with an IOException.
	 */
	public String getRegisterCode(String providerAccessToken, Map<String, String> params);
}
