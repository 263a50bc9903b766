/*
 * Places a call through the enterprise WeChat provider dial endpoint. dial fetches the provider
 * access token, posts caller, auth_corpid and callee as one JSON object, and parses the reply into
 * ResultCode with fastjson.
 */
package cn.quavovia.wechat.callcustomer;

import cn.quavovia.wechat.corp.token.ProviderAccessTokenService;
import cn.quavovia.wechat.department.ResultCode;
import cn.quavovia.wechat.util.WechatHttpPost;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 企业微信公费电话
 */
@Component
public class CallCustomerService {
    private static final Logger logger = LoggerFactory.getLogger(CallCustomerService.class);
    private  static final String DIAL="https://qyapi.weixin.qq.com/cgi-bin/service/dial?provider_access_token=";

    @Autowired
    private ProviderAccessTokenService providerAccessToken;

    public ResultCode dial(String caller, String auth_corpid, String callee ){
        ObjectMapper mapper = new ObjectMapper();
        Map<String, String> param = Maps.newHashMap();
        //获取token
        String accessToken= null;
        // A failure to fetch the token is only logged; the request below is still sent.
        try {
            accessToken = providerAccessToken.getAccessToken();
        } catch (IOException e) {
            logger.error(e.getMessage(),e);
        }
        //请求参数填写
        param.put("caller",caller);
        param.put("auth_corpid",auth_corpid);
        param.put("callee",callee);
        ResultCode resultCode=null;
        try {
            logger.info("调用企业微信公费电话接口:{},请求参数:{}",DIAL, JSONObject.toJSONString(param));
            // Jackson builds the request body, while fastjson only renders the logged copy and
            // parses the reply.
            String result = WechatHttpPost.httpJsonPost(DIAL+accessToken,mapper.writeValueAsString(param));
            logger.info(result);
            resultCode = JSONObject.parseObject( result,ResultCode.class);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
        // Null when the post or the parse throws; error replies from the API still come back as a
        // parsed ResultCode.
        return resultCode;
    }
}
