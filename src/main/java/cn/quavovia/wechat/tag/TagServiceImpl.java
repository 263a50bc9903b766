/*
 * Implements tag management by calling the enterprise WeChat tag endpoints, with the access token
 * appended to each URL's query string. Writes (create, update, add and remove members) build a
 * small parameter map and send it as a JSON body through executePost; delete goes through
 * executeGet with the tag id in the query. Both helpers and both list calls pass the raw reply to
 * WechatUtils.checkError, which turns an error reply into WxErrorException. Each public method
 * does nothing, or returns an empty list, when the token is null or blank. tagGetUsers resolves
 * each member through UserService, so it makes one extra call per user.
 */
package cn.quavovia.wechat.tag;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.common.result.TagListCode;
import cn.quavovia.wechat.common.result.TagResultCode;
import cn.quavovia.wechat.common.result.TagUserCode;
import cn.quavovia.wechat.common.result.WxError;
import cn.quavovia.wechat.user.UserService;
import cn.quavovia.wechat.user.WxUser;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.WechatUtils;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.teams.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name wxtag, so any injection by name must use that string.
 */
@Component("wxtag")
public class TagServiceImpl implements TagService {

    @Autowired
    private UserService userService;

    private static final Logger logger = LoggerFactory.getLogger(TagServiceImpl.class);

    /**
     * Each endpoint ends with access_token=, so the token is concatenated straight onto the
     * constant and any further query parameter, such as tagid, is appended after it with an
     * ampersand.
     */
    private static final String CREATE_URL = "https://qyapi.weixin.qq.com/cgi-bin/tag/create?access_token=";
    private static final String UPDATE_URL = "https://qyapi.weixin.qq.com/cgi-bin/tag/update?access_token=";
    private static final String DELETE_URL = "https://qyapi.weixin.qq.com/cgi-bin/tag/delete?access_token=";
    private static final String LIST_URL = "https://qyapi.weixin.qq.com/cgi-bin/tag/list?access_token=";
    private static final String GET_USER_URL = "https://qyapi.weixin.qq.com/cgi-bin/tag/get?access_token=";
    private static final String ADD_TAG_USERS_URL = "https://qyapi.weixin.qq.com/cgi-bin/tag/addtagusers?access_token=";
    private static final String DELETE_TAG_USERS_URL = "https://qyapi.weixin.qq.com/cgi-bin/tag/deltagusers?access_token=";

    @Override
    public void tagCreate(WxTag tag, String accessToken) throws WxErrorException {

        // A null tag or a blank token makes the call a silent no-op: no request is sent and no
        // exception is thrown.
        if (tag != null && accessToken != null && !"".equals(accessToken.trim())) {
            Map<String, Object> params = Maps.newHashMap();
            // Only the name is sent on create; a tag id set on the WxTag is not included in the
            // body.
            params.put("tagname", tag.getTagname());
            executePost(CREATE_URL + accessToken, params);
        }
    }

    @Override
    public void tagUpdate(WxTag tag, String accessToken) throws WxErrorException {

        if (tag != null && accessToken != null && !"".equals(accessToken.trim())) {
            Map<String, Object> params = Maps.newHashMap();
            params.put("tagname", tag.getTagname());
            // Update sends both fields: the id selects the tag and the name is the new value.
            params.put("tagid", tag.getTagid());
            executePost(UPDATE_URL + accessToken, params);
        }
    }

    @Override
    public void tagDelete(String tagId, String accessToken) throws WxErrorException {

        // tagId is checked for null but not for blank before it is placed in the query string.
        if (tagId != null && accessToken != null && !"".equals(accessToken.trim())) {
            // The parameter map stays empty because the tag id travels in the URL instead.
            Map<String, String> params = Maps.newHashMap();
            executeGet(DELETE_URL + accessToken + "&tagid=" + tagId, params);
        }
    }

    @Override
    public List<WxTag> tagGet(String accessToken) throws WxErrorException {
        // Returns an empty list, never null, on a blank token. An error reply or one that cannot
        // be read is thrown; a reply without a tag list gives the empty list.
        List<WxTag> tags = new ArrayList<WxTag>();
        if (accessToken != null && !"".equals(accessToken.trim())) {
            Map<String, String> params = Maps.newHashMap();
            String result = HttpUtils.httpGet(LIST_URL + accessToken, params);
            logger.info(result);
            WechatUtils.checkError(result, WxError.class);
           ObjectMapper mapper = new ObjectMapper();
            try{
                TagListCode tagListCode = mapper.readValue(result, TagListCode.class);
                tags.addAll(tagListCode.getTaglist());
            }catch (Exception e){
                // Parse failures are only logged. Because addAll is the last step in the try
                // block, the caller receives an empty list in that case.
                logger.error(e.getMessage(),e);
            }
        }

        return tags;

    }

    @Override
    public List<WxUser> tagGetUsers(String tagId, String accessToken) throws WxErrorException {
        List<WxUser> users = new ArrayList<WxUser>();
        // Only the token is checked here; tagId is not tested before it goes into the URL.
        if (accessToken != null && !"".equals(accessToken.trim())) {
            Map<String, String> params = Maps.newHashMap();
            String result = HttpUtils.httpGet(GET_USER_URL + accessToken + "&tagid=" + tagId , params);
            logger.info(result);
            // An error reply, such as an unknown tag, or a reply that cannot be read is thrown.
            WechatUtils.checkError(result, WxError.class);
            try {
                // Fastjson parses this response while the other calls use Jackson.
                TagUserCode tagUserCode = JSONObject.parseObject(result, TagUserCode.class);
                // Members are resolved one at a time. For example, a tag with 3 users costs 1 tag
                // call plus 3 user calls, all with the same token.
                for(TagUserCode.UserlistBean userlistBean : tagUserCode.getUserlist()){
                    String userid = userlistBean.getUserid();
                    // If getUser throws, the catch below ends the loop, so users fetched so far
                    // are returned and the remaining ones are dropped.
                    WxUser user = userService.getUser(userid, accessToken);
                    // Whatever getUser returns, including null, is added unchanged.
                    users.add(user);
                }
            }catch (Exception e){
                logger.error(e.getMessage(),e);
            }

        }
        return users;
    }

    @Override
    public void tagAddUsers(String tagId, List<String> userIds,List<String> departmentIds, String accessToken) throws WxErrorException {
        if(tagId != null && accessToken != null && !"".equals(accessToken.trim())){
            Map<String,Object> params = Maps.newHashMap();
            params.put("tagid",tagId);
            // Both lists go into the body unchanged; with a plain ObjectMapper, a null list is
            // serialized as a JSON null.
            params.put("userlist",userIds);
            params.put("partylist",departmentIds);
            executePost(ADD_TAG_USERS_URL + accessToken,params );
        }
    }

    @Override
    public void tagRemoveUsers(String tagId, List<String> userIds, List<String> departmentIds, String accessToken) throws WxErrorException {
        // Uses the same body shape and guard as tagAddUsers; only the endpoint differs.
        if (tagId != null && accessToken != null && !"".equals(accessToken.trim())) {
            Map<String, Object> params = Maps.newHashMap();
            params.put("tagid",tagId);
            params.put("userlist",userIds);
            params.put("partylist",departmentIds);
            executePost(DELETE_TAG_USERS_URL + accessToken,params );
        }
    }

    /**
     * Transport and parse failures are logged and a non-null errcode is logged at info level;
     * then a failed request, an error reply or one that cannot be read is thrown as
     * WxErrorException.
     */
    private void executePost(String url, Map<String, Object> params) throws WxErrorException {
        ObjectMapper mapper = new ObjectMapper();
        TagResultCode resultCode = null;
        String result = null;
        try {
            // If the POST or the parse throws, result may be null, and that value is still what
            // checkError receives.
            result = WechatHttpPost.httpJsonPost(url,mapper.writeValueAsString(params));
            resultCode = mapper.readValue(result, TagResultCode.class);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
        // The errcode is logged before checkError runs, so it appears in the log even when the
        // call then throws.
        if(resultCode != null && resultCode.getErrcode() != null){
            logger.info("errcode : " + resultCode.getErrcode());
        }
        WechatUtils.checkError(result, WxError.class);
    }

    /**
     * The HTTP call sits outside the try block, so an exception from it goes up to the caller,
     * unlike in executePost. An error reply or one that cannot be read is thrown as
     * WxErrorException.
     */
    private void executeGet(String url, Map<String, String> params) throws WxErrorException {
        String result = HttpUtils.httpGet(url, params);
        ObjectMapper mapper = new ObjectMapper();
        TagResultCode resultCode = null;
        try {
            resultCode = mapper.readValue(result, TagResultCode.class);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
        // The raw reply is logged here after the parse attempt; executePost never logs the raw
        // reply.
        logger.info(result);
        if(resultCode != null && resultCode.getErrcode() != null){
            logger.info("errcode : " + resultCode.getErrcode());
        }
        WechatUtils.checkError(result, WxError.class);
    }
}
