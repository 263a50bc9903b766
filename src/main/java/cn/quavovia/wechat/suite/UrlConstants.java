/*
 * Holds the relative paths of the mobile pages, such as work reports, tasks, workflows, calendar,
 * organization and CRM, plus one absolute OAuth2 authorize URL template. The relative paths start
 * with a slash and have no host, so a caller has to prefix them with a base address. The CRM paths
 * choose their view with query parameters such as info and module, and some end in a pipe-joined
 * suffix. SKIP_TO_URL is a format string whose three %s slots are filled in order with the appid,
 * the redirect_uri and the state, for example through String.format(SKIP_TO_URL, appId,
 * redirectUri, state).
 */
package cn.quavovia.wechat.suite;

/**
 * Every member is a public static final String, so values are read through the class name. Some
 * are full query strings, so appending further parameters to them needs an ampersand rather than a
 * question mark.
 */
public class UrlConstants {
	//工作汇报 我的
	public static final String MY_BLOG_URI = "/mobile/blog";
	//工作汇报 新建
	public static final String NEW_BLOG_URI = "/mobile/blog/add";
	//工作汇报 接受未读
	public static final String UNREAD_BLOG_URI = "/mobile/blog/unread";
	//工作汇报 他人工作汇报
	public static final String OTHER_BLOG_URI = "/mobile/blog/other";
	//工作汇报 回复
	public static final String REPLY_BLOG_URI = "/mobile/blog/replay";
	//工作汇报 评论
	public static final String COMMENT_BLOG_URI = "/mobile/blog/comment";
	//任务 我关注的任务
	public static final String WATCH_TASK_URI = "/mobile/task/list";
	//任务 新建
	public static final String CREATE_TASK_URI = "/mobile/task/add/today";
	//任务 按条件搜索
	public static final String QUERY_TASK_URI = "/mobile/task/search";
	//主线
	public static final String MAINLINE_LIST_URI = "/mobile/mainlines";
	//新建主线
	public static final String CREATE_MAINLINE_URI = "/mobile/mainline/add";
	//主线 按条件搜索
	public static final String QUERY_MAINLINE_URI = "/mobile/mainlines/search";
	//文档
	public static final String MY_DOCUMENT_URI = "/mobile/documents";
	//新建文档
	public static final String CREATE_DOCUMENT_URI = "/mobile/documents/add";
	//按条件搜索文档
	public static final String QUERY_DOCUMENT_URI = "/mobile/documents/search";
	//流程 所有待办
	public static final String ALL_WORKFLOW_URI = "/mobile/workflow/todo";
	//流程 未读待办
	public static final String UNREAD_WORKFLOW_URI = "/mobile/workflow/unread-todo";
	//流程 最新评论待办-（已评论待办）
	public static final String NEW_COMMENT_WORKFLOW_URL= "/mobile/workflow/newcomment-todo";
	//流程 已阅待办
	public static final String READED_WORKFLOW_URI = "/mobile/workflow/read-todo";
	//流程 草稿箱
	public static final String DRAFT_WORKFLOW_URI = "/mobile/workflow/drafts";
	//流程 我提交的
	public static final String MY_SUBMIT_WORKFLOW_URI = "/mobile/workflow/create";
	//提交新申请流程
	public static final String SUMIT_NEW_WORKFLOW = "/mobile/forms";
	//流程 已办结
	public static final String FINSHED_WORKFLOW_URI = "/mobile/workflow/finshed";
	//流程 我关注的
	public static final String MY_WATCHED_WORKFLOW_URI = "/mobile/workflow/watched";
	//流程 分享给我的
	public static final String SHARE_TO_ME_WORKFLOW_URL = "/mobile/workflow/sharetome";
	//流程 下属待办
	public static final String SUBORDINATE_TO_DO_WORKFLOW_URI = "/mobile/workflow/subordinate";
	//流程 搜索
	public static final String WORKFLOW_SEARCH_URI = "/mobile/workflows/search";
	//工作圈
	public static final String ANNOUNCEMENT_URI = "/mobile/dynamicInfo/publish";
	//回溯 历史工作圈
	public static final String HISTORICAL_ANNOUNCEMENT_URI = "/mobile/dynamicInfo";
	//网页授权跳转URL
	public static final String SKIP_TO_URL = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s&redirect_uri=%s&response_type=code&scope=snsapi_base&state=%s#wechat_redirect";
	//工作汇报 工作汇报首页
	public static final String WORKREPORT_MY="/mobile/workreport";
	//工作汇报 发送页
	public static final String WORKREPORT_THISWEEK="/mobile/workreport/new/week";
	/**
	 * Send page for a monthly work report. It sits beside WORKREPORT_THISWEEK under
	 * /mobile/workreport/new/ and differs from it only in the last period segment.
	 */
	public static final String WORKREPORT_THISMONTH="/mobile/workreport/new/month";
	/**
	 * Send page for a quarterly report, whose period segment is season.
	 */
	public static final String WORKREPORT_THISSEASON="/mobile/workreport/new/season";
	/**
	 * Send page for a half-year report. The segment halfYear is written in camel case, so the path
	 * must be used with that exact casing.
	 */
	public static final String WORKREPORT_HALFYEAR="/mobile/workreport/new/halfYear";
	/**
	 * Send page for a yearly report, the last of the five period variants under
	 * /mobile/workreport/new/.
	 */
	public static final String WORKREPORT_THISYEAR="/mobile/workreport/new/year";
	//工作汇报 接收列表
	public static final String WORKREPORT_SHARETOME="/mobile/workreport/list/share";
	/**
	 * Receive list of replies, under /mobile/workreport/list/. Its segment is written replay, the
	 * same spelling REPLY_BLOG_URI uses.
	 */
	public static final String WORKREPORT_REPLYME="/mobile/workreport/list/replay";
	/**
	 * Receive list of comments, under the same /mobile/workreport/list/ prefix as the other
	 * receive lists.
	 */
	public static final String WORKREPORT_COMMENTME="/mobile/workreport/list/comment";
	/**
	 * Receive list of unread reports, under /mobile/workreport/list/.
	 */
	public static final String WORKREPORT_UNREAD="/mobile/workreport/list/unread";
	/**
	 * Receive list whose path ends in the subs segment, last of the five receive lists that share
	 * the /mobile/workreport/list/ prefix.
	 */
	public static final String WORKREPORT_SUB="/mobile/workreport/list/subs";
	//组织人事
	public static final String ORGNIZTION_ADDRESS="/mobile/userlist";
	//组织人事 邀请同事
	public static final String ORGNIZTION_INVITE="/mobile/invite";
	//组织人事 我的资料
	public static final String ORGNIZTION_MYDATA="/mobile/employee/edit";
	//组织人事 部门
	public static final String ORGNIZTION_DEPARTMENT="/mobile/department";
	//组织人事 人员
	public static final String ORGNIZTION_PERSONNEL="/mobile/userlist";
	//考勤 我的考勤
	public static final String TIMECARD_MY="/mobile/timecard";
	//考勤 他的考勤
	public static final String TIMECARD_OTHER="/mobile/timecard/other";
	//打卡
	public static final String ATTENDANCE_SIGNATU="/mobile/timecard/checkmap/wechat";
	//外勤考勤申请
	public static final String FIELD_ATTENDANCE="/mobile/timecard/oattend/OCHECKIN";
	//日程 我的日程
	public static final String CALENDAR_URI="/mobile/calendar";
	//日程 新建日程
	public static final String NEW_CALENDAR_URI="/mobile/calendar/add";
	//日程 他的日程
	public static final String OTHER_CALENDAR_URI="/mobile/userlist/calendar";
	//CRM 客户
	public static final String CUSTOMER_URI="/mobile/crms?info=view_CustomerListView";
	//CRM 新建客户
	public static final String NEW_CUSTOMER_URI="/mobile/crms?info=view_CustomerNewView";
	//CRM 搜索客户
	public static final String CUSTOMER_SEARCH_URI="/mobile/crms?info=view_CustomerSearch";
	//全局搜索
	public static final String GLOBAL_SEARCH_URI="/mobile/search";
	//表单汇报 提交新的表单汇报
	public static final String FORM_DATA_REPORTS_WRITE="/mobile/formdatareports/write";
	//表单汇报 待办
	public static final String FORM_DATA_REPORTS_TODO="/mobile/formdatareports/todo";
	//表单汇报 已完成
	public static final String FORM_DATA_REPORTS_FINSHED="/mobile/formdatareports/finshed";
	//CRM 线索
	public static final String CLUE_URI="/mobile/crms?info=view_ClueListView&menu=key_mineManager";
	//CRM 新增线索
	public static final String NEW_CLUE_URI="/mobile/crms?module=key_clue&info=view_ClueNewView|isUrl_true";
	//CRM 搜索线索
	public static final String CLUE_SEARCH_URI="/mobile/crms?module=key_clue&info=view_ClueSearch";
	//CRM 销售机会
	public static final String SALECHANCE_URI="/mobile/crms?info=view_SaleChanceListView";
	//CRM 新建销售机会
	public static final String NEW_SALECHANCE_URI="/mobile/crms?module=key_salechance&info=view_SaleChanceNewView|isUrl_true";
	//CRM 搜索销售机会
	public static final String SALECHANCE_SEARCH_URI="/mobile/crms?module=key_salechance&info=view_SaleChanceSearch";
	//CRM 产品
	public static final String PRODUCTION_URI="/mobile/crms?info=view_ProductionListView";
	//CRM 新建产品
	public static final String NEW_PRODUCTION_URI="/mobile/crms?module=key_production&info=view_ProductionNewView|isUrl_true";
	//CRM 搜索产品
	public static final String PRODUCTION_SEARCH_URI="/mobile/crms?module=key_production&info=view_ProductionSearch";
	//CRM 竞争对手
	public static final String COMPETITOR_URI="/mobile/crms?info=view_CompetitorListView";
	//CRM 新建竞争对手
	public static final String NEW_COMPETITOR_URI="/mobile/crms?module=key_competitor&info=view_CompetitorNewView|isUrl_true";
	//CRM 搜索竞争对手
	public static final String COMPETITOR_SEARCH_URI="/mobile/crms?module=key_competitor&info=view_CompetitorSearch";
}
