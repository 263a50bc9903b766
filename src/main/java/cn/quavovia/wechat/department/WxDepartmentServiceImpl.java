/*
 * Creates, updates, deletes and reads departments through the WeChat Work department HTTP
 * endpoints. Create and update post the department as JSON, while delete, list and detail send a
 * GET with the id in the query string. Responses are parsed with fastjson into ResultCode or
 * DepartGetRuseltCode. When the access token is null or blank, no request is sent: the methods
 * return null, an empty list or an empty department instead. Every method but getDepartmentById
 * logs parse failures rather than throwing them. No state is shared between calls; each call
 * builds its own mapper and parameter map.
 */
package cn.quavovia.wechat.department;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.common.result.WxError;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.WechatUtils;
import cn.quavovia.wechat.util.json.JacksonBuilder;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.teams.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>Title: WxDepartmentServiceImpl</p>
 */
@Component
public class WxDepartmentServiceImpl implements WxDepartmentService {
    private static final Logger logger = LoggerFactory.getLogger(WxDepartmentServiceImpl.class);

    /**
     * Each URL ends in "access_token=", so callers append the raw token directly and add further
     * query parameters with "&".
     */
    private static final String CREATE_URL = "https://qyapi.weixin.qq.com/cgi-bin/department/create?access_token=";
    private static final String UPDATE_URL = "https://qyapi.weixin.qq.com/cgi-bin/department/update?access_token=";
    private static final String DELETE_URL = "https://qyapi.weixin.qq.com/cgi-bin/department/delete?access_token=";
    private static final String GET_URL = "https://qyapi.weixin.qq.com/cgi-bin/department/list?access_token=";

    private static final String GET_DETAIL_URL = "https://qyapi.weixin.qq.com/cgi-bin/department/get?access_token=";

    /**
     * 同步部门
     *
     * @param department
     * @return 同步结果
     */
    @Override
    public ResultCode createDepartment(WxDepartment department, String accessToken) {
        // A null department or blank token yields null, the same value returned when the request
        // or parse fails, so callers cannot tell these cases apart.
        if (department == null || accessToken == null || "".equals(accessToken.trim())) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        ResultCode resultCode = null;
        try {
            logger.info("20190729__createDepartment department name is {},parnetid is {}", department.getName(), department.getParentid());
            //将部门对象转化为Json字符串
            String result = WechatHttpPost.httpJsonPost(CREATE_URL + accessToken, mapper.writeValueAsString(department));
            // If the post or parse throws, resultCode stays null and the steps below are skipped,
            // so null is returned.
            resultCode = JSONObject.parseObject(result, ResultCode.class);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if(resultCode != null && resultCode.getErrcode() != null) {
            logger.info("create department return errcode : " + resultCode.getErrcode());
        }
        try{
            //部门已存在时，从错误信息末尾解析已有部门的id
            if (resultCode != null && "60008".equals(resultCode.getErrcode())) {
                String[] partyids = resultCode.getErrmsg().split("partyid");
                String trim = partyids[partyids.length - 1].trim();
                if (StringUtils.isNumeric(trim)) {
                    resultCode.setId(Long.parseLong(trim));
                } else {
                    logger.error("创建部门已经存在,部门名称：{}", department.getName());
                }
            }
        }catch(NumberFormatException e){
            logger.error(e.getMessage(), e);
        }

        return resultCode;
    }

    /**
     * 批量同步部门
     *
     * @param departments 部门集合
     */
    @Override
    public void createDepartments(List<WxDepartment> departments,String accessToken) throws WxErrorException {

        // A null or empty list returns before any request is made.
        if (departments == null || departments.size() <= 0) {
            return;
        }

        for (WxDepartment department : departments) {
            logger.info("20190729__createDepartments department name is {},parnetid is {}", department.getName(), department.getParentid());

            //同步组织信息
            if (accessToken == null || "".equals(accessToken.trim())) {
                continue;
            }
            ObjectMapper mapper = new ObjectMapper();
            ResultCode resultCode = null;
            // A failure for one department is logged and the loop moves on, so later departments
            // are still sent; no results are returned to the caller.
            try {
                //将部门对象转化为Json字符串
                String result = WechatHttpPost.httpJsonPost(CREATE_URL + accessToken, mapper.writeValueAsString(department));
                resultCode = JSONObject.parseObject(result, ResultCode.class);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            if(resultCode != null && resultCode.getErrcode() != null) {
                logger.info("batch create department return errcode : " + resultCode.getErrcode());
            }
        }
    }

    /**
     * 更新部门
     *
     * @param department
     * @return 更新结果
     */
    @Override
    public ResultCode updateDepartment(WxDepartment department,String accessToken) {
        if (department == null) {
            return null;
        }
        logger.info("20190729__updateDepartment department name is {},parnetid is {}", department.getName(), department.getParentid());
        // The name is checked before the token, so a null name throws a NullPointerException even
        // when the token is blank. A name equal to the id or containing "$department=" is cleared
        // so it is not sent; this relies on the mapper skipping nulls only if WxDepartment is
        // configured that way. The id is compared as text.
        if (department.getName().equals(String.valueOf(department.getId())) || department.getName().indexOf("$department=") >= 0) {
            department.setName(null);
        }
        if (accessToken == null || "".equals(accessToken.trim())) {
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        ResultCode resultCode = null;
        try {
            //将部门对象转化为Json字符串
            String result = WechatHttpPost.httpJsonPost(UPDATE_URL + accessToken, mapper.writeValueAsString(department));
            resultCode = JSONObject.parseObject(result, ResultCode.class);
            // A successful parse returns at once; any exception falls through to the null return
            // at the end.
            return resultCode;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if(resultCode != null && resultCode.getErrcode() != null) {
            logger.info("update department return errcode : " + resultCode.getErrcode());
        }
        return null;
    }

    /***
     * 删除部门
     * @param departmentId 部门id
     * @return 删除结果
     */
    @Override
    public ResultCode deleteDepartment(Long departmentId,String accessToken) {
        if (departmentId == null) {
            return null;
        }

        if (accessToken == null || "".equals(accessToken.trim())) {
            return null;
        }
        // The params map is empty; the id travels in the URL instead.
        Map<String, String> params = Maps.newHashMap();

        // The request sits outside the try, so an exception from the GET reaches the caller
        // instead of being logged.
        String result = HttpUtils.httpGet(DELETE_URL + accessToken + "&id=" + departmentId, params);

        ResultCode resultCode = null;
        try {
            resultCode = JSONObject.parseObject(result, ResultCode.class);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // The raw response is logged even when parsing failed, so the server text is still
        // visible.
        logger.info(result);
        if(resultCode != null && resultCode.getErrcode() != null) {
            logger.info("delete department return errcode : " + resultCode.getErrcode());
        }
        return resultCode;
    }

    /***
     * 获取部门信息列表
     */
    @Override
    public List<WxDepartment> getDepartment(String accessToken) {

        // The list is created first so that every path, including a blank token or a failure,
        // returns a non-null, possibly empty list.
        List<WxDepartment> departments = new ArrayList<WxDepartment>();
        try {

            if (accessToken == null || "".equals(accessToken.trim())) {
                return departments;
            }

            Map<String, String> params = Maps.newHashMap();

            logger.info("Wework department：request >>>>{}", GET_URL);
            String result = HttpUtils.httpGet(GET_URL + accessToken, params);
            logger.info("Wework department：response <<<<:{}", result);

            try {
                // A null parse result, or a null department list, throws when addAll is called;
                // the inner catch logs it and leaves the list empty.
                DepartGetRuseltCode departGetRuseltCode = JSONObject.parseObject(result, DepartGetRuseltCode.class);

                departments.addAll(departGetRuseltCode.getDepartment());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            if (departments.size() > 0) {
                logger.info("get department size is :" + departments.size());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return departments;

    }


    /***
     * 根据部门ID获取部门信息列表
     */
    @Override
    public List<WxDepartment> getDepartment(String accessToken, String departmentId) {

        List<WxDepartment> departments = new ArrayList<WxDepartment>();

        if (accessToken == null || "".equals(accessToken.trim())) {
            return departments;
        }

        Map<String, String> params = Maps.newHashMap();

        logger.info("Wework department：request >>>>{}, deptId:{}", GET_URL, departmentId);
        // The id is joined as text, so a null departmentId is sent as "id=null".
        String result = HttpUtils.httpGet(GET_URL + accessToken + "&id=" + departmentId, params);
        logger.info("Wework department：response <<<<:{}", result);

        try {
            DepartGetRuseltCode departGetRuseltCode = JSONObject.parseObject(result, DepartGetRuseltCode.class);
            // Unlike the list-all variant, null results are checked explicitly here rather than
            // left to the catch.
            if (departGetRuseltCode != null && departGetRuseltCode.getDepartment() != null) {
                departments.addAll(departGetRuseltCode.getDepartment());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (departments.size() > 0) {
            logger.info("get department size is :" + departments.size());
        }
        return departments;

    }

    /**
     * 获取部门详情（部门名称和部门ID）
     * @param accessToken
     * @param deptId
     * @return 微信端部门
     * @throws WxErrorException
     */
    @Override
    public WxDepartment getDepartmentById(String accessToken,String deptId) throws WxErrorException{
        // An empty WxDepartment, not null, is returned for a blank token or an empty list, so
        // callers must check its fields.
        WxDepartment wxDepartment = new WxDepartment();
        if(accessToken == null || "".equals(accessToken.trim())){
            return wxDepartment;
        }
        Map<String,String> params = Maps.newHashMap();
        logger.info("Wework department：request >>>>{}, deptId:{}", GET_DETAIL_URL, deptId);
        String result = HttpUtils.httpGet(GET_DETAIL_URL + accessToken + "&id=" + deptId, params);
        logger.info("Wework department：response <<<<:{}", result);

        // The raw response goes to WechatUtils.checkError before it is parsed, and nothing in this
        // method catches what the check raises.
        WechatUtils.checkError(result, WxError.class);
        DepartGetRuseltCode departGetRuseltCode = JSONObject.parseObject(result, DepartGetRuseltCode.class);
        if(departGetRuseltCode.getDepartment() != null){
            List<WxDepartment> departmentList = departGetRuseltCode.getDepartment();
            if(departmentList != null && departmentList.size() > 0){
                // Only the first department in the response is kept.
                wxDepartment = departmentList.get(0);
            }
        }
        return wxDepartment;
    }

    /**
     * Posts an update for a fixed sample department straight to the endpoint with the
     * JacksonBuilder mapper, bypassing updateDepartment's name clearing and token checks.
     */
    public static void main(String[] args) throws JsonProcessingException, UnsupportedEncodingException {
        String accessToken = "YOUR_ACCESS_TOKEN";
        WxDepartment department = new WxDepartment();
        department.setId(106L);
        department.setName(SystemEnv.getHtmlLabelName4Ebridge(216688L,"发帖4455"));
        department.setParentid(91L);
        department.setOrder(0L);
        WechatHttpPost.httpJsonPost(UPDATE_URL + accessToken, JacksonBuilder.build().writeValueAsString(department));
    }

}
