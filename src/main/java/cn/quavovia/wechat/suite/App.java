/*
 * Fixed catalogue of suite applications, each constant carrying a numeric app id, a Chinese
 * display name, a logo URL, a domain, a description, a special-authorization flag and a label id
 * for translation. Callers read these through the getters, and only getName does any work, handing
 * the label id and stored name to SystemEnv. Every constant is built with an empty logo URL, the
 * same placeholder domain and specialAuth set to true. Enum constants are single instances for the
 * whole JVM, so the two setters change the values every caller sees.
 */
package cn.quavovia.wechat.suite;

import com.zalmevel.common.i18n.label.SystemEnv;

/**
 * Declaration order is not app-id order: CUSTOMER (10011) follows ORGNIZITION (10012), and ids
 * 10009 and 10010 are unused, so code that needs id order or a lookup by id must sort or search
 * rather than rely on ordinal().
 */
public enum App {

	// 任务协作
	TASK(10002, "任务协作", "", "http://www.suite.example","任务协作", true,61296),
	// 工作日报
	BLOG(10003,"工作日报", "", "http://www.suite.example","工作日报", true,61282),
	// 项目管理
	MAINLINE(10004,"项目管理", "", "http://www.suite.example","工作目标", true,61294),
	// 知识文档
	DOCUMENT(10005,"知识文档", "", "http://www.suite.example","文档库", true,61297),
	// 工作流程
	WORKFLOW(10006,"工作流程", "", "http://www.suite.example","工作流程", true,61286),
	// 通知公告
	PLACARD(10007,"通知公告", "", "http://www.suite.example","通知公告", true,61290),
	// 计划报告
	WORKREPORT(10008,"计划报告", "", "http://www.suite.example","工作报告", true,135347),
	// 组织成员
	ORGNIZITION(10012,"组织成员", "", "http://www.suite.example","组织成员", true,226233),
	// 日程安排
	CALENDAR(10013,"日程安排", "", "http://www.suite.example","日程安排", true,61293),
	// 客户库
	CUSTOMER(10011,"客户库", "", "http://www.suite.example","客户库", true,216718),
	// 全局搜索
	GLOBALSEARCH(10014,"全局搜索", "", "http://www.suite.example","全局搜索", true,216721),
	// 移动考勤
	TIMECARD(10015,"移动考勤", "", "http://www.suite.example","移动考勤", true,217613),
	// 工资单
	SALARYBILL(10016,"工资单", "", "http://www.suite.example","工资单", true,61302),
	// 收藏
	COLLECTION(10017,"收藏", "", "http://www.suite.example","收藏", true,204204),
	// 业务表单
	FORMDATAREPORT(10018,"业务表单", "", "http://www.suite.example","业务表单", true,61288),
	// 线索
	CLUE(10019,"线索", "", "http://www.suite.example","线索", true,132793),
	// 竞争对手
	COMPETITOR(10020,"竞争对手", "", "http://www.suite.example","竞争对手", true,132791),
	// 商机
	SALECHANCE(10021,"商机", "", "http://www.suite.example","商机", true,69576),
	// 产品
	PRODUCTION(10022,"产品", "", "http://www.suite.example","产品", true,69581),
	// 通讯录套件
	ADDRESSBOOK(10023,"通讯录套件", "", "http://www.suite.example","通讯录套件", true,61281),
	// 泛微CRM
	CRM(10024,"泛微CRM", "", "http://www.suite.example","泛微CRM", true,61299),
	// KPI
	KPI(10025,"泛微绩效考核", "", "http://www.suite.example","泛微绩效考核", true,226234),
	// 订单
	ORDERFORM(10026,"订单", "", "http://www.suite.example","订单", true,69577),
	// 价格
	PRICE(10027,"价格", "", "http://www.suite.example","价格", true,69579),
	// 资金
	CAPITAL(10028,"资金", "", "http://www.suite.example","资金", true,69580),
	// 泛微云办公
	CLOUDOFFICE(10029,"泛微云办公", "", "http://www.suite.example","泛微云办公", true,61311),
	// 小e语音办公
	VOICEOFFICE(10030,"小e语音办公", "", "http://www.suite.example","小e语音办公", true,226235),
	// 泛微应用定制
	APPLYCUSTOM(10031,"泛微应用定制", "", "http://www.suite.example","泛微应用定制", true,226236),
	// 会议室管理
	ROOM(10032,"会议室管理", "", "http://www.suite.example","会议室管理", true,142761),
	// 测试应用SAP
	SAP(10033,"测试应用SAP", "", "http://www.suite.example","测试应用SAP", true,226237),
	// 电子合同订单
	SIGNORDER(10034,"电子合同订单", "", "http://www.suite.example","电子合同订单", true,226238),
	// 费用报销
	COSTSUBMIT(10035,"费用报销", "", "http://www.suite.example","费用报销", true,135345),
	//公文管理
	ODOC(10036,"公文管理", "", "http://www.suite.example","公文管理", true,97235),
	//协作区
	COWORK(10037,"协作区", "", "http://www.suite.example","协作区", true,97236),
	//发票云
	INC(10038,"发票云", "", "http://www.suite.example","发票云", true,97234),
	//泛微营销管理
	SCRM(10039,"泛微营销管理", "", "http://www.suite.example","泛微营销管理", true,132819),
	// 泛微薪酬管理
	HRSA(10040, "泛微薪酬管理", "", "http://www.suite.example","泛微薪酬管理", true, 226239),
	// 泛微OKR
	OKR(10041,"泛微OKR", "", "http://www.suite.example","泛微OKR", true,226240),
	//泛微客服管理
	CUSTOMERSERVICE(10042,"泛微客服管理", "", "http://www.suite.example","泛微客服管理", true,226241),
	//泛微采购管理
	EBAPPPUR(10043,"泛微采购管理", "", "http://www.suite.example","泛微采购管理", true,226242),
	//泛微智能制造云平台
	EBAPPMFG(10044,"泛微智能制造云平台", "", "http://www.suite.example","泛微智能制造云平台", true,174419),
	// 泛微采购管理
	PURCHASE(10045, "泛微采购管理", "", "http://www.suite.example","泛微采购管理", true, 226242),
				;

	private String name;

	private String round_logo_url;

	private int appid;

	private String domain;

	private String description;

	private boolean specialAuth;

	/**
	 * EBAPPPUR and PURCHASE share the name and label id 226242 but have different app ids, so
	 * getName returns the same text for both and only the app id tells them apart.
	 */
	private int i18nid;

	/**
	 * Arguments come in a different order from the fields: id first, then name, logo URL, domain,
	 * description, flag and label id, which is how each constant above reads.
	 */
	App(int appid, String name, String round_logo_url, String domain, String description, boolean specialAuth, int i18nid) {
		this.appid = appid;
		this.name = name;
		this.round_logo_url = round_logo_url;
		this.domain = domain;
		this.description = description;
		this.specialAuth = specialAuth;
		this.i18nid = i18nid;
	}

	public int getI18nid() {
		return i18nid;
	}

	/**
	 * Mutates the shared constant, so the new id is what getAppid returns everywhere in the
	 * process until it is set again.
	 */
	public void setAppid(int appid) {
		this.appid = appid;
	}

	/**
	 * Like setAppid, this replaces the domain on the single shared instance for all callers.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Returns whatever SystemEnv.getHtmlLabelName gives for this label id, with the stored Chinese
	 * name as its second argument; no getter exposes the raw name field.
	 */
	public String getName() {
		return SystemEnv.getHtmlLabelName(i18nid,name);
	}

	public String getRound_logo_url() {
		return round_logo_url;
	}

	public int getAppid() {
		return appid;
	}

	public String getDomain() {
		return domain;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSpecialAuth() {
		return specialAuth;
	}
}
