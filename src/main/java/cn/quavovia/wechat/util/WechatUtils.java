/*
 * Gathers static helpers: Quartz job and repeating-trigger builders, a reply checker that rejects
 * a nonzero errcode before binding the body, an OAuth authorize-link builder whose redirect
 * carries tenant and suite details, and cache key builders. The key builders only join a fixed
 * prefix with their arguments, so two callers share an entry exactly when they pass the same
 * values.
 */
package cn.quavovia.wechat.util;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.common.result.WxError;
import cn.quavovia.wechat.suite.Token;
import cn.quavovia.wechat.util.json.JacksonBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

public class WechatUtils {

    /**
     * Public and not final, so any class can change this message for every later reader.
     */
    public static String wehcatUsername_chat = "用户名含有特殊表情请修正";

    /**
     * The map's entries go into the JobDataMap the job receives when it runs; identity names the
     * job in the default group.
     */
    public static JobDetail getJobDetail(Map<String, ?> map, final String identity,
                                         final Class<? extends Job> clazz) {

        JobDataMap data = new JobDataMap(map);

        return JobBuilder.newJob(clazz).withIdentity(identity).usingJobData(data).build();

    }

    /**
     * Fires every period seconds with no end, first at initialDelay seconds from now; for example,
     * period 60 and initialDelay 10 fire ten seconds after the call, then each minute.
     */
    public static Trigger getTrigger(int period, final String identity, int initialDelay) {

        return TriggerBuilder.newTrigger().withSchedule(SimpleScheduleBuilder.repeatSecondlyForever(period)) // 每隔period秒执行一次
                .withIdentity(identity).startAt(new DateTime().plusSeconds(initialDelay).toDate()).build();

    }

    /**
     * Parses the body twice: first as a generic error to check errcode, then as the requested
     * type. No reply at all, as from a request that failed, is a reply that cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T checkError(final String response, Class<T> clazz) throws WxErrorException {
        ObjectMapper mapper = JacksonBuilder.build();
        try {
            if (response == null) {
                throw new IOException("no reply");
            }
            WxError wxError = mapper.readValue(response, WxError.class);
            // Any nonzero errcode throws before the body is bound to clazz, so a value is returned
            // only after errcode 0.
            if (wxError.getErrcode() != 0) {
                // Only code 48004 uses the two-argument constructor with true; every other nonzero
                // code raises the plain form.
                if (wxError.getErrcode() == 48004) {
                    throw new WxErrorException(wxError, true);
                }
                throw new WxErrorException(wxError);
            }
            // When the caller asked for WxError itself, the first parse is returned instead of
            // parsing again.
            if (clazz.isInstance(wxError)) {
                return (T) wxError;
            }
            return mapper.readValue(response, clazz);
        } catch (IOException e) {
            throw new WxErrorException(e);
        }
    }

    public static String getEncodedUrl(String url, int agentId, String tenantKey, String corpid, String suiteId) {
        try {
            if (url.contains("?")) {
                return URLEncoder.encode(String.format("%s&agentId=%s&tenantKey=%s&corpId=%s&suiteId=%s", url, agentId, tenantKey, corpid, suiteId), "utf-8");
            }
            return URLEncoder.encode(String.format("%s?agentId=%s&tenantKey=%s&corpId=%s&suiteId=%s", url, agentId, tenantKey, corpid, suiteId), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Each of the three listed constants returns its own getKey value; any other Token gives null.
     */
    public static String generateKey(Token token) {
        switch (token) {
            case SUITE_ACCESSTOKEN:
                return Token.SUITE_ACCESSTOKEN.getKey();
            case SUITE_PREAUTHCODE:
                return Token.SUITE_PREAUTHCODE.getKey();
            case SUITE_TIKCET:
                return Token.SUITE_TIKCET.getKey();
            default:
                return null;
        }
    }

    /**
     * 获取type为view的底部按钮uri的完整url
     */
    public static String getButtonUrl(String host, String corpid, int agentid, String tenantKey, String suiteId, String uri) {
        // The redirect target is host plus uri with the suite details added and encoded, and state
        // is a new random UUID on each call.
        return String.format("https://open.weixin.qq.com/connect/oauth2/authorize?" +
                        "appid=%s&redirect_uri=%s&response_type=code&scope=snsapi_base&state=%s#wechat_redirect",
                corpid, getEncodedUrl(host + uri, agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString());
    }



    public static String generateSuiteKey(String suiteKey) {
        return "QUAVOVIA_WEIXIN_SUITE" + suiteKey;
    }

    public static String getKey(String token, String suiteId) {
        return token + "_" + suiteId;
    }

    public static String getPermanentCodeByCatch(String tenantKey,String corpId,String suiteId){
        return "permanentCode_" + tenantKey+"_"+corpId+"_"+suiteId;
    }

    /**
     * Uses the same permanentCode_ prefix as getPermanentCodeByCatch, so the two key spaces differ
     * only in what follows it.
     */
    public static String getCorpAccessTokenByCatch(String suitAccessToken){
        return "permanentCode_" + suitAccessToken;
    }

    public static String getQyEmployeeByCatch(String userId, String tenantKey) {
        return "QyLoginUser_" + userId + tenantKey;
    }

    public static String getEt2WechatSynCatch(String corpId) {
        return "quavovia2wechat_synchonized_auth" + corpId;
    }

    /**
     * The two sync-content keys differ only by the trailing 2 in the prefix, which keeps the two
     * directions apart.
     */
    public static String getSysnEt2WechatContentCatch(String tenantKey) {
        return "mulitSubmitcache-sysn-content2" + tenantKey;
    }

    public static String getSysnWechat2EtContentCatch(String tenantKey) {
        return "mulitSubmitcache-sysn-content" + tenantKey;
    }

    public static String distinctButtonClick(String tenantKey) {
        return "mulitSubmitcache-sysn-ready-" + tenantKey;
    }

    public static String distinctWechatPush(String corpId) {
        return "sysn_" + corpId;
    }

    public static String creatAuthCatch(String corpId) {
        return "wechat_creatAuth_" + corpId;
    }

    public static String wechatCallBackTimeStamp(String corpId,String timeStamp) {
        return "callBackTimeStamp_" + corpId+"_"+timeStamp;
    }

    public static String loginTypeIswechat(String sessionId) {
        return "login_type_iswechat" + sessionId;
    }

    public static boolean hasEmoji(String content) {
        // Matches code points U+1F000 to U+1F7FF, written as surrogate pairs, and U+2600 to
        // U+27FF; one match anywhere is enough.
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return true;
        }

        return false;
    }

}
