/*
 * Carries three string values, register_code, template_id and state, as a Jackson-mapped bean
 * whose null fields are left out of written JSON.
 */
package cn.quavovia.wechat.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.MoreObjects;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegisterCodeInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization of stored instances compatible across
	 * recompiles for as long as this value stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private String register_code;
	private String template_id;
	private String state;

	public String getRegister_code() {
		return register_code;
	}

	public void setRegister_code(String register_code) {
		this.register_code = register_code;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("register_code", this.register_code)
				.add("template_id", this.template_id)
				.add("state", this.state)
				.toString();
	}

}
