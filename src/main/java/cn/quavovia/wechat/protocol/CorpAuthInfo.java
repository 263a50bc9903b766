/*
 * Groups an authorisation payload for Jackson: a boolean flag plus lists of Agent and WxDepartment
 * objects, where each Agent carries its own privilege data. All three fields are printed through
 * Guava's toStringHelper.
 */
package cn.quavovia.wechat.protocol;

import cn.quavovia.wechat.department.WxDepartment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CorpAuthInfo implements Serializable {

	/**
	 * The annotation binds this field to the JSON key is_new_auth; as a primitive boolean it is
	 * never null, so NON_NULL never drops it.
	 */
	@JsonProperty("is_new_auth")
	private boolean isNewAuth;

	private List<Agent> agent;

	private List<WxDepartment> department;

	public boolean isNewAuth() {
		return isNewAuth;
	}

	public void setNewAuth(boolean isNewAuth) {
		this.isNewAuth = isNewAuth;
	}

	public List<Agent> getAgent() {
		return agent;
	}

	public void setAgent(List<Agent> agent) {
		this.agent = agent;
	}

	public List<WxDepartment> getDepartment() {
		return department;
	}

	public void setDepartment(List<WxDepartment> department) {
		this.department = department;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("isNewAuth", this.isNewAuth)
			.add("agent", this.agent)
			.add("department", this.department)
		.toString();
	}
}
