package cn.quavovia.wechat.department;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.MoreObjects;

/**
 * Reply of the write calls (members, departments, menus, messages, dial). errcode is kept as text,
 * so callers compare it with "0"; id is the department id that department/create reports.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultCode {

    /**
     * Kept as text, so a numeric or a quoted errcode both read. Compare it with "0", not 0.
     */
    private String errcode;
    private String errmsg;
    /**
     * A Long, so it stays null on replies that carry no id, which is all but department/create.
     */
    private Long id;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("errcode", errcode)
                .add("errmsg", errmsg)
                .add("id", id)
                .toString();
    }
}
