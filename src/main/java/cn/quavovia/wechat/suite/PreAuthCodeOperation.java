/*
 * Obtains pre-authorization codes for a suite from the WeChat Work service API and keeps them in
 * memcached, one entry per suite id. get(suiteId) reads the cache first; on a miss it takes a
 * suite access token from SuiteAccessTokenOperation, requests a code through getCode and stores
 * it. get(suiteId, accessToken) skips the cache read and always requests and stores a fresh code.
 * Both paths use the response's expires_in as the cache expiry, and both log failures and return
 * null rather than throwing.
 */
package cn.quavovia.wechat.suite;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.protocol.PreAuthCode;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.WechatUtils;
import cn.quavovia.wechat.util.json.JacksonBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.teams.cache.memcached.TeamsMemcacheClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 预授权码类
 */
@Component
public class PreAuthCodeOperation {
    private static final Logger logger = LoggerFactory.getLogger(PreAuthCodeOperation.class);

    public static final String PRE_AUTH_CODE_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_pre_auth_code?suite_access_token=";


    @Autowired
    private TeamsMemcacheClient<PreAuthCodeItem> client;
    @Autowired
    private SuiteAccessTokenOperation accessTokenOperation;

    @Autowired
    private Suite suite;

    /**
     * Prefix shared by this class's cache keys; doPut and doGet combine it with the suite id so
     * that each suite has its own entry.
     */
    private final static String token = WechatUtils.generateKey(Token.SUITE_PREAUTHCODE);


    private void doPut(String suiteId, PreAuthCodeItem item, int expirein) {
        this.client.set(WechatUtils.getKey(token, suiteId), item, expirein);
    }

    private PreAuthCodeItem doGet(String suiteId) {
        PreAuthCodeItem item = this.client.get(WechatUtils.getKey(token, suiteId));

        // Cache miss: a new code needs a suite access token, and without one no request is
        // possible, so null is returned.
        if (item == null) {
            String accessToken = accessTokenOperation.get(suiteId);
            if (StringUtils.isEmpty(accessToken)) {
                return null;
            }

            try {
                PreAuthCode code = getCode(suiteId, accessToken);
                item = new PreAuthCodeItem(code.getPre_auth_code());
                // The response's expires_in is narrowed to int and passed as the expiry of the
                // cached entry.
                doPut(suiteId, item, (int) code.getExpires_in());
                return item;
            } catch (IOException | WxErrorException e) {
                logger.error(e.getMessage(), e);
            }
            return null;
        }
        return item;
    }

    /**
     * Unlike get(suiteId), this ignores any cached code and overwrites the entry with the newly
     * fetched one; an empty token returns null without a request.
     */
    @SuppressWarnings("Duplicates")
    public String get(String suiteId, String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            return null;
        }
        try {
            PreAuthCode code = getCode(suiteId, accessToken);
            PreAuthCodeItem item = new PreAuthCodeItem(code.getPre_auth_code());
            doPut(suiteId, item, (int) code.getExpires_in());
            return item.getPreAuthCode();
        } catch (IOException | WxErrorException e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }


    public String get(String suiteId) {
        PreAuthCodeItem item = doGet(suiteId);
        if (item == null) {
            return null;
        }
        return item.getPreAuthCode();
    }

    /**
     * Serializable wrapper around the code string, stored as the memcached value.
     */
    public static class PreAuthCodeItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public PreAuthCodeItem() {
        }

        public PreAuthCodeItem(String preAuthCode) {
            this.preAuthCode = preAuthCode;
        }

        private String preAuthCode;

        public String getPreAuthCode() {
            return preAuthCode;
        }

        public void setPreAuthCode(String preAuthCode) {
            this.preAuthCode = preAuthCode;
        }
    }

    @SuppressWarnings("Duplicates")
    private PreAuthCode getCode(String suiteId, String accessToken) throws IOException, WxErrorException {
        Map<String, Object> params = Maps.newHashMap();
        params.put("suite_id", suiteId);
        // The appid value comes from the injected Suite bean, so the code covers whatever app ids
        // that bean reports.
        params.put("appid", suite.getAppIds());
        ObjectMapper mapper = JacksonBuilder.build();
        String result = WechatHttpPost.httpJsonPost(PRE_AUTH_CODE_URL + accessToken, mapper.writeValueAsString(params));
        // Both callers catch the declared IOException and WxErrorException, log them and return
        // null.
        return WechatUtils.checkError(result, PreAuthCode.class);
    }
}
