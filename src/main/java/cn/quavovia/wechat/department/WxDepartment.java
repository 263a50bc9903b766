/*
 * Carries one department both ways: Jackson reads it from list replies, ignoring unknown keys, and
 * writes it as a create or update body in which the null fields drop out.
 */
package cn.quavovia.wechat.department;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.MoreObjects;

import java.io.Serializable;

/**
 * A department as the API names it. Null fields are left out when Jackson writes it, so an update
 * only changes what is set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WxDepartment implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Every number here is boxed, so an unset id, parentid or order stays null rather than 0 and
     * is not written into the body.
     */
    private Long id;
    private String name;
    private Long parentid;
    private Long order;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentid() {
        return parentid;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    /**
     * Prints all four fields, so a department can be logged whole.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .add("parentid", parentid)
                .add("order", order)
                .toString();
    }
}
