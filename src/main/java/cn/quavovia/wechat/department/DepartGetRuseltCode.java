package cn.quavovia.wechat.department;

import java.util.List;

/**
 * Reply of department/list and department/get, read with fastjson.
 */
public class DepartGetRuseltCode {

    /**
     * Null when the reply has no department key.
     */
    private List<WxDepartment> department;

    public List<WxDepartment> getDepartment() {
        return department;
    }

    public void setDepartment(List<WxDepartment> department) {
        this.department = department;
    }
}
