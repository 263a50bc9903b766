/*
 * Wraps the enterprise WeChat menu create, delete and get endpoints for one agent, appending the
 * access token and agentid to each URL. Create posts the Jackson-serialized WxMenu, while delete
 * and get use HTTP GET. Each method returns without a request when the token is blank, and create
 * also skips a null menu. Replies are read into ResultCode only for logging, and
 * WechatUtils.checkError decides whether WxErrorException is raised. A new ObjectMapper is made
 * per call, and no state is shared between calls.
 */
package cn.quavovia.wechat.menu;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.common.result.WxError;
import cn.quavovia.wechat.department.ResultCode;
import cn.quavovia.wechat.menu.WxMenu.WxMenuButton;
import cn.quavovia.wechat.util.WechatHttpPost;
import cn.quavovia.wechat.util.WechatUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.teams.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MenuServiceImpl implements MenuService {
    private static final Logger logger = LoggerFactory.getLogger(MenuServiceImpl.class);

    private static final String CREATE_URL = "https://qyapi.weixin.qq.com/cgi-bin/menu/create?access_token=";
    private static final String DELETE_URL = "https://qyapi.weixin.qq.com/cgi-bin/menu/delete?access_token=";
    private static final String GET_URL = "https://qyapi.weixin.qq.com/cgi-bin/menu/get?access_token=";

    /**
     * Returns without calling the API when menu is null or the token is blank, so neither case
     * raises WxErrorException. agentId is not checked and is appended as given.
     */
    @Override
    public void menuCreate(WxMenu menu, Integer agentId, String accessToken) throws WxErrorException {
        logger.info("Get access token.");
        if (menu != null) {
            // Logs the first button's url; a menu with no buttons logs null.
            logger.info("menu button url is {} ", CollectionUtils.isEmpty(menu.getButton()) ? null : menu.getButton().get(0).getUrl());
        } else {
            return;
        }

        if (accessToken == null || "".equals(accessToken.trim())) {
            return;
        }

        ObjectMapper mapper = new ObjectMapper();
        ResultCode resultCode = null;
        String result = null;
        try {
            // WxMenu is serialized with Jackson, so its property mapping decides the JSON body
            // sent.
            result = WechatHttpPost.httpJsonPost(CREATE_URL + accessToken + "&agentid=" + agentId,
                    mapper.writeValueAsString(menu));
            resultCode = mapper.readValue(result, ResultCode.class);
            logger.info("create menu return errcode : ", resultCode);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (resultCode != null && resultCode.getErrcode() != null) {
            logger.info("create menu return errcode : " + resultCode.getErrcode());
        }
        // checkError is the only call outside a try, so it alone decides whether this method
        // throws.
        WechatUtils.checkError(result, WxError.class);
    }

    @Override
    public void menuDelete(Integer agentId, String accessToken) throws WxErrorException {
        if (agentId == null || accessToken == null || "".equals(accessToken.trim())) {
            return;
        }

        Map<String, String> params = Maps.newHashMap();
        // The empty params map adds nothing; the token and agentid travel in the URL.
        String result = HttpUtils.httpGet(DELETE_URL + accessToken + "&agentid=" + agentId, params);
        ObjectMapper mapper = new ObjectMapper();
        ResultCode resultCode = null;
        try {
            // ResultCode is parsed only for the errcode log, and a parse failure does not stop the
            // checkError call below.
            resultCode = mapper.readValue(result, ResultCode.class);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        logger.info(result);

        if (resultCode != null && resultCode.getErrcode() != null) {
            logger.info("delete menu return errcode : " + resultCode.getErrcode());
        }
        WechatUtils.checkError(result, WxError.class);
    }

    @Override
    public WxMenu menuGet(Integer agentId, String accessToken) throws WxErrorException {
        // An empty WxMenu is the fallback: it is returned for a blank token and kept when the
        // reply cannot be read into WxMenu.
        WxMenu menu = new WxMenu();
        if (accessToken == null || "".equals(accessToken.trim())) {
            return menu;
        }
        Map<String, String> params = Maps.newHashMap();
        String result = HttpUtils.httpGet(GET_URL + accessToken + "&agentid=" + agentId, params);
        logger.info(result);
        // An error reply, such as 46003 for an agent without a menu, or a reply that cannot be read
        // is thrown.
        WechatUtils.checkError(result, WxError.class);
        // Parsing runs only after checkError passes, so an error reply is never turned into a
        // menu.
        try {
            ObjectMapper mapper = new ObjectMapper();
            menu = mapper.readValue(result, WxMenu.class);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return menu;
    }

    /**
     * Builds a two-level menu, a click button and a parent holding two view sub-buttons. It logs
     * the menu's JSON and the UTF-8 byte length of that JSON as a request body, and makes no API
     * call.
     */
    public static void main(String[] args) {
        ObjectMapper mapper = new ObjectMapper();
        WxMenu menu = new WxMenu();
        WxMenuButton button1 = new WxMenuButton();
        WxMenuButton button2 = new WxMenuButton();
        WxMenuButton button3 = new WxMenuButton();
        WxMenuButton button4 = new WxMenuButton();
        List<WxMenuButton> subButtons = new ArrayList<>();
        subButtons.add(button3);
        subButtons.add(button4);
        button2.setSubButtons(subButtons);
        List<WxMenuButton> buttons = new ArrayList<>();
        buttons.add(button1);
        buttons.add(button2);
        menu.setButton(buttons);
        // Buttons are filled in after being added to the lists; the lists hold references, so the
        // serialized menu still shows these values.
        button1.setType("click");
        button1.setName(SystemEnv.getHtmlLabelName4Ebridge(216722L, /*其他管理*/"其他管理"));
        button1.setKey("Other Manage");

        button2.setName(SystemEnv.getHtmlLabelName4Ebridge(216723L, /*任务管理*/"任务管理"));

        button3.setType("view");
        button3.setName(SystemEnv.getHtmlLabelName4Ebridge(135370L, /*新建任务*/"新建任务"));
        button3.setUrl("https://app.example/tasks/create");

        button4.setType("view");
        button4.setName(SystemEnv.getHtmlLabelName4Ebridge(216724L, /*查询任务*/"查询任务"));
        button4.setUrl("https://app.example/tasks/search");

        try {
            logger.info(mapper.writeValueAsString(menu));

        } catch (JsonProcessingException e) {
            logger.error(e.getMessage(), e);
        }


        try {
            logger.info("{}", new StringRequestEntity(mapper.writeValueAsString(menu),
                    "application/json", "UTF-8").getContentLength());
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(), e);
        } catch (JsonProcessingException e) {
            logger.error(e.getMessage(), e);
        }
    }
}
