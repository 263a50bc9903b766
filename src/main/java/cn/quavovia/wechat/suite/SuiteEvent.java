package cn.quavovia.wechat.suite;

/**
 * Constant names must match the event type strings from the callback exactly, so the lowercase
 * names must not be renamed.
 */
public enum SuiteEvent {
	//应用授权变更
	change_auth,
	//应用授权取消
	cancel_auth,
	//推送suite_ticket
	suite_ticket,
	//订阅通讯录同步失败的详细信息
	contact_sync,
	//企业在微信应用市场购买了对应应用，管理员确认购买后，会收到此事件
	create_auth,
	//企业注册推送和成员信息变更推送
	change_contact,
	//企业的微信管理员登录微信服务商管理后台单击确认授权，创建企业号、或者扫描service_corp二维码创建测试企业号，会收到此事件
	register_corp,
	//开放订单推送，用于第三方应用商品的交易结果处理
	open_order,
	//开放订单更新事件
	change_order,
	//企业在微信应用市场创建订单并成功支付，会收到此事件
	pay_for_app_success,
	//企业在微信应用市场申请退款的订单，会收到此事件
	refund,
	//客户变更
	change_external_contact,
	//通讯录批量任务完成通知
	batch_job_result,
	//同意将userid转成external_userid事件推送
	agree_external_userid_migration,
	//客户群变更
	change_external_chat,
}
