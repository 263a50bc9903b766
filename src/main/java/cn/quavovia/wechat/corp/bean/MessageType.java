/*
 * Declares two message type constants, TEXT and LOCATION, with no fields.
 */
package cn.quavovia.wechat.corp.bean;

public enum MessageType {
	TEXT,
	LOCATION;
}
