/*
 * Calls the enterprise WeChat external-contact endpoints over HTTP through OkHttpUtils. Each
 * method appends the caller's access token to a fixed URL and parses the raw reply with fastjson.
 * The class keeps no per-call state, so requests are independent and need no call order. Failures
 * come back as return values rather than exceptions: the lookup methods return null, the ID
 * conversion returns a map of per-ID error objects or an empty map, and the migration notice
 * returns a built error object.
 */
package cn.quavovia.wechat.excontact;

import cn.quavovia.wechat.corp.token.ProviderAccessTokenService;
import cn.quavovia.wechat.util.OkHttpUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.zalmevel.common.i18n.label.SystemEnv;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class WxExternalContactServiceImpl implements WxExternalContactService {
  private static final Logger logger = LoggerFactory.getLogger(WxExternalContactServiceImpl.class);
  // 第三方token获取service
  @Autowired
  private ProviderAccessTokenService providerAccessTokenService;
  // 获取配置了客户联系功能的员工列表
  private static final String FOLLOW_USER_LIST = "https://qyapi.weixin.qq.com/cgi-bin/externalcontact/get_follow_user_list?access_token=";
  // 获取外部联系人列表
  private static final String EXTERNAL_CONTACT_LIST = "https://qyapi.weixin.qq.com/cgi-bin/externalcontact/list?access_token=";
  // 获取外部联系人详情
  private static final String EXTERNAL_CONTACT_SINGEL_DETAIL = "https://qyapi.weixin.qq.com/cgi-bin/externalcontact/get?access_token=";
  // 获取外部联系人详情（按成员）
  private static final String EXTERNAL_CONTACT_DETAILS = "https://qyapi.weixin.qq.com/cgi-bin/externalcontact/batch/get_by_user?access_token=";
  // 客户联系ID转化
  private static final String EXTERNAL_GET_NEW_EXTERNAL_USERID = "https://qyapi.weixin.qq.com/cgi-bin/externalcontact/get_new_external_userid?access_token=";
  // 客户联系ID转化完成通知
  private static final String FINISH_EXTERNAL_USERID_MIGRATION = "https://qyapi.weixin.qq.com/cgi-bin/service/externalcontact/finish_external_userid_migration?provider_access_token=";

  /**
   * Sends a GET carrying only the token and returns the parsed reply as is, including any errcode
   * the API sets. Any exception from the request or the parse yields null, so callers must
   * null-check.
   */
  @Override
  public JSONObject findFollowUsers(String tenantKey, String accessToken) {
    try {
      logger.info("########## findFollowUsers req [tenantKey]{}", tenantKey);
      String res = OkHttpUtils.get(FOLLOW_USER_LIST + accessToken);
      logger.info("########## findFollowUsers res [res]{}", res);
      return JSONObject.parseObject(res);
    } catch (Exception e) {
      logger.error("######### findFollowUsers error..[tenantKey]{}", tenantKey, e);
      return null;
    }
  }

  /**
   * Posts to the batch get_by_user endpoint, not the plain list one, so each page carries contact
   * details for the given member.
   */
  @Override
  public JSONObject findExContactList(String tenantKey, String openUserId, String cursor, String accessToken) {
    try {
      logger.info("########## findExContactList [tenantKey]{} [openUserId]{} [cursor]{}", tenantKey, openUserId, cursor);
      JSONObject req = new JSONObject();
      req.put("userid", openUserId);
      // A null or empty cursor is left out of the body entirely rather than sent as an empty
      // string.
      if (!StringUtils.isEmpty(cursor)) {
        req.put("cursor", cursor);
      }
      // Page size is fixed at 100, and callers cannot change it.
      req.put("limit", 100);
      String res = OkHttpUtils.jsonPost(EXTERNAL_CONTACT_DETAILS + accessToken, req.toJSONString());
      logger.info("######### findExContactList...[tenantKey]{} [openUserId]{} [cursor]{} [res]{}", tenantKey, openUserId, cursor, res);
      return JSONObject.parseObject(res);
    } catch (Exception e) {
      logger.error("######### findExContactList error..[tenantKey]{} [openUserId]{} [cursor]{}", tenantKey, openUserId, cursor, e);
      return null;
    }
  }

  /**
   * followOpenId appears only in the logs. The request carries just the token and external_userid,
   * and the ID is appended to the query directly.
   */
  @Override
  public JSONObject findExternalContact(String tenantKey, String accessToken, String followOpenId, String externalId) {
    try {
      logger.info("########## findExternalContact req [tenantKey]{} [followOpenId]{} [externalId]{}", tenantKey, followOpenId, externalId);
      String res = OkHttpUtils.get(EXTERNAL_CONTACT_SINGEL_DETAIL + accessToken + "&external_userid=" + externalId);
      logger.info("########## findExternalContact res [res]{}", res);
      return JSONObject.parseObject(res);
    } catch (Exception e) {
      logger.info("########## findExternalContact error... [tenantKey]{} [followOpenId]{} [externalId]{}", tenantKey, followOpenId, externalId, e);
      return null;
    }
  }

  /**
   * Builds one entry per requested ID. Example: for ids [a, b, c], a successful reply with items
   * for a and b gives a and b errcode "0" with their new IDs, and c errcode "404" with a localized
   * message. On an API error, every ID gets the returned errcode and errmsg. Any exception leaves
   * the map empty, such as a null list (which fails in the first log line) or a reply without
   * errcode (whose unboxing in the == 0 check fails).
   */
  @Override
  public Map<String, JsonObject> externalContactIdConvert(String tenantKey, String accessToken, List<String> externalIds) {
    Map<String, JsonObject> result = new HashMap<>();
    try {
      logger.info("########## externalContactIdConvert req [tenantKey]{}, ids: {} ", tenantKey, externalIds.toString());
      JSONObject params = new JSONObject();
      params.put("external_userid_list", externalIds);
      String res = OkHttpUtils.jsonPost(EXTERNAL_GET_NEW_EXTERNAL_USERID + accessToken, params.toString());
      logger.info("########## externalContactIdConvert res [res]{}", res);
      JSONObject obj = JSONObject.parseObject(res);
      // Collectors.toMap throws on a repeated external_userid in items. In that case result is
      // never reassigned and stays the empty map from the start.
      if (obj.getInteger("errcode") == 0) {
        JSONArray items = obj.getJSONArray("items");
        // 转化成 key 外部联系人ID，value json对象，errcode 为 0 代表正常返回，new_external_userid 为新的外部联系人ID
        result = items.stream().map(json -> (JSONObject) json).collect(Collectors.toMap(ex -> ex.getString("external_userid"), ex -> {
          JsonObject returnObj = new JsonObject();
          // errcode is stored as a string here, while the error branch below stores the API's
          // errcode as a number.
          returnObj.addProperty("errcode", "0");
          returnObj.addProperty("new_external_userid", ex.getString("new_external_userid"));
          return returnObj;
        }));
        // The lambda needs an effectively final reference, so the collected map is aliased before
        // the missing IDs are added to it.
        Map<String, JsonObject> finalResult1 = result;
        // 接口未返回的外部联系人ID标记为 404
        externalIds.forEach(external -> {
          if (!finalResult1.containsKey(external)) {
            JsonObject returnObj = new JsonObject();
            returnObj.addProperty("errcode", "404");
            returnObj.addProperty("errmsg", SystemEnv.getHtmlLabelName4Ebridge(216687L, "企业微信接口没有返回数据"));
            finalResult1.put(external, returnObj);
          }
        });
      } else {
        Integer errcode = obj.getInteger("errcode");
        String errmsg = obj.getString("errmsg");
        logger.error("########## externalContactIdConvert [tenantKey]:{} , errorcode:{}, errormsg:{}", tenantKey, errcode, errmsg);
        Map<String, JsonObject> finalResult = new HashMap<>();
        Optional.ofNullable(externalIds).orElse(Lists.newArrayList()).forEach(external -> {
          JsonObject returnObj = new JsonObject();
          returnObj.addProperty("errcode", errcode);
          returnObj.addProperty("errmsg", errmsg);
          finalResult.put(external, returnObj);
        });
        result = finalResult;
      }

    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    return result;
  }

  /**
   * Uses a provider-level token in the query rather than a corp token. Unlike the other methods,
   * an exception returns a JSON object with errcode "-1" and the exception message instead of
   * null.
   */
  @Override
  public JSONObject finishExternalUserIdMigration(String tenantKey, String accessToken, String corpId) {
    try {
      logger.info("########## finishExternalUserIdMigration req [tenantKey]{}, corpId: {} ", tenantKey, corpId);
      JSONObject params = new JSONObject();
      params.put("corpid", corpId);
      String res = OkHttpUtils.jsonPost(FINISH_EXTERNAL_USERID_MIGRATION + accessToken, params.toString());
      logger.info("########## finishExternalUserIdMigration res [res]{}", res);
      return JSONObject.parseObject(res);
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      JSONObject params = new JSONObject();
      params.put("errcode", "-1");
      params.put("errmsg", e.getMessage());
      return params;
    }
  }

  /**
   * Runs the same items-to-map conversion on an inline reply with two entries and logs each
   * old-to-new pair, mapping plain strings instead of JSON objects.
   */
  public static void main(String[] args) {
    Map<String, String> result = new HashMap<>();
    String jsonStr = "{\"errcode\":0,\"errmsg\":\"ok\",\"items\":[{\"external_userid\":\"xxxxx\",\"new_external_userid\":\"AAAA\"}," + "{\"external_userid\":\"yyyyy\",\"new_external_userid\":\"BBBB\"}]}";
    JSONObject obj = JSONObject.parseObject(jsonStr);
    if (obj.getInteger("errcode") == 0) {
      JSONArray items = obj.getJSONArray("items");
      // 转化成 key 外部联系人ID，value 新的外部联系人ID
      result = items.stream().map(json -> (JSONObject) json).collect(Collectors.toMap(ex -> ex.getString("external_userid"), ex -> ex.getString("new_external_userid")));
    }
    result.entrySet().stream().forEach(entry -> {
      logger.info("{} - {}", entry.getKey(), entry.getValue());
    });
  }

}
