/*
 * Declares three event constants, LOCATION, CLICK and VIEW, with no fields.
 */
package cn.quavovia.wechat.corp.bean;

public enum Event {
	LOCATION,
	CLICK,
	VIEW;
}
