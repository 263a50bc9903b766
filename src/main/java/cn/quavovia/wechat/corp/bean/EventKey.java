/*
 * Declares two event key constants, CHECKIN and CHECKOUT, with no fields.
 */
package cn.quavovia.wechat.corp.bean;

public enum EventKey {
	CHECKIN,
	CHECKOUT;
}
