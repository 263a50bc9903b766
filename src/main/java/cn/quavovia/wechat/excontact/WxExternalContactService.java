/*
 * Declares the operations for the enterprise WeChat external-contact API: listing employees with
 * contact enabled, paging one employee's contacts, fetching one contact, converting old contact
 * IDs and reporting that the conversion is done.
 */
package cn.quavovia.wechat.excontact;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface WxExternalContactService {
  JSONObject findFollowUsers(String tenantKey, String accessToken);

  JSONObject findExContactList(String tenantKey, String userId, String cursor, String accessToken);

  JSONObject findExternalContact(String tenantKey, String accessToken, String followOpenId, String externalId);

  Map<String, JsonObject> externalContactIdConvert(String tenantKey, String accessToken, List<String> externalIds);

  JSONObject finishExternalUserIdMigration(String tenantKey, String accessToken, String corpId);
}
