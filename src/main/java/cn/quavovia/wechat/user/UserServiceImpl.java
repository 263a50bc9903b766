/*
 * Wraps the WeChat Work user API: member create, update, delete, lookup, department listing, id
 * conversion, contact search and member-auth listing, each as one HTTP call through WechatHttpPost
 * with the response parsed into a result bean. Most methods take a per-corp access token from the
 * caller, while batchsearch and search fetch a provider token from ProviderAccessTokenService.
 * createUser and updateUser both attach an external profile whose web link is built from
 * serverHost, a fixed path and the tenant key, rewritten by the current run mode. After a
 * successful create, createUser calls getUser and, if that fails, userIdConvert2OpenUserId to
 * write the server-side ids back into the caller's WxUser. Failures are mostly logged and turned
 * into null or empty results rather than thrown.
 */
package cn.quavovia.wechat.user;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.corp.token.ProviderAccessTokenService;
import cn.quavovia.wechat.department.ResultCode;
import cn.quavovia.wechat.department.WxUserIdResultCode;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.json.JacksonBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.teams.cache.MemcacheClient;
import com.zalmevel.teams.core.BaseContext;
import com.zalmevel.teams.core.RunMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Holds no per-call state beyond its injected beans and constants, so each method builds its own
 * request and parser and the bean can serve concurrent calls.
 */
@Component
public class UserServiceImpl implements UserService {
	
	/**
	 * Supplies the provider-level token used only by batchsearch and search; every other method
	 * uses the accessToken its caller passes in.
	 */
	@Autowired
	private ProviderAccessTokenService providerAccessToken;

    @Autowired
    private MemcacheClient<String> mulitSubmitcache;
	private static  final Logger logger= LoggerFactory.getLogger(UserServiceImpl.class) ;
	
	/**
	 * Each endpoint constant ends in "access_token=" so the token is concatenated straight on; GET
	 * calls then add further query parameters with "&".
	 */
	private final static String CREATE_URL="https://qyapi.weixin.qq.com/cgi-bin/user/create?access_token=";
	private final static String UPDATE_URL="https://qyapi.weixin.qq.com/cgi-bin/user/update?access_token=";
	private final static String DELETE_URL="https://qyapi.weixin.qq.com/cgi-bin/user/delete?access_token=";
	private final static String BATCH_DELETE_URL="https://qyapi.weixin.qq.com/cgi-bin/user/batchdelete?access_token=";
	private final static String GET_URL="https://qyapi.weixin.qq.com/cgi-bin/user/get?access_token=";
	private final static String POST_USERID_CONVERT_OPENUSERID_URL="https://qyapi.weixin.qq.com/cgi-bin/batch/userid_to_openuserid?access_token=";
	private final static String  GET_DEPARTMENT_USERS_URL="https://qyapi.weixin.qq.com/cgi-bin/user/simplelist?access_token=";
	private final static String  GET_DEPARTMENT_USERSLIST_URL="https://qyapi.weixin.qq.com/cgi-bin/user/list?access_token=";
	/**
	 * These two contact-search endpoints expect a provider token rather than a corp access token.
	 */
	private final static String  GET_CONTACT_BATCHSEARCH_URL="https://qyapi.weixin.qq.com/cgi-bin/service/contact/batchsearch?provider_access_token=";
    private final static String  GET_CONTACT_SEARCH_URL="https://qyapi.weixin.qq.com/cgi-bin/service/contact/search?provider_access_token=";
	private final static String  USER_LIST_MEMBER_AUTH="https://qyapi.weixin.qq.com/cgi-bin/user/list_member_auth?access_token=";
	/**
	 * Path appended to serverHost to form the link placed in every created or updated member's
	 * external profile.
	 */
	private static final String wechat_external_loginUrl = "/mobile/wechat/external/home";

	@Value("${server.host:}")
	private String serverHost;

	/**
	 * Sets the external profile on the given user, posts it to the create endpoint and returns the
	 * parsed ResultCode. It returns null for a missing user or blank token, a failed call, or a
	 * reply without errcode. On errcode "0" it also overwrites the user's userId and openUserid in
	 * place, so the caller's object carries the ids the server knows.
	 */
	@Override
	public ResultCode createUser(WxUser user,String accessToken, String tenantKey) {
		// 创建成员
		logger.error("createUser wechat username :{} ,mobile :{},email:{}",user.getName(),user.getMobile(),user.getEmail());
		if(user == null || accessToken == null || "".equals(accessToken.trim())){
			return null;
		}

		//设置外部联系人配置
		WxUser.ExternalProfile externalProfile = new WxUser.ExternalProfile();
		WxUser.ExternalAttr external_attr = new WxUser.ExternalAttr();
		WxUser.Web web = new WxUser.Web();
		web.setTitle(SystemEnv.getHtmlLabelName4Ebridge(216675L,"eteams首页"));
		RunMode runMode = BaseContext.getRunMode();
		String url = this.serverHost + wechat_external_loginUrl + "?tenantKey=" + tenantKey;

		// Development and test modes and release mode each replace every occurrence of the same
		// host word with a different one; any other run mode leaves the URL unchanged.
		if (RunMode.develop == runMode || RunMode.test == runMode) {
			//开发或者测试环境
			url = url.replaceAll("quavovia", "yunteams");

		} else if (RunMode.release == runMode) {
			url = url.replaceAll("quavovia", "mulinquan");
		}
		web.setUrl(url);
		// The profile always holds exactly one attribute, of type "1", whose web entry carries the
		// localized title and the link built above.
		external_attr.setType("1");
		external_attr.setName(SystemEnv.getHtmlLabelName4Ebridge(216676L,"与我协作"));
		external_attr.setWeb(web);
		List<WxUser.ExternalAttr> external_attrs = Lists.newArrayList();
		external_attrs.add(external_attr);
		externalProfile.setExternal_attr(external_attrs);

		user.setExternal_profile(externalProfile);

		String result;
		ResultCode resultCode = null;
		try {
			// The whole user is serialized, including the external profile just set, so any field
			// the caller filled is sent to the server.
			result = WechatHttpPost.httpJsonPost(CREATE_URL+accessToken, JSONObject.toJSONString(user));
			logger.info("createUser wechat username :{} ,mobile :{},email:{},result is:{},user is {}",user.getName(),user.getMobile(),user.getEmail(),result,JSONObject.toJSONString(user));
			resultCode =JSONObject.parseObject(result, ResultCode.class);

		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}catch (Throwable e) {
			logger.info(e.getMessage()+"e:{}",e);
		}
		// A transport failure and a reply without errcode both end here as null, so callers cannot
		// tell them apart.
		if(resultCode == null || resultCode.getErrcode() == null){
			return null;
		}
		logger.info("create user return errcode :{},username is {},mobile :{},email:{},user is {}",resultCode.getErrcode(),user.getName(),user.getMobile(),user.getEmail(),user.toString());
		// Only success triggers the follow-up lookup; a non-zero errcode is returned as is, with
		// the user's ids untouched.
		if("0".equals(resultCode.getErrcode())){
			// 重新查询该用户, 更新 user中的 授权相关的参数
			// 优先 通过 userId 直接获取用户

			String oldUserId = user.getUserId();

			// getUser returns null unless the get call answers errcode "0", which is what sends
			// control to the conversion fallback.
			WxUser newUser = this.getUser(user.getUserId(), accessToken);
			if(newUser == null){
				// 通过现有 方法 获取不到用户，先转换为 openUserId, 重新去获取
				logger.info("--info--, 通过 userId: {} 获取不到用户, 需要转换为openUserId重新获取", oldUserId);
				// If the conversion fails or omits this id, the map has no entry, openUserId is
				// null, and the user keeps the id it was created with.
				Map<String,String> map =  userIdConvert2OpenUserId(Arrays.asList(oldUserId),accessToken);
				String openUserId = map.get(oldUserId);
				if(openUserId != null){

					// Both fields take the open id, because the plain userId was not usable for
					// lookup.
					user.setUserId(openUserId);
					user.setOpenUserid(openUserId);
				}

			}else {
				// Copies the ids as the server reports them, so a userId normalized by the server
				// replaces the one the caller sent.
				user.setOpenUserid(newUser.getOpenUserid());
				user.setUserId(newUser.getUserId());
			}
			logger.info("--info--, createUser 重新获取用户, userId: {}, openUserId:{} , mobile:{}, email:{}", user.getUserId(),user.getOpenUserid(),user.getMobile(),user.getEmail());




		}
		return resultCode;
	}

	/**
	 * 将旧版本userId转换新版本openUserid
	 *
	 * @param userIdList userid数组
	 * @param accessToken 调用接口凭证
	 * @return userId 到 openUserId 的映射
	 */
	@Override
	public Map<String,String> userIdConvert2OpenUserId(List<String> userIdList, String accessToken) {
		// userIdList must be non-null because its size sizes the map; a blank token returns that
		// empty map without any request.
		Map<String, String> userMap = new HashMap<String, String>(userIdList.size());
		if (StringUtils.isNotBlank(accessToken)) {
			Map<String, Object> postParam = Maps.newHashMap();
			postParam.put("userid_list", userIdList);
			ObjectMapper mapper  = JacksonBuilder.build();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			String result = null;
			try {
				result = WechatHttpPost.httpJsonPost(POST_USERID_CONVERT_OPENUSERID_URL + accessToken, mapper.writeValueAsString(postParam));
				logger.info("--info--, userIdConvert2OpenUserId result is {}", result);

				JSONObject object = JSONObject.parseObject(result);
				// Only errcode 0 fills the map, so ids the server did not convert are simply
				// absent and map.get returns null for them.
				if (object != null && object.getInteger("errcode").equals(0)) {
					JSONArray open_userid_list = object.getJSONArray("open_userid_list");
					if (open_userid_list != null) {
						for (Object _user : open_userid_list) {
							JSONObject user = (JSONObject) _user;
							// If the response lists the same userid twice, the later open_userid
							// overwrites the earlier one.
							userMap.put(user.getString("userid"), user.getString("open_userid"));
						}
					}
				}
			} catch (JsonProcessingException e) {
				logger.error(e.getMessage(),e);

			}
		}
		return userMap;
	}


	/**
	 * Builds the same external profile as createUser, strips two fields, and posts the user to the
	 * update endpoint. It returns the parsed ResultCode whatever its errcode, or null when the
	 * token is blank or the call or parse throws.
	 */
	@Override
	public ResultCode updateUser(WxUser user, String accessToken, String tenantKey) {
		// 更新成员
		logger.error("updateUser wechat username :{} ,mobile :{},email:{}",user.getName(),user.getMobile(),user.getEmail());
		WxUser.ExternalProfile externalProfile = new WxUser.ExternalProfile();
		WxUser.ExternalAttr external_attr = new WxUser.ExternalAttr();
		WxUser.Web web = new WxUser.Web();
		web.setTitle(SystemEnv.getHtmlLabelName4Ebridge(216675L,"eteams首页"));
		RunMode runMode = BaseContext.getRunMode();
		String url = this.serverHost + wechat_external_loginUrl + "?tenantKey=" + tenantKey;

		if (RunMode.develop == runMode || RunMode.test == runMode) {//开发或者测试环境
			url = url.replaceAll("quavovia", "yunteams");
		} else if (RunMode.release == runMode) {
			url = url.replaceAll("quavovia", "mulinquan");
		}
		web.setUrl(url);
		external_attr.setType("1");
		external_attr.setName(SystemEnv.getHtmlLabelName4Ebridge(216676L,"与我协作"));
		external_attr.setWeb(web);
		List<WxUser.ExternalAttr> external_attrs = Lists.newArrayList();
		external_attrs.add(external_attr);
		externalProfile.setExternal_attr(external_attrs);
		user.setExternal_profile(externalProfile);

		// A name equal to the userId is sent as null.
		if(user.getName() != null && user.getName().equals(user.getUserId())){
			user.setName(null);
		}

		// An email ending in either of these two domains is sent as null.
		if(user.getEmail() != null && (user.getEmail().endsWith("@quavovia.cn") || user.getEmail().endsWith("@quavovia.com"))){
			user.setEmail(null);
		}


		// These guards run only after the user has been modified above.
		if(user == null){
			return null;
		}
		if(accessToken == null || "".equals(accessToken.trim())){
			return null;
		}
		ResultCode resultCode = null;
		try {
			logger.error("updateUser wechat user :{}", JSONObject.toJSONString(user));
			String result = WechatHttpPost.httpJsonPost(UPDATE_URL+accessToken, JSONObject.toJSONString(user));
			resultCode = JSONObject.parseObject(result, ResultCode.class);
			return resultCode;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			if(resultCode != null && resultCode.getErrcode() != null){
				logger.info("update user return errcode :{},username is {},mobile :{},email:{},user is{}", resultCode.getErrcode(), user.getName(),user.getMobile(),user.getEmail(),JSONObject.toJSONString(user));
			}
			return null;
		}
	}

	/**
	 * Deletes one member by a GET with the userid in the query string; returns null for a null id,
	 * blank token or unparsable reply, otherwise the parsed ResultCode.
	 */
	@Override
	public ResultCode deleteUser(String userId,String accessToken) {
		if(userId == null){
			return null;
		}
		if(accessToken == null || "".equals(accessToken.trim())){
			return null;
		}
		
		Map<String, String> params =Maps.newHashMap();
		String result = WechatHttpPost.httpGet(DELETE_URL+accessToken+"&userid="+userId,params);
		ResultCode resultCode = null;
		try {
			resultCode =JSONObject.parseObject(result, ResultCode.class);
			return resultCode;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			logger.info(result);
			if(resultCode != null && resultCode.getErrcode() != null){
				logger.info("delete user return errcode : "+resultCode.getErrcode());
			}
			return null;
		}
	}

	/**
	 * Posts the id list to the batch delete endpoint; a null or empty list or blank token sends
	 * nothing, and the outcome is only logged, never returned.
	 */
	@Override
	public void batchDeleteUser(List<String> userIds,String accessToken) {
		if(userIds == null || userIds.size()<=0){
			return ;
		}
		if(accessToken == null || "".equals(accessToken.trim())){
			return ;
		}
		Map<String,Object> params =Maps.newHashMap();
		params.put("useridlist", userIds);
		ResultCode resultCode = null;
		try{
			String result = WechatHttpPost.httpJsonPost(BATCH_DELETE_URL+accessToken, JSONObject.toJSONString(params));
			resultCode = JSONObject.parseObject(result, ResultCode.class);
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		if(resultCode == null || resultCode.getErrcode() == null){
			return ;
		}else{
			logger.info("delete user return errcode : "+resultCode.getErrcode());
		}
		return ;
		
	}

	/**
	 * Returns a WxUser filled from the get response only when errcode is "0"; missing arguments,
	 * any other errcode or any exception while parsing or reading the reply give null.
	 */
	@Override
	public WxUser getUser(String userId,String accessToken) {
		WxUser wxUser = null;
		if(userId == null || accessToken == null || "".equals(accessToken.trim())){
			return wxUser;
		}
		Map<String, String> params =Maps.newHashMap();
		String result = WechatHttpPost.httpGet(GET_URL+accessToken+"&userid="+userId,params);
		UserGetRuseltCode userGetRuseltCode = null;
		try {
			userGetRuseltCode = JSONObject.parseObject(result, UserGetRuseltCode.class);
			// errcode is compared as the string "0", matching how UserGetRuseltCode exposes it.
			if("0".equals(userGetRuseltCode.getErrcode())){
				wxUser = new WxUser();
				wxUser.setUserId(userGetRuseltCode.getUserid());
				wxUser.setName(userGetRuseltCode.getName());
				// Copies id, name, email, department ids, mobile, avatar, open id and main
				// department; other response fields are not carried over.
				List<Long> departmentIdList = userGetRuseltCode.getDepartment();
				wxUser.setEmail(userGetRuseltCode.getEmail());
				wxUser.setDepartmentIds(departmentIdList);
				wxUser.setMobile(userGetRuseltCode.getMobile());
				wxUser.setAvatar(userGetRuseltCode.getAvatar());
				wxUser.setOpenUserid(userGetRuseltCode.getOpenUserid());
				wxUser.setMainDepartment(userGetRuseltCode.getMainDepartment());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		logger.info(result);
		return wxUser;
	}
	
	/**
	 * Answers false only when the reply parses and its errcode is not "0"; missing arguments, a
	 * parse exception or errcode "0" all answer true.
	 */
	@Override
	public Boolean isExistUser(String userId,String accessToken) {
		if(userId == null || accessToken == null || "".equals(accessToken.trim())){
			return true;
		}
		Map<String, String> params =Maps.newHashMap();
		String result = WechatHttpPost.httpGet(GET_URL+accessToken+"&userid="+userId,params);
		UserGetRuseltCode userGetRuseltCode = null;
		try {
			userGetRuseltCode = JSONObject.parseObject(result, UserGetRuseltCode.class);
			if("0".equals(userGetRuseltCode.getErrcode())){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return true;
		}
	}

	/**
	 * Lists a department's members via the simple-list endpoint and always returns a list, empty
	 * when the arguments are missing or the reply cannot be parsed.
	 */
	@Override
	public List<WxUser> getUserByDepartment(Long departId, Integer fetchChild,Integer status,String accessToken) {
		List<WxUser> users = new ArrayList<WxUser>();
		if(departId == null || accessToken == null || "".equals(accessToken.trim())){
			return users;
		}
		Map<String, String> params =Maps.newHashMap();
		StringBuilder url = new StringBuilder();
		url.append(GET_DEPARTMENT_USERS_URL+accessToken+"&department_id="+departId);
		
		// fetch_child and status are appended only when non-null, so the server's defaults apply
		// otherwise.
		if(fetchChild != null){
			url.append("&fetch_child="+fetchChild);
		}
		if(status != null){
			url.append("&status="+status);
		}
		
		String result = WechatHttpPost.httpGet(url.toString(),params);
		DepartUserCode departUserCode = null;
		try {
			departUserCode = JSONObject.parseObject(result, DepartUserCode.class);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		logger.info(result);
		if(departUserCode != null && departUserCode.getUserlist()!=null){
			users.addAll(departUserCode.getUserlist());
		}
		return users;
	}

	public static void main(String[] args) {
	}

	/**
	 * Same request shape as getUserByDepartment but against the full member list endpoint; it
	 * returns null for missing arguments or an unparsable reply, otherwise the parsed userlist,
	 * which itself may be null.
	 */
	@Override
	public List<WxUser> getUserDetailsByDepartment(Long departId, Integer fetchChild,Integer status,String accessToken) throws WxErrorException {
		DepartUserCode departUserCode = null;
		if(departId == null || accessToken == null || "".equals(accessToken.trim())){
			return null;
		}
		Map<String, String> params =Maps.newHashMap();
		StringBuilder url = new StringBuilder();
		url.append(GET_DEPARTMENT_USERSLIST_URL+accessToken+"&department_id="+departId);

		if(fetchChild != null){
			url.append("&fetch_child="+fetchChild);
		}
		if(status != null){
			url.append("&status="+status);
		}

		String result = WechatHttpPost.httpGet(url.toString(),params);
		try {
			departUserCode = JSONObject.parseObject(result, DepartUserCode.class);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		logger.info(result);
		if(departUserCode == null){
			return null;
		}
		return departUserCode.getUserlist();
	}

	
	/**
	 * Posts userid, agentid and the token to the convert-to-openid endpoint and returns the openid
	 * only when errcode is "0"; other errcodes and IOExceptions give null.
	 */
	@Override
	public String getWechatOpenid(String userid, int agentId, String accessToken) {
		try {
			Map<String, Object> postParam =Maps.newHashMap();
			postParam.put("userid", userid);
			postParam.put("agentid", agentId);
			postParam.put("access_token", accessToken);
			ObjectMapper mapper  = JacksonBuilder.build();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			String result = WechatHttpPost.httpJsonPost("https://qyapi.weixin.qq.com/cgi-bin/user/convert_to_openid?access_token="+accessToken, mapper.writeValueAsString(postParam));
			logger.info("result is {}",result);
			WxOpenId wxOpenId = mapper.readValue(result, WxOpenId.class);
			if(wxOpenId==null||!"0".equals(wxOpenId.getErrcode()))return null;
			return wxOpenId.getOpenid();
			
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Splits the names into pages of at most 50, sends each page through getBatchUserIds with one
	 * provider token, and merges every page's query results into one BatcSearchResult. Pages that
	 * fail return null and contribute nothing.
	 */
	@Override
	public BatcSearchResult batchsearch(String corpId, Integer query_type, List<String> name) {
		BatcSearchResult result = new BatcSearchResult();
		try {
			String provider_access_token=providerAccessToken.getAccessToken();
			List<BatcSearchResult.QueryResultList> allQuertResultList = Lists.newArrayList();
			if(CollectionUtils.isNotEmpty(name)){
				int size = name.size();
				int maxPageSize = 50;
				/**
				 *  确定分页数量
				 */
				for (int i = 0; i <= size/maxPageSize; i++) {
					List<String> userNames = Lists.newArrayList();
					if((maxPageSize*(i+1))<size){
						userNames = name.subList(maxPageSize*(i), maxPageSize*(i+1));
					}else{
						userNames = name.subList(maxPageSize*(i), size);
					}
					BatcSearchResult batcSearchResult = getBatchUserIds(corpId, query_type, userNames, provider_access_token);
					if(batcSearchResult!=null){
						allQuertResultList.addAll(batcSearchResult.getQueryResultList());
					}
					// errcode and errmsg come from the first page alone; when the first page fails
					// they stay unset.
					if(i==0 && batcSearchResult!=null){
						result.setErrcode(batcSearchResult.getErrcode());
						result.setErrmsg(batcSearchResult.getErrmsg());
					}								 				
                }
			}
			result.setQueryResultList(allQuertResultList);
			return result;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return result;
		
		
	}
	
	/**
	 * Builds one query per name, each asking for up to 50 full-field matches from offset 0, posts
	 * them together with agentid 0, and returns the parsed result only when errcode is 0,
	 * otherwise null.
	 */
	public BatcSearchResult getBatchUserIds(String corpId, Integer query_type, List<String> name
			,String provider_access_token) throws JsonProcessingException {
		Map<String, Object> postParam = Maps.newHashMap(); // 第一层外部map
		List<Map<String,Object>> query = Lists.newArrayList(); // 第二层列表map
		postParam.put("auth_corpid", corpId);
		postParam.put("agentid", 0);
		for (String openid : name) {
			Map<String,Object> queryList = Maps.newHashMap(); // 第三层 queryList map
			queryList.put("query_word", openid);
			queryList.put("query_type", query_type);
			queryList.put("offset", 0);
			queryList.put("limit", 50);
			queryList.put("full_match_field", 1);
			query.add(queryList);
		}
		postParam.put("query_request_list", query);
		
		ObjectMapper mapper = JacksonBuilder.build();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		logger.info("query_request_list is {}", mapper.writeValueAsString(postParam));

		String result = WechatHttpPost.httpJsonPost(
				GET_CONTACT_BATCHSEARCH_URL + provider_access_token, mapper.writeValueAsString(postParam));
		logger.info("result is {}", result);
		BatcSearchResult batcSearchResult = JSONObject.parseObject(result, BatcSearchResult.class);
		// errcode is an int here and is turned into a string to compare against "0".
		if (batcSearchResult == null || !"0".equals(Integer.toString(batcSearchResult.getErrcode()))) {
			return null;
		}
		return batcSearchResult;
	}

    /**
     * Single-word contact search with the provider token and the same query settings as one entry
     * of getBatchUserIds.
     */
    @Override
	public SearchResult search(String corpId, Integer query_type, String name) {
		try {
			String provider_access_token = this.providerAccessToken.getAccessToken();
			// The first page of 50 matches.
			int limit=50;

			Map<String, Object> postParam = Maps.newHashMap();
			postParam.put("auth_corpid", corpId);
			postParam.put("query_word", name);
			postParam.put("query_type", query_type);
			postParam.put("agentid", 0);

			postParam.put("offset", 0);
			postParam.put("limit", limit);

			postParam.put("full_match_field", 1);

			ObjectMapper mapper = JacksonBuilder.build();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			String result = WechatHttpPost.httpJsonPost(
					GET_CONTACT_SEARCH_URL + provider_access_token, mapper.writeValueAsString(postParam));
			logger.info("result is {}", result);
			SearchResult searchResult = mapper.readValue(result, SearchResult.class);
			// Only errcode 0 returns the result. Errors and IO failures both give null.
			if (searchResult == null || searchResult.getErrcode() != 0) {
				return null;
			}
			return searchResult;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Posts cursor and limit to the member-auth list endpoint and returns the parsed page only
	 * when errcode is 0; any exception or non-zero errcode gives null.
	 */
	@Override
	public WxMemberAuth listMemberAuth(String cursor, int limit, String accessToken) {

		try {
			final int MAX_LIMIT = 1000;
			// limit is clamped into 1..1000: 0 or -5 become 1000, 1500 becomes 1000, 200 stays
			// 200.
			if (limit <= 0 || limit > MAX_LIMIT) {
			    if (limit <= 0) {
			        logger.warn("limit lte 0, will be replace with {}", MAX_LIMIT);
                } else {
                    logger.warn("limit gt {}, will be replace with {}", MAX_LIMIT, MAX_LIMIT);
                }
				limit = MAX_LIMIT;
			}
			JSONObject json = new JSONObject();
			json.put("cursor", cursor);
			json.put("limit", limit);
			String result = WechatHttpPost.httpJsonPost(USER_LIST_MEMBER_AUTH + accessToken, json.toJSONString());
			logger.info("result is {}", result);
			WxMemberAuth memberAuth = JSON.parseObject(result, WxMemberAuth.class);
			if (memberAuth == null || memberAuth.getErrcode() != 0) {
				return null;
			}
			return memberAuth;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Looks up a userId by mobile number and returns the server's reply parsed as
	 * WxUserIdResultCode.
	 */
	@Override
	public WxUserIdResultCode getUserIdByMobile(String mobile, String accessToken) {
		// This preset errcode "-1" result survives only when an IOException is thrown before the
		// reply is parsed.
		WxUserIdResultCode object = new WxUserIdResultCode();
		object.setErrmsg("return is null");
		object.setErrcode("-1");
		try {
			Map<String, Object> postParam = Maps.newHashMap();
			postParam.put("mobile", mobile);
			postParam.put("access_token", accessToken);

			ObjectMapper mapper  = JacksonBuilder.build();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			String result = WechatHttpPost.httpJsonPost("https://qyapi.weixin.qq.com/cgi-bin/user/getuserid?access_token=" + accessToken, mapper.writeValueAsString(postParam));
			logger.info("result is {}",result);
			// Replaces the preset with whatever the server answered, so callers must check errcode
			// themselves.
			object = JSONObject.parseObject(result, WxUserIdResultCode.class);

		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		}
		return object;
	}

	/**
     * 通过邮箱获取userId
     */
	@Override
	public WxUserIdResultCode getUserIdByEmail(String email, String accessToken) {
		// Same pattern as getUserIdByMobile: the preset "-1" result is returned only on
		// IOException, otherwise the parsed reply replaces it.
		WxUserIdResultCode object = new WxUserIdResultCode();
		object.setErrmsg("return is null");
		object.setErrcode("-1");
		try {
			Map<String, Object> postParam = Maps.newHashMap();
			postParam.put("email", email);
			postParam.put("email_type", 2);
			postParam.put("access_token", accessToken);

			ObjectMapper mapper  = JacksonBuilder.build();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			String result = WechatHttpPost.httpJsonPost("https://qyapi.weixin.qq.com/cgi-bin/user/get_userid_by_email?access_token=" + accessToken, mapper.writeValueAsString(postParam));
			logger.info("result is {}",result);
			object = JSONObject.parseObject(result, WxUserIdResultCode.class);

		} catch (IOException e) {
			logger.error(e.getMessage(),e);
		}
		return object;
	}





}
