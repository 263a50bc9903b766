/*
 * Builds the WeChat custom-menu tree for one enterprise app. newInstance switches on the App value
 * and passes the same five context values (host, corpid, agentid, tenantKey, suiteId) to one
 * private builder per app. Each builder fills a fresh WxMenu with top-level WxMenuButtons and, for
 * some apps, parent buttons holding child lists. Every leaf is a "view" button whose URL either
 * comes from WechatUtils.getButtonUrl or is an OAuth2 authorize URL assembled inline from corpid,
 * an encoded redirect to a page under host, and a random state. Nothing is kept between calls:
 * each call creates new objects and new random values.
 */
package cn.quavovia.wechat.menu;

import cn.quavovia.wechat.suite.App;
import cn.quavovia.wechat.util.WechatUtils;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.zalmevel.common.i18n.label.SystemEnv;

import java.util.List;
import java.util.UUID;

/**
 * A static factory with no fields. The only public entry point is newInstance, and every private
 * builder below returns a present Optional.
 */
public class WxMenus {

    /**
     * Returns the menu for app, or Optional.absent() for any App constant without a case here, so
     * callers must check isPresent before calling get. The five context values are forwarded
     * unchanged and none is validated; a null host, for example, is simply concatenated into the
     * page address. A null app throws NullPointerException from the switch itself, before any
     * builder runs.
     */
    public static Optional<WxMenu> newInstance(final String host, App app, String corpid, int agentid, String tenantKey, String suiteId) {
        // Each case returns directly, so nothing falls through. A new App constant needs its own
        // case here, otherwise it quietly gets the absent result from the default branch.
        switch (app) {
            case TASK:
                return buildTASKMenu(host, corpid, agentid, tenantKey, suiteId);
            case BLOG:
                return buildBLOGMenu(host, corpid, agentid, tenantKey, suiteId);
            case MAINLINE:
                return buildMainlineMenu(host, corpid, agentid, tenantKey, suiteId);
            case DOCUMENT:
                return buildDocumentMenu(host, corpid, agentid, tenantKey, suiteId);
            case WORKFLOW:
                return buildWorkflowMenu(host, corpid, agentid, tenantKey, suiteId);
            case PLACARD:
                return buildPlacardMenu(host, corpid, agentid, tenantKey, suiteId);
            case ORGNIZITION:
                return buildOrgnizitionMenu(host, corpid, agentid, tenantKey, suiteId);
            case TIMECARD:
                return buildTimecardMenu(host, corpid, agentid, tenantKey, suiteId);
            case WORKREPORT:
                return buildWorkreportMenu(host, corpid, agentid, tenantKey, suiteId);
            case CALENDAR:
                return buildCalendarMenu(host, corpid, agentid, tenantKey, suiteId);
            case CUSTOMER:
                return buildCustomerMenu(host, corpid, agentid, tenantKey, suiteId);
            case GLOBALSEARCH:
                return buildGlobalSearchMenu(host, corpid, agentid, tenantKey, suiteId);
            // FORMDATAREPORT is served by buildFormMenu. The pairing is made by this case, not by
            // matching names the way most of the other cases do.
            case FORMDATAREPORT:
                return buildFormMenu(host, corpid, agentid, tenantKey, suiteId);
            case PRODUCTION:
                return buildProductionMenu(host, corpid, agentid, tenantKey, suiteId);
            case CLUE:
                return buildClueMenu(host, corpid, agentid, tenantKey, suiteId);
            case SALECHANCE:
                return buildSaleChanceMenu(host, corpid, agentid, tenantKey, suiteId);

            case COMPETITOR:
                return buildCompetitorMenu(host, corpid, agentid, tenantKey, suiteId);
            // Reached for any App value not listed above. No menu is built and no URL helper is
            // called, so no random state values are generated either.
            default:
                return Optional.absent();
        }

    }

    /**
     * Builds three top-level buttons: one direct view button, then two parent buttons that each
     * hold five children. Unlike the OAuth-style builders further down, every URL here comes from
     * WechatUtils.getButtonUrl, which takes host, corpid, agentid, tenantKey, suiteId and the page
     * path in that order. This method therefore creates no UUIDs itself.
     */
    private static Optional<WxMenu> buildWorkreportMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        // 我的报告
        WxMenu.WxMenuButton myReport = new WxMenu.WxMenuButton();
        // A leaf needs both type "view" and a URL. Parent buttons in this method get neither; they
        // only get a name and a list of sub-buttons.
        myReport.setType("view");
        myReport.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport"));
        // Names are produced by SystemEnv.getHtmlLabelName4Ebridge from a numeric label id plus a
        // literal Chinese text. Keep the id and the text in step when changing a label.
        myReport.setName(SystemEnv.getHtmlLabelName4Ebridge(135358, "我的报告"));
        // 提交报告
        WxMenu.WxMenuButton submitReport = new WxMenu.WxMenuButton();
        // submitReport is only a container. It gets a name here and its five children at the end
        // of this group, but no type or URL.
        submitReport.setName(SystemEnv.getHtmlLabelName4Ebridge(135357, "提交报告"));
        // The five period buttons differ only in label id, text and the final path segment: week,
        // month, season, halfYear, year. Adding a period means one more block like these and one
        // more entry in the list passed to setSubButtons.
        WxMenu.WxMenuButton thisWeek = new WxMenu.WxMenuButton();
        thisWeek.setType("view");
        thisWeek.setName(SystemEnv.getHtmlLabelName4Ebridge(135386, "提交本周报告"));
        thisWeek.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/new/week"));
        WxMenu.WxMenuButton thisMonth = new WxMenu.WxMenuButton();
        thisMonth.setType("view");
        thisMonth.setName(SystemEnv.getHtmlLabelName4Ebridge(135385, "提交本月报告"));
        thisMonth.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/new/month"));
        WxMenu.WxMenuButton thisSeason = new WxMenu.WxMenuButton();
        thisSeason.setType("view");
        thisSeason.setName(SystemEnv.getHtmlLabelName4Ebridge(135384, "提交本季报告"));
        thisSeason.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/new/season"));
        WxMenu.WxMenuButton halfYear = new WxMenu.WxMenuButton();
        halfYear.setType("view");
        halfYear.setName(SystemEnv.getHtmlLabelName4Ebridge(135383, "提交半年报告"));
        halfYear.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/new/halfYear"));
        WxMenu.WxMenuButton year = new WxMenu.WxMenuButton();
        year.setType("view");
        year.setName(SystemEnv.getHtmlLabelName4Ebridge(135382, "提交年度报告"));
        year.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/new/year"));
        // The list order is the display order. Lists.newArrayList returns a new mutable list, so
        // this group shares no list object with readReport's children.
        submitReport.setSubButtons(Lists.newArrayList(thisWeek, thisMonth, thisSeason, halfYear, year));
        // 报告阅读
        WxMenu.WxMenuButton readReport = new WxMenu.WxMenuButton();
        // Second container group. All five of its children open list pages under
        // /mobile/workreport/list/, and they are attached together once the last of them is built.
        readReport.setName(SystemEnv.getHtmlLabelName4Ebridge(216689, "报告阅读"));
        // 共享我的
        WxMenu.WxMenuButton shareToMe = new WxMenu.WxMenuButton();
        shareToMe.setType("view");
        shareToMe.setName(SystemEnv.getHtmlLabelName4Ebridge(216690, "共享我的"));
        shareToMe.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/list/share"));
        // 回复我的
        WxMenu.WxMenuButton replyMe = new WxMenu.WxMenuButton();
        replyMe.setType("view");
        replyMe.setName(SystemEnv.getHtmlLabelName4Ebridge(216691, "回复我的"));
        replyMe.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/list/replay"));
        // 评论我的
        WxMenu.WxMenuButton commentMe = new WxMenu.WxMenuButton();
        commentMe.setType("view");
        commentMe.setName(SystemEnv.getHtmlLabelName4Ebridge(216692, "评论我的"));
        commentMe.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/list/comment"));
        // 未读报告
        WxMenu.WxMenuButton unread = new WxMenu.WxMenuButton();
        unread.setType("view");
        unread.setName(SystemEnv.getHtmlLabelName4Ebridge(203421, "未读报告"));
        unread.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/list/unread"));
        // 下属报告
        WxMenu.WxMenuButton sub = new WxMenu.WxMenuButton();
        sub.setType("view");
        sub.setName(SystemEnv.getHtmlLabelName4Ebridge(216693, "下属报告"));
        sub.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/workreport/list/subs"));
        // The display order here is shared, reply, comment, unread, then subordinates; reordering
        // the arguments reorders the submenu.
        readReport.setSubButtons(Lists.newArrayList(shareToMe, replyMe, commentMe, unread, sub));

        // setButton installs this newly built list as the top level, whereas the OAuth-style
        // builders below append to getButton(). Here the result holds just these three buttons, in
        // this order.
        menu.setButton(Lists.newArrayList(myReport, submitReport, readReport));
        // Always present, because this builder has no failure branch of its own; any exception
        // comes from the URL or label helpers it calls.
        return Optional.of(menu);
    }

    /**
     * Attendance menu with two direct view buttons followed by a container with two children. All
     * URLs come from WechatUtils.getButtonUrl, using the same argument order as the work-report
     * menu.
     */
    private static Optional<WxMenu> buildTimecardMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton attendanceSignatu = new WxMenu.WxMenuButton();
        attendanceSignatu.setType("view");
        // The page path is the last argument to getButtonUrl and is passed exactly as written,
        // including its mixed-case final segment.
        attendanceSignatu.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/timecard/checkmap/wechat"));
        attendanceSignatu.setName(SystemEnv.getHtmlLabelName4Ebridge(135356, "考勤签到"));

        WxMenu.WxMenuButton fieldAttendance = new WxMenu.WxMenuButton();
        fieldAttendance.setType("view");
        fieldAttendance.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/timecard/oattend/OCHECKIN"));
        fieldAttendance.setName(SystemEnv.getHtmlLabelName4Ebridge(135355, "外勤签到"));

        // timecard acts only as the container for the two record buttons attached at the end of
        // this group, so it is given no type or URL.
        WxMenu.WxMenuButton timecard = new WxMenu.WxMenuButton();
        timecard.setName(SystemEnv.getHtmlLabelName4Ebridge(135354, "考勤轨迹"));
        WxMenu.WxMenuButton myTimecard = new WxMenu.WxMenuButton();
        myTimecard.setName(SystemEnv.getHtmlLabelName4Ebridge(135381, "我的考勤"));
        myTimecard.setType("view");
        myTimecard.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/timecard"));

        WxMenu.WxMenuButton otherTimecard = new WxMenu.WxMenuButton();
        otherTimecard.setName(SystemEnv.getHtmlLabelName4Ebridge(135380, "他人考勤"));
        otherTimecard.setType("view");
        otherTimecard.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/timecard/other"));
        // Two children in order: own records at /mobile/timecard, then /mobile/timecard/other.
        timecard.setSubButtons(Lists.newArrayList(myTimecard, otherTimecard));

        // Top-level order: check-in, field check-in, then the record group.
        menu.setButton(Lists.newArrayList(attendanceSignatu, fieldAttendance, timecard));
        return Optional.of(menu);
    }

    /**
     * Organisation menu, built the same way as the two methods above. Address list and invite are
     * direct view buttons, followed by a settings container with three children. All URLs come
     * from getButtonUrl with the same five context values.
     */
    private static Optional<WxMenu> buildOrgnizitionMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton addressList = new WxMenu.WxMenuButton();
        addressList.setType("view");
        addressList.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/userlist"));
        addressList.setName(SystemEnv.getHtmlLabelName4Ebridge(216694, "通讯录"));

        WxMenu.WxMenuButton invite = new WxMenu.WxMenuButton();
        invite.setType("view");
        invite.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/invite"));
        invite.setName(SystemEnv.getHtmlLabelName4Ebridge(216695, "邀请同事"));

        // settings is a container only. Its label id is a low number compared with the other
        // labels in this class, but it goes through the same label call.
        WxMenu.WxMenuButton settings = new WxMenu.WxMenuButton();
        settings.setName(SystemEnv.getHtmlLabelName4Ebridge(58315, "设置"));
        WxMenu.WxMenuButton mydata = new WxMenu.WxMenuButton();
        mydata.setType("view");
        mydata.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/employee/edit"));
        mydata.setName(SystemEnv.getHtmlLabelName4Ebridge(216696, "我的资料设置"));


        WxMenu.WxMenuButton department = new WxMenu.WxMenuButton();
        department.setType("view");
        department.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/department"));
        department.setName(SystemEnv.getHtmlLabelName4Ebridge(216697, "部门设置"));

        WxMenu.WxMenuButton personnel = new WxMenu.WxMenuButton();
        personnel.setType("view");
        personnel.setUrl(WechatUtils.getButtonUrl(host, corpid, agentid, tenantKey, suiteId, "/mobile/userlist"));
        personnel.setName(SystemEnv.getHtmlLabelName4Ebridge(216698, "人员设置"));

        // Children in display order: personal profile, department, personnel.
        settings.setSubButtons(Lists.newArrayList(mydata, department, personnel));

        // setButton is used here as in the two builders above, so the top level holds just these
        // three buttons.
        menu.setButton(Lists.newArrayList(addressList, invite, settings));
        return Optional.of(menu);
    }

    /**
     * Task menu: three flat view buttons and no submenus. From this method on, each URL is built
     * inline. String.format fills the OAuth2 authorize template with corpid as appid, the result
     * of WechatUtils.getEncodedUrl for host plus a page path as redirect_uri, and a fresh random
     * UUID as state. Note that getEncodedUrl takes its context values in the order agentid,
     * tenantKey, corpid, suiteId, which differs from getButtonUrl.
     */
    private static Optional<WxMenu> buildTASKMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton myTask = new WxMenu.WxMenuButton();
        myTask.setType("view");
        // The three %s slots are filled in order: corpid, the encoded redirect, then the UUID
        // string. For host H, getEncodedUrl receives "H/mobile/task/list". response_type=code and
        // scope=snsapi_base are fixed text in the template, and #wechat_redirect stays last, after
        // state. The redirect is inserted without further escaping, so it relies on getEncodedUrl
        // returning a value that can go straight into a query parameter.
        myTask.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/task/list", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        // UUID.randomUUID runs once per button. Two calls with identical input therefore produce
        // URLs that differ in state, so an equality check between two built menus will not match.
        myTask.setName(SystemEnv.getHtmlLabelName4Ebridge(135371, "我的任务"));

        WxMenu.WxMenuButton newTask = new WxMenu.WxMenuButton();
        newTask.setType("view");
        newTask.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/task/add/today", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newTask.setName(SystemEnv.getHtmlLabelName4Ebridge(216699, "建任务"));

        WxMenu.WxMenuButton readTask = new WxMenu.WxMenuButton();
        readTask.setType("view");
        readTask.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/task/search", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readTask.setName(SystemEnv.getHtmlLabelName4Ebridge(216700, "搜任务"));

        // Appends to the list held by the new WxMenu instead of calling setButton. This needs
        // getButton() on a freshly constructed WxMenu to return a non-null list that accepts add.
        // The add order is the display order.
        menu.getButton().add(myTask);
        menu.getButton().add(newTask);
        menu.getButton().add(readTask);
        return Optional.of(menu);
    }

    /**
     * Blog menu: two view buttons, then a container with four children, all using inline OAuth2
     * URLs. Most names are literal strings set directly. Only the reply button goes through
     * SystemEnv.getHtmlLabelName4Ebridge, so only that label changes with that lookup.
     */
    private static Optional<WxMenu> buildBLOGMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton myblog = new WxMenu.WxMenuButton();
        myblog.setType("view");
        myblog.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/blog", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        // A literal name bypasses the label call, so this text appears as written regardless of
        // what the label helper would return.
        myblog.setName("我的日报");

        WxMenu.WxMenuButton newblog = new WxMenu.WxMenuButton();
        newblog.setType("view");
        newblog.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/blog/add", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newblog.setName("新建日报");


        // readblog is the container for the four reading buttons; it gets no type or URL.
        WxMenu.WxMenuButton readblog = new WxMenu.WxMenuButton();
        readblog.setName("日报阅读");

        // The child list is created before the children exist, filled once all four are built, and
        // then attached in a single setSubButtons call.
        List<WxMenu.WxMenuButton> buttons = Lists.newArrayList();

        WxMenu.WxMenuButton unreadBlog = new WxMenu.WxMenuButton();
        unreadBlog.setType("view");
        unreadBlog.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/blog/unread", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        unreadBlog.setName("未读日报");

        WxMenu.WxMenuButton otherBlog = new WxMenu.WxMenuButton();
        otherBlog.setType("view");
        otherBlog.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/blog/other", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        otherBlog.setName("他人日报");

        WxMenu.WxMenuButton replyBlog = new WxMenu.WxMenuButton();
        replyBlog.setType("view");
        replyBlog.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/blog/replay", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        // This button shares label id 216691 and its text with the reply button in the work-report
        // menu.
        replyBlog.setName(SystemEnv.getHtmlLabelName4Ebridge(216691, "回复我的"));

        WxMenu.WxMenuButton commentBlog = new WxMenu.WxMenuButton();
        commentBlog.setType("view");
        commentBlog.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/blog/comment", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        commentBlog.setName("评论我的日报");

        buttons.add(unreadBlog);
        buttons.add(otherBlog);
        buttons.add(replyBlog);
        buttons.add(commentBlog);

        // Attaches the four children in the order they were added: unread, others', replies,
        // comments.
        readblog.setSubButtons(buttons);

        // Top-level order: own blog, new blog, then the reading group.
        menu.getButton().add(myblog);
        menu.getButton().add(newblog);
        menu.getButton().add(readblog);
        return Optional.of(menu);
    }

    /**
     * Goal menu: three flat view buttons with inline OAuth2 URLs. The list and search pages sit
     * under /mobile/mainlines, while the add page sits under /mobile/mainline.
     */
    private static Optional<WxMenu> buildMainlineMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton myMainline = new WxMenu.WxMenuButton();
        myMainline.setType("view");
        // Same template as the task menu. Only the page path appended to host changes, here
        // /mobile/mainlines.
        myMainline.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/mainlines", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        myMainline.setName(SystemEnv.getHtmlLabelName4Ebridge(216701, "目标清单"));

        WxMenu.WxMenuButton newMainline = new WxMenu.WxMenuButton();
        newMainline.setType("view");
        newMainline.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/mainline/add", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newMainline.setName(SystemEnv.getHtmlLabelName4Ebridge(216702, "新建目标"));


        WxMenu.WxMenuButton readMainline = new WxMenu.WxMenuButton();
        readMainline.setType("view");
        readMainline.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/mainlines/search", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readMainline.setName(SystemEnv.getHtmlLabelName4Ebridge(216703, "查询目标"));


        // With three flat buttons and no container, the top level is the whole menu.
        menu.getButton().add(myMainline);
        menu.getButton().add(newMainline);
        menu.getButton().add(readMainline);


        return Optional.of(menu);
    }

    /**
     * Document menu: three flat view buttons with inline OAuth2 URLs. All three pages sit under
     * /mobile/documents, differing only by the suffix: none, /add or /search.
     */
    private static Optional<WxMenu> buildDocumentMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton myDocument = new WxMenu.WxMenuButton();
        myDocument.setType("view");
        // Each button gets its own UUID state, even though the three redirects share the same host
        // and context values.
        myDocument.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/documents", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        myDocument.setName(SystemEnv.getHtmlLabelName4Ebridge(135368, "我的文档"));

        WxMenu.WxMenuButton newDocument = new WxMenu.WxMenuButton();
        newDocument.setType("view");
        newDocument.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/documents/add", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newDocument.setName(SystemEnv.getHtmlLabelName4Ebridge(135367, "传文档"));


        WxMenu.WxMenuButton readDocument = new WxMenu.WxMenuButton();
        readDocument.setType("view");
        readDocument.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/documents/search", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readDocument.setName(SystemEnv.getHtmlLabelName4Ebridge(135366, "搜文档"));


        // Top-level order: own documents, upload, search.
        menu.getButton().add(myDocument);
        menu.getButton().add(newDocument);
        menu.getButton().add(readDocument);


        return Optional.of(menu);
    }

    /**
     * The largest menu: three container buttons holding four, three and five children, with no
     * direct view button at the top level. Every child uses an inline OAuth2 URL with its own
     * random state. Each group follows the same steps in the same order: create the container,
     * create its list, build the children, add them to the list, then attach the list.
     */
    private static Optional<WxMenu> buildWorkflowMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();


        //待办流程
        WxMenu.WxMenuButton workflow = new WxMenu.WxMenuButton();
        // Container for the to-do group. All four of its children open pages under
        // /mobile/workflow/ with different to-do filters.
        workflow.setName(SystemEnv.getHtmlLabelName4Ebridge(135361, "待办流程"));
        // Each group has its own list variable (buttons, myApplyButtons, searchButtons). Reusing
        // one list for two containers would make both show the same children.
        List<WxMenu.WxMenuButton> buttons = Lists.newArrayList();
        WxMenu.WxMenuButton allWorkflow = new WxMenu.WxMenuButton();
        allWorkflow.setType("view");
        allWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/todo", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        allWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216704, "全部待办"));


        WxMenu.WxMenuButton unreadWorkflow = new WxMenu.WxMenuButton();
        unreadWorkflow.setType("view");
        unreadWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/unread-todo", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        unreadWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216705, "未读待办"));


        WxMenu.WxMenuButton newCommentWorkflow = new WxMenu.WxMenuButton();
        newCommentWorkflow.setType("view");
        newCommentWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/newcomment-todo", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newCommentWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216706, "新反馈待办"));


        WxMenu.WxMenuButton readedWorkflow = new WxMenu.WxMenuButton();
        readedWorkflow.setType("view");
        readedWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/read-todo", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readedWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216707, "已查阅待办"));


        buttons.add(allWorkflow);
        buttons.add(unreadWorkflow);
        buttons.add(newCommentWorkflow);
        buttons.add(readedWorkflow);
        // Attaches four children in order: all, unread, new feedback, already read.
        workflow.setSubButtons(buttons);


        //我的申请
        WxMenu.WxMenuButton myApply = new WxMenu.WxMenuButton();
        // Container for the user's own applications, with three children.
        myApply.setName(SystemEnv.getHtmlLabelName4Ebridge(216708, "我的申请"));
        List<WxMenu.WxMenuButton> myApplyButtons = Lists.newArrayList();
        WxMenu.WxMenuButton draftWorkflow = new WxMenu.WxMenuButton();
        draftWorkflow.setType("view");
        draftWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/drafts", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        draftWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(135390, "草稿流程"));


        WxMenu.WxMenuButton mySubmitWorkflow = new WxMenu.WxMenuButton();
        mySubmitWorkflow.setType("view");
        mySubmitWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/create", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        mySubmitWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216709, "我提交的流程"));

        // This child points outside /mobile/workflow, at /mobile/forms.
        WxMenu.WxMenuButton sumitNewWorkflow = new WxMenu.WxMenuButton();
        sumitNewWorkflow.setType("view");
        sumitNewWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/forms", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        sumitNewWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216710, "提交新流程"));


        myApplyButtons.add(draftWorkflow);
        myApplyButtons.add(mySubmitWorkflow);
        myApplyButtons.add(sumitNewWorkflow);
        // Attaches three children in order: drafts, submitted, submit new.
        myApply.setSubButtons(myApplyButtons);


        //搜流程
        WxMenu.WxMenuButton searchWorkflow = new WxMenu.WxMenuButton();
        // Container for the five query buttons listed in the order given below.
        searchWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216711, "查流程"));
        List<WxMenu.WxMenuButton> searchButtons = Lists.newArrayList();
        WxMenu.WxMenuButton didWorkflow = new WxMenu.WxMenuButton();
        didWorkflow.setType("view");
        didWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/finshed", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        didWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(135391, "已办流程"));


        WxMenu.WxMenuButton myWatchedWorkflow = new WxMenu.WxMenuButton();
        myWatchedWorkflow.setType("view");
        myWatchedWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/watched", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        myWatchedWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216712, "我关注的流程"));


        WxMenu.WxMenuButton shareToMeWorkflow = new WxMenu.WxMenuButton();
        shareToMeWorkflow.setType("view");
        shareToMeWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/sharetome", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        shareToMeWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216713, "共享给我的流程"));


        WxMenu.WxMenuButton subordinateToDoWorkflow = new WxMenu.WxMenuButton();
        subordinateToDoWorkflow.setType("view");
        subordinateToDoWorkflow.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflow/subordinate", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        subordinateToDoWorkflow.setName(SystemEnv.getHtmlLabelName4Ebridge(216714, "下属待办流程"));


        // This search page sits under /mobile/workflows (plural), while its siblings use
        // /mobile/workflow.
        WxMenu.WxMenuButton workflowSearch = new WxMenu.WxMenuButton();
        workflowSearch.setType("view");
        workflowSearch.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/workflows/search", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        workflowSearch.setName(SystemEnv.getHtmlLabelName4Ebridge(216715, "流程查询"));

        // These five are attached, in this order.
        searchButtons.add(didWorkflow);
        searchButtons.add(myWatchedWorkflow);
        searchButtons.add(shareToMeWorkflow);
        searchButtons.add(subordinateToDoWorkflow);
        searchButtons.add(workflowSearch);
        searchWorkflow.setSubButtons(searchButtons);

        // Top-level order: to-do group, application group, query group.
        menu.getButton().add(workflow);
        menu.getButton().add(myApply);
        menu.getButton().add(searchWorkflow);


        return Optional.of(menu);
    }

    /**
     * Announcement menu: just two flat view buttons, publish and history, both under
     * /mobile/dynamicInfo.
     */
    private static Optional<WxMenu> buildPlacardMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton announcement = new WxMenu.WxMenuButton();
        announcement.setType("view");
        // The publish page adds /publish to the same base path that the history button uses on its
        // own.
        announcement.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/dynamicInfo/publish", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        announcement.setName(SystemEnv.getHtmlLabelName4Ebridge(216716, "发布公告"));
        WxMenu.WxMenuButton historicalAnnouncement = new WxMenu.WxMenuButton();
        historicalAnnouncement.setType("view");
        historicalAnnouncement.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/dynamicInfo", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        historicalAnnouncement.setName(SystemEnv.getHtmlLabelName4Ebridge(216717, "历史公告"));
        // Only two top-level buttons, so this menu is shorter than most others here.
        menu.getButton().add(announcement);
        menu.getButton().add(historicalAnnouncement);


        return Optional.of(menu);
    }

    /**
     * Calendar menu: three flat view buttons with inline OAuth2 URLs. Each gets its own random
     * state.
     */
    private static Optional<WxMenu> buildCalendarMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        // 1.我的日程
        WxMenu.WxMenuButton calendar = new WxMenu.WxMenuButton();
        calendar.setType("view");
        // The base page is /mobile/calendar; the new-entry button below appends /add to it.
        calendar.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/calendar", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        calendar.setName(SystemEnv.getHtmlLabelName4Ebridge(135374, "我的日程"));

        // 2.新建日程
        WxMenu.WxMenuButton newCalendar = new WxMenu.WxMenuButton();
        newCalendar.setType("view");
        newCalendar.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/calendar/add", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newCalendar.setName(SystemEnv.getHtmlLabelName4Ebridge(135373, "新建日程"));

        // 3.他人日程
        WxMenu.WxMenuButton otherCalendar = new WxMenu.WxMenuButton();
        otherCalendar.setType("view");
        // The other-people calendar is reached through /mobile/userlist/calendar, not under
        // /mobile/calendar.
        otherCalendar.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/userlist/calendar", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        otherCalendar.setName(SystemEnv.getHtmlLabelName4Ebridge(135372, "他人日程"));

        // 日程
        menu.getButton().add(calendar);
        menu.getButton().add(newCalendar);
        menu.getButton().add(otherCalendar);

        return Optional.of(menu);
    }

    /**
     * Customer menu: three flat view buttons. Each page path already carries a query string
     * (info=...) before encoding. The whole string, including ? and =, goes to getEncodedUrl as
     * one URL, so those characters end up inside the encoded redirect_uri rather than in the
     * authorize URL's own query.
     */
    private static Optional<WxMenu> buildCustomerMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        // 客户库
        WxMenu.WxMenuButton customer = new WxMenu.WxMenuButton();
        customer.setType("view");
        // All three customer buttons share /mobile/crms and differ only in the info value.
        customer.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?info=view_CustomerListView", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        customer.setName(SystemEnv.getHtmlLabelName4Ebridge(216718, "客户库"));

        // 建客户
        WxMenu.WxMenuButton newCustomer = new WxMenu.WxMenuButton();
        newCustomer.setType("view");
        newCustomer.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?info=view_CustomerNewView", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newCustomer.setName(SystemEnv.getHtmlLabelName4Ebridge(216719, "建客户"));

        // 查客户
        WxMenu.WxMenuButton customerSearch = new WxMenu.WxMenuButton();
        customerSearch.setType("view");
        customerSearch.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?info=view_CustomerSearch", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        customerSearch.setName(SystemEnv.getHtmlLabelName4Ebridge(216720, "查客户"));

        // 客户
        menu.getButton().add(customer);
        // Display order: customer list, new customer, customer search.
        menu.getButton().add(newCustomer);
        menu.getButton().add(customerSearch);

        return Optional.of(menu);
    }

    /**
     * Global search menu with a single view button and no submenu.
     */
    private static Optional<WxMenu> buildGlobalSearchMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        // 全局搜索
        WxMenu.WxMenuButton globalSearch = new WxMenu.WxMenuButton();
        globalSearch.setType("view");
        // Same OAuth2 template as the other inline builders, pointing at /mobile/search.
        globalSearch.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/search", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        // The single top-level button is appended to getButton() directly below.
        globalSearch.setName(SystemEnv.getHtmlLabelName4Ebridge(216721, "全局搜索"));

        //添加一个全局搜索
        menu.getButton().add(globalSearch);

        return Optional.of(menu);
    }

    /**
     * Form data menu: write, pending, and finished.
     */
    private static Optional<WxMenu> buildFormMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton writeForm = new WxMenu.WxMenuButton();
        writeForm.setType("view");
        writeForm.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/formdatareports/write", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        writeForm.setName("数据填写");

        WxMenu.WxMenuButton todoForm = new WxMenu.WxMenuButton();
        todoForm.setType("view");
        todoForm.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/formdatareports/todo", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        todoForm.setName("待填写上报");

        WxMenu.WxMenuButton finishedForm = new WxMenu.WxMenuButton();
        finishedForm.setType("view");
        finishedForm.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/formdatareports/finshed", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        finishedForm.setName("已填写上报");


        // Display order: write, pending, finished.
        menu.getButton().add(writeForm);
        menu.getButton().add(todoForm);
        menu.getButton().add(finishedForm);

        return Optional.of(menu);
    }

    /**
     * Lead menu: three flat view buttons with literal names. The list path carries two query
     * values (info and menu). The new and search paths carry module and info, and the new-lead
     * info value contains a literal | between two parts. All of these are passed unchanged into
     * getEncodedUrl.
     */
    private static Optional<WxMenu> buildClueMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton myClue = new WxMenu.WxMenuButton();
        myClue.setType("view");
        myClue.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?info=view_ClueListView&menu=key_mineManager", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        myClue.setName("线索库");

        WxMenu.WxMenuButton newClue = new WxMenu.WxMenuButton();
        newClue.setType("view");
        // The | and the second part after it are part of the page address handed to getEncodedUrl.
        // Changing either changes which view the page opens.
        newClue.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?module=key_clue&info=view_ClueNewView|isUrl_true", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newClue.setName("建线索");


        WxMenu.WxMenuButton readClue = new WxMenu.WxMenuButton();
        readClue.setType("view");
        readClue.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?module=key_clue&info=view_ClueSearch", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readClue.setName("搜线索");


        // Display order: lead list, new lead, lead search.
        menu.getButton().add(myClue);
        menu.getButton().add(newClue);
        menu.getButton().add(readClue);

        return Optional.of(menu);
    }

    /**
     * Opportunity menu, built the same way as the lead menu. The list path has only info, while
     * the new and search paths add module=key_salechance. The new-item value also contains a
     * literal |.
     */
    private static Optional<WxMenu> buildSaleChanceMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton mySaleChance = new WxMenu.WxMenuButton();
        mySaleChance.setType("view");
        mySaleChance.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?info=view_SaleChanceListView", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        mySaleChance.setName("商机库");

        WxMenu.WxMenuButton newSaleChance = new WxMenu.WxMenuButton();
        newSaleChance.setType("view");
        // Same |isUrl_true suffix pattern as the new-lead and new-competitor buttons; keep the
        // three consistent if the page contract changes.
        newSaleChance.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?module=key_salechance&info=view_SaleChanceNewView|isUrl_true", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newSaleChance.setName("建商机");


        WxMenu.WxMenuButton readSaleChance = new WxMenu.WxMenuButton();
        readSaleChance.setType("view");
        readSaleChance.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?module=key_salechance&info=view_SaleChanceSearch", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readSaleChance.setName("搜商机");


        // Display order: opportunity list, new opportunity, opportunity search.
        menu.getButton().add(mySaleChance);
        menu.getButton().add(newSaleChance);
        menu.getButton().add(readSaleChance);

        return Optional.of(menu);
    }

    /**
     * Product menu with just two flat view buttons, list and search, and no new-item button. Both
     * use literal names and inline OAuth2 URLs under /mobile/crms.
     */
    private static Optional<WxMenu> buildProductionMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton myProduction = new WxMenu.WxMenuButton();
        myProduction.setType("view");
        // The list path uses only info; the search path below also passes module=key_production.
        myProduction.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?info=view_ProductionListView", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        myProduction.setName("产品库");

        WxMenu.WxMenuButton readProduction = new WxMenu.WxMenuButton();
        readProduction.setType("view");
        readProduction.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?module=key_production&info=view_ProductionSearch", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readProduction.setName("搜产品");


        // Two top-level buttons in order: product list, product search.
        menu.getButton().add(myProduction);
        menu.getButton().add(readProduction);

        return Optional.of(menu);
    }


    /**
     * Competitor menu, following the lead and opportunity pattern: list, new (with the |isUrl_true
     * suffix) and search. All three are flat view buttons with literal names and inline OAuth2
     * URLs.
     */
    private static Optional<WxMenu> buildCompetitorMenu(final String host, final String corpid, int agentid, String tenantKey, String suiteId) {
        WxMenu menu = new WxMenu();
        WxMenu.WxMenuButton myCompetitor = new WxMenu.WxMenuButton();
        myCompetitor.setType("view");
        myCompetitor.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?info=view_CompetitorListView", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        myCompetitor.setName("对手库");

        WxMenu.WxMenuButton newCompetitor = new WxMenu.WxMenuButton();
        newCompetitor.setType("view");
        // module=key_competitor appears on the new and search paths but not on the list path.
        newCompetitor.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?module=key_competitor&info=view_CompetitorNewView|isUrl_true", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        newCompetitor.setName("建对手");


        WxMenu.WxMenuButton readCompetitor = new WxMenu.WxMenuButton();
        readCompetitor.setType("view");
        readCompetitor.setUrl(String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&" +
                "redirect_uri=%s" +
                "&response_type=code&scope=snsapi_base" +
                "&state=%s#wechat_redirect", corpid, WechatUtils.getEncodedUrl(host + "/mobile/crms?module=key_competitor&info=view_CompetitorSearch", agentid, tenantKey, corpid, suiteId), UUID.randomUUID().toString()));
        readCompetitor.setName("搜对手");


        // Display order: competitor list, new competitor, competitor search.
        menu.getButton().add(myCompetitor);
        menu.getButton().add(newCompetitor);
        menu.getButton().add(readCompetitor);

        // As with every builder here, the result is present; only newInstance's default branch
        // returns absent.
        return Optional.of(menu);
    }

}
