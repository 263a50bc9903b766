/*
 * Holds one agent record as a mutable bean that Jackson can read from and write to JSON. It embeds
 * a WxPrivilege object and a string array for api_group. Guava's toStringHelper prints every field
 * for logging.
 */
package cn.quavovia.wechat.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.MoreObjects;

import java.io.Serializable;

/**
 * Null references are left out when JSON is written, but the int fields are primitives and so are
 * always written; an unset agentid comes out as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Agent implements Serializable {

	private int agentid;
	private String name;
	private String square_logo_url;
	private String round_logo_url;
	private int appid;
    private int auth_mode;
	private WxPrivilege privilege;
	private String[] api_group;

	public int getAgentid() {
		return agentid;
	}

	public void setAgentid(int agentid) {
		this.agentid = agentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter and setter names keep the underscore, so Jackson's bean naming gives the JSON key
	 * square_logo_url; the same holds for the other underscored accessors.
	 */
	public String getSquare_logo_url() {
		return square_logo_url;
	}

	public void setSquare_logo_url(String square_logo_url) {
		this.square_logo_url = square_logo_url;
	}

	public String getRound_logo_url() {
		return round_logo_url;
	}

	public void setRound_logo_url(String round_logo_url) {
		this.round_logo_url = round_logo_url;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public int getAuth_mode() {
		return auth_mode;
	}

	public void setAuth_mode(int auth_mode) {
		this.auth_mode = auth_mode;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("agentid", this.agentid)
				.add("name", this.name)
				.add("square_logo_url", this.square_logo_url)
				.add("round_logo_url", this.round_logo_url)
				.add("appid", this.appid)
				.add("auth_mode", this.auth_mode)
				.add("privilege", this.privilege)
				.add("api_group", this.api_group)
				.toString();
	}

	public WxPrivilege getPrivilege() {
		return privilege;
	}

	public void setPrivilege(WxPrivilege privilege) {
		this.privilege = privilege;
	}

	public String[] getApi_group() {
		return api_group;
	}

	public void setApi_group(String[] api_group) {
		this.api_group = api_group;
	}

}
