/*
 * Collects endpoint URLs for the WeChat Work (qyapi.weixin.qq.com) and WeChat (api.weixin.qq.com)
 * HTTP APIs. Most end in a query parameter name and '=', so a token can be appended by string
 * concatenation; a few are bare paths whose query string the caller must build. Constants ending
 * in suite_access_token= take a suite-level token, and those ending in access_token= take a
 * corporate or account token.
 */
package cn.quavovia.wechat.suite;

public class SdkConstants {

    /**
     * Bare path with no query string, unlike the suite endpoints below, so the caller supplies any
     * parameters itself.
     */
    public static final String SUITE_ACCESS_TOKEN_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_suite_token";

    /**
     * Same string as PreAuthCodeOperation.PRE_AUTH_CODE_URL, which is the constant that class
     * actually concatenates with, so changing this one does not affect it.
     */
    public static final String PRE_AUTH_CODE_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_pre_auth_code?suite_access_token=";

    /**
     * This endpoint and the next authenticate with the suite-level token, not a corporate one.
     */
    public static final String CORP_ACCESS_TOKEN_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_corp_token?suite_access_token=";
    public static final String PERMANENT_CODE_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/get_permanent_code?suite_access_token=";
    //设置应用
    public static final String SET_AGENT_URL = "https://qyapi.weixin.qq.com/cgi-bin/service/set_agent?suite_access_token=";
    /**
     * Differs from SET_AGENT_URL in path and in token: this one takes a corporate access_token on
     * the agent API, the other a suite_access_token on the service API.
     */
    public static final String SET_AGENT_URL_NEW = "https://qyapi.weixin.qq.com/cgi-bin/agent/set?access_token=";

    public static final String GET_AUTH_INFO = "https://qyapi.weixin.qq.com/cgi-bin/service/get_auth_info?suite_access_token=";
    public static final String SYNC = "https://qyapi.weixin.qq.com/cgi-bin/sync/getpage?access_token=";

    /**
     * 获取provider-token
     */
    public static final String GET_PROVIDER_TOKEN = "https://qyapi.weixin.qq.com/cgi-bin/service/get_provider_token";
    /**
     * 获取登录信息
     */
    public static final String GET_LOGIN_INFO = "https://qyapi.weixin.qq.com/cgi-bin/service/get_login_info?access_token=";

    /**
     * 获取企业jsapi_ticket
     */
    public static final String GET_JSAPI_TICKET = "https://qyapi.weixin.qq.com/cgi-bin/get_jsapi_ticket?access_token=";
    /**
     * Same endpoint as GET_JSAPI_TICKET but authenticated with the suite token instead of a
     * corporate token.
     */
    public static final String GET_JSAPI_TICKET_BY_SUITE_ACCESS_TOKEN =
            "https://qyapi.weixin.qq.com/cgi-bin/get_jsapi_ticket?suite_access_token=";

    /**
     * 获取通讯录成员信息
     */
    public static String GET_USERINF_URL = "https://qyapi.weixin.qq.com/cgi-bin/user/getuserinfo";
    /**
     * The five constants starting here use the qyapi host; GET_WX_INVOICE_INFO and
     * BATCH_UPDATE_INVOICE_STATUS further down use the api host with paths that lack the cgi-bin
     * prefix.
     */
    public static final String GET_QY_CARD_TICKET = "https://qyapi.weixin.qq.com/cgi-bin/ticket/get?type=wx_card&access_token=";
    public static final String GET_QY_INVOICE_INFO = "https://qyapi.weixin.qq.com/cgi-bin/card/invoice/reimburse/getinvoiceinfo?access_token=";
    public static final String BATCH_GET_QY_INVOICE_INFO = "https://qyapi.weixin.qq.com/cgi-bin/card/invoice/reimburse/getinvoiceinfobatch?access_token=";
    public static final String UPDATE_QY_INVOICE_STATUS = "https://qyapi.weixin.qq.com/cgi-bin/card/invoice/reimburse/updateinvoicestatus?access_token=";
    public static final String BATCH_UPDATE_QY_INVOICE_STATUS = "https://qyapi.weixin.qq.com/cgi-bin/card/invoice/reimburse/updatestatusbatch?access_token=";
    /**
     * userId转openId
     */
    public static final String CONVERT_TO_OPENID = "https://qyapi.weixin.qq.com/cgi-bin/user/convert_to_openid?access_token=";
    /**
     * 通过手机号得到userId
     */
    public static final String GET_USREID_BY_MOBILE= "https://qyapi.weixin.qq.com/cgi-bin/user/getuserid?access_token=";

    /**
     * 通过邮箱获取用户ID
     */
    public static final String GET_USREID_BY_EMAIL= "https://qyapi.weixin.qq.com/cgi-bin/user/get_userid_by_email?access_token=";
    // 获取公众号卡券ticket
    public static final String GET_WX_CARD_TICKET = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?type=wx_card&access_token=";

    // 获取公众号jsapi_ticket
    public static final String GET_WX_JSAPI_TICKET = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?type=jsapi&access_token=";

    // 获取微信应用jsapi_ticket
    public static final String GET_WX_JSAPI_TICKET_BY_AGENT_CONFIG= "https://qyapi.weixin.qq.com/cgi-bin/ticket/get?type=agent_config&access_token=";
    // 查询微信发票信息
    public static final String GET_WX_INVOICE_INFO = "https://api.weixin.qq.com/card/invoice/reimburse/getinvoiceinfo?access_token=";
    /**
     * Counterpart of BATCH_UPDATE_QY_INVOICE_STATUS on the api host.
     */
    public static final String BATCH_UPDATE_INVOICE_STATUS = "https://api.weixin.qq.com/card/invoice/reimburse/updatestatusbatch?access_token=";

    // 获取微信用户的信息
    public static final String GET_WX_EXPERIENCE_USER = "https://qyapi.weixin.qq.com/cgi-bin/service/getuserinfo3rd?suite_access_token=";
    /**
     * Takes a suite token on the service API, like GET_WX_EXPERIENCE_USER above.
     */
    public static final String GET_WX_USERDETAIL3RD = "https://qyapi.weixin.qq.com/cgi-bin/service/getuserdetail3rd?suite_access_token=";
    // 获取套件订单
    public static final String GET_ORDER = "https://qyapi.weixin.qq.com/cgi-bin/service/get_order?suite_access_token=";

    // 获取套件订单列表
    public static final String GET_ORDER_LIST =  "https://qyapi.weixin.qq.com/cgi-bin/service/get_order_list?suite_access_token=";
    /**
     * This constant and the next are bare paths, and so are GET_EMP_INFO, GET_DEP_INFO and
     * GET_CUSTOMER_CONTACTS below: the caller must add the token and any ids as query parameters.
     */
    public static final String GET_EXT_CONTACT_LIST = "https://qyapi.weixin.qq.com/cgi-bin/crm/get_external_contact_list";
    public static final String GET_EXT_CONTACT_INFO = "https://qyapi.weixin.qq.com/cgi-bin/crm/get_external_contact";
    //获取应用详情(获取可管理范围)
    public static final String GET_CRM_RANGE_LIST = "https://qyapi.weixin.qq.com/cgi-bin/agent/get?access_token=";
    //获取员工信息
    public static final String GET_EMP_INFO = "https://qyapi.weixin.qq.com/cgi-bin/user/get";
    //获取部门成员
    public static final String GET_DEP_INFO = "https://qyapi.weixin.qq.com/cgi-bin/user/list";
    //转移外部联系人
    public static final String TRANSFER_EXTERNAL_CONTACT = "https://qyapi.weixin.qq.com/cgi-bin/crm/transfer_external_contact?access_token=";
    //获取客户联系人
    public static final String GET_CUSTOMER_CONTACTS = "https://qyapi.weixin.qq.com/cgi-bin/crm/get_customer_contacts";

    //获取客户列表
    public static final String GET_UNASSIGNED_CUSTOMERS= "https://qyapi.weixin.qq.com/cgi-bin/crm/get_unassigned_customers?access_token=";

}
