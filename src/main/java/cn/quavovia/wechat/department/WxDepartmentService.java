package cn.quavovia.wechat.department;

import cn.quavovia.wechat.common.exception.WxErrorException;

import java.util.List;

/**
 * <p>Title: WxDepartmentService</p>
 */
public interface WxDepartmentService {
    /***
     * 同步部门
     * @param department 部门
     * @return 同步结果
     */
    ResultCode createDepartment(WxDepartment department, String accessToken) throws WxErrorException;

    /**
     * 批量同步部门
     * @param departments 部门集合
     */
    void createDepartments(List<WxDepartment> departments, String accessToken) throws WxErrorException;

    /***
     * 更新部门
     * @param department 部门
     * @return 更新结果
     */
    ResultCode updateDepartment(WxDepartment department, String accessToken);

    /***
     * 删除部门
     * @param departmentId 部门id
     * @return 删除结果
     */
    ResultCode deleteDepartment(Long departmentId, String accessToken);

    /***
     * 获取部门信息列表
     */
    List<WxDepartment> getDepartment(String accessToken);

    /***
     * 根据部门ID获取部门信息列表
     */
    List<WxDepartment> getDepartment(String accessToken, String deptId);

    /**
     * 获取部门详情（部门名称和部门ID）
     * @param accessToken
     * @param deptId
     * @return 微信端部门
     * @throws WxErrorException
     */
    WxDepartment getDepartmentById(String accessToken,String deptId) throws WxErrorException;
}
