/*
 * Holds one shared string key for the suite.
 */
package cn.quavovia.wechat.suite;

public class Constants {
	public final static String SUITE_KEY = "QUAVOVIA_WEIXIN_SUITE";
}
