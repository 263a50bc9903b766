/*
 * Stores the latest suite ticket per suite id in memcached and reads it back. put wraps the ticket
 * in a SuiteTicketItem and stores it with the caller's expiry, and get unwraps it, returning null
 * on a miss. SuiteAccessTokenOperation reads tickets through get when its token cache misses.
 */
package cn.quavovia.wechat.suite;

import cn.quavovia.wechat.util.WechatUtils;

import com.zalmevel.teams.cache.memcached.TeamsMemcacheClient;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 服务提供商SuiteTicket维护 Cache缓存维护
 */
@Component("ebSuiteTicketOperation")
public class SuiteTicketOperation {

	@Autowired
	private TeamsMemcacheClient<SuiteTicketItem> client;
	@Autowired
	private Suite suite;

	private final static Logger logger = LoggerFactory.getLogger(SuiteTicketOperation.class);

	/**
	 * Key prefix combined with the suite id by WechatUtils.getKey, so put and get for one suite id
	 * address the same entry.
	 */
	private static final String token = WechatUtils.generateKey(Token.SUITE_TIKCET);

	private void doPut(String suiteId, SuiteTicketItem item, int expire) {
		client.set(WechatUtils.getKey(token, suiteId), item, expire);
	}

	public void put(String suiteId, String suiteTicket, int expire) {
		doPut(suiteId, new SuiteTicketItem(suiteTicket), expire);
	}

	private SuiteTicketItem doGet(String suiteId) {
		return client.get(WechatUtils.getKey(token, suiteId));
	}

	/**
	 * A miss is logged and returns null; SuiteAccessTokenOperation then gives up on the refetch.
	 */
	public String get(String suiteId) {
		SuiteTicketItem item = doGet(suiteId);
		if (item == null) {
			logger.error("\u4ece\u7f13\u5b58\u6839\u636esuiteId\uff1a{}\u83b7\u53d6ticket\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u670d\u52a1\u5546\u540e\u53f0ticket\u7684\u56de\u8c03\u662f\u5426\u5f02\u5e38", suiteId);
			return null;
		}
		return item.getSuiteTicket();
	}

	/**
	 * Wrapper stored in the cache in place of the bare ticket string.
	 */
	public static class SuiteTicketItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String suiteTicket;

		public SuiteTicketItem() {
			super();
		}

		public SuiteTicketItem(String suiteTicket) {
			super();
			this.suiteTicket = suiteTicket;
		}

		public String getSuiteTicket() {
			return suiteTicket;
		}

		public void setSuiteTicket(String suiteTicket) {
			this.suiteTicket = suiteTicket;
		}
	}
}
