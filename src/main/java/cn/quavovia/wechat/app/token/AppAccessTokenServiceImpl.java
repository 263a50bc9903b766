/*
 * Caches one official-account access token in memcache under a fixed key and keeps, in a static
 * field, the time this process last fetched it. getAccessToken returns the cached token while it
 * is non-empty and that fetch is under an hour old. Otherwise it calls httpGetAppAccessToken,
 * which requests a new token, stores it and resets the fetch time.
 */
package cn.quavovia.wechat.app.token;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.teams.cache.MemcacheClient;
import com.zalmevel.teams.client.Client;
import com.zalmevel.teams.utils.HttpUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
    public class AppAccessTokenServiceImpl implements AppAccessTokenService {


    @Autowired
    private MemcacheClient<String> mulitSubmitcache;



        private static final Logger logger = LoggerFactory.getLogger(AppAccessTokenServiceImpl.class);

        private static final String url="https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=";

        private static final String APP_APPID="YOUR_APP_ID";
        private static final String APP_SECRET="YOUR_APP_SECRET";
        private static final String WECHAT_APP_ACCESSTOKEN="wechat_app_accesstoken";
        /**
         * Static, so it is shared by all instances in the JVM; it starts null, so the first call
         * in each process refetches even when memcache already holds a token.
         */
        private static Date appTime=null;


        private String  httpGetAppAccessToken(){

            Map<String, String> params = Maps.newHashMap();
            String result=  HttpUtils.httpGet(url+APP_APPID+"&secret="+APP_SECRET,params);
            logger.info("fwh httpGetAccessToken result :"+result);
            AppAccessToken token=new AppAccessToken();
            ObjectMapper mapper = new ObjectMapper();
            try {
                token=mapper.readValue(result,AppAccessToken.class);
                //保存accessToken
                String accessToken=token.getAccess_token();
                // add is used when the key is absent and set when it is present, so the new token
                // is stored either way.
                if(mulitSubmitcache.get(WECHAT_APP_ACCESSTOKEN)==null){
                    mulitSubmitcache.add(WECHAT_APP_ACCESSTOKEN, accessToken);
                }else {
                    mulitSubmitcache.set(WECHAT_APP_ACCESSTOKEN, accessToken);
                }
                appTime=new Date();
                logger.info("token httpGetAccessToken getTime :"+appTime);
                return accessToken;
            } catch (IOException e) {
                logger.error("token httpGetAccessToken error :"+e.getMessage(),e);
            }
            return null;
        }



        @Override
        public String getAccessToken(Client client) {
            try {

                Date currentTime = new Date();
                String accessToken=mulitSubmitcache.get(WECHAT_APP_ACCESSTOKEN);
                logger.info("accessToken cached={}",accessToken!=null);
                // Example: a token fetched 3,599,999 ms ago is reused; at 3,600,000 ms
                // (1000*60*60), or when appTime is null or the token is empty, a new one is
                // fetched.
                if(appTime!=null &&(currentTime.getTime() - appTime.getTime())<1000*60*60&& accessToken!=null &&!"".equals(accessToken)){
                    return accessToken;
                }else {
                    accessToken=this.httpGetAppAccessToken();
                    return accessToken;
                }

            } catch (Exception e) {
                // Any failure, including a cache error, is logged and yields an empty string rather
                // than null.
                logger.error(e.getMessage(), e);
                return "";
            }
        }
}
