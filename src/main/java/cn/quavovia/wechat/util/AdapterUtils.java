/*
 * Fetches provider, suite, agent and service-number access tokens from a remote adapter endpoint
 * rather than from the platform directly. isBetaAdapterProduction tells callers when to use this
 * path. Each public method calls httpGet with its own path and parameter mix, reads one field from
 * the JSON reply and returns it, or logs any exception and returns null. Spring injects the Suite
 * into a static field through setSuite, so every static method needs that bean to exist first.
 */
package cn.quavovia.wechat.util;

import cn.quavovia.wechat.codec.SHA1;
import cn.quavovia.wechat.common.result.AccessTokenResult;
import cn.quavovia.wechat.protocol.SuiteAccessToken;
import cn.quavovia.wechat.suite.Suite;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.teams.core.BaseContext;
import com.zalmevel.teams.core.RunMode;
import com.zalmevel.teams.utils.HttpUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AdapterUtils {

    private static final String PRODUCTION_SUITE_ID_1 = "YOUR_PRODUCTION_SUITE_ID";
    private static final String OPEN_WECHAT_EBRIDGE_ADAPTER_URL = "https://weapp.vendor.example/papi/app/eb/openwechat/remote/ebridge/adapter";
    /**
     * Fixed lifetime of 300 seconds given to every suite token obtained here.
     */
    public static final int EXPIRE_TIME_SECONDS = 60 * 5;

    private static Logger logger = LoggerFactory.getLogger(AdapterUtils.class);

    private static Suite suite;

    @Autowired
    public void setSuite(Suite suite) {
        AdapterUtils.suite = suite;
    }

    /**
     * beta 环境且配置的是生产环境套件时返回true，此时通过适配器接口拉取生产环境access token
     */
    public static boolean isBetaAdapterProduction() {
        // Both conditions must hold: beta run mode, and the suite's suiteId1 equal to the
        // production id; calling equals on the constant keeps a null suiteId1 returning false.
        if (BaseContext.getRunMode() == RunMode.beta) {
            if (PRODUCTION_SUITE_ID_1.equals(suite.getSuiteId1())) {
                return true;
            }
        }
        return false;
    }

    public static String getProductionProviderAccessToken() {
        try {
            // Sends only corpId, taken from the injected suite.
            JSONObject jsonObject = httpGet("/getProviderAccessToken", suite.getCorpid(), null, null);
            return jsonObject.getString("provider_access_token");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    public static SuiteAccessToken getProductionSuiteAccessToken(String suiteId) {
        try {
            JSONObject jsonObject = httpGet("/getSuiteAccessToken", null, null, suiteId);
            String token = jsonObject.getString("suite_access_token");
            SuiteAccessToken suiteAccessToken = new SuiteAccessToken();
            suiteAccessToken.setToken(token);
            // The reply's own expiry, if it has one, is not read; the token is marked valid for
            // five minutes.
            suiteAccessToken.setExpire(EXPIRE_TIME_SECONDS);
            return suiteAccessToken;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    public static AccessTokenResult getProductionAccessToken(String authCorpId, String suiteId) {
        try {
            // Sends both authCorpId and suiteId; either is dropped from the query when blank.
            JSONObject jsonObject = httpGet("/getAgentAccessToken", null, authCorpId, suiteId);
            String token = jsonObject.getString("access_token");
            AccessTokenResult accessTokenResult = new AccessTokenResult();
            accessTokenResult.setAccessToken(token);
            return accessTokenResult;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    public static String getProductionServiceNumberAccessToken() {
        try {
            JSONObject jsonObject = httpGet("/getServiceNumberAccessToken", null, null, null);
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds a signed GET: the nonce is the current time in milliseconds and the signature comes
     * from SHA1.gen over the suite token, AES key and that nonce, so each call carries a new pair.
     */
    private static JSONObject httpGet(final String uri, final String corpId, final String authCorpId, final String suiteId) throws NoSuchAlgorithmException {
        Map<String, String> params = new HashMap<>();
        String nonce = String.valueOf(System.currentTimeMillis());
        String signature = SHA1.gen(suite.getToken(), suite.getAesKey(), nonce);
        params.put("nonce", nonce);
        params.put("signature", signature);
        // Null or blank ids are left out of the query rather than sent empty; for example,
        // getProductionServiceNumberAccessToken sends only nonce and signature.
        if (StringUtils.isNotBlank(corpId)) {
            params.put("corpId", corpId);
        }
        if (StringUtils.isNotBlank(authCorpId)) {
            params.put("authCorpId", authCorpId);
        }
        if (StringUtils.isNotBlank(suiteId)) {
            params.put("suiteId", suiteId);
        }

        // Failures here propagate to the public caller, which logs them and returns null.
        String responseContent = HttpUtils.httpGet(OPEN_WECHAT_EBRIDGE_ADAPTER_URL + uri, params);
        return JSONObject.parseObject(responseContent);
    }

}
