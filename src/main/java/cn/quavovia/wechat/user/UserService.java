package cn.quavovia.wechat.user;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.department.ResultCode;
import cn.quavovia.wechat.department.WxUserIdResultCode;

import java.util.List;
import java.util.Map;

/**
 * Most calls take the access token as an argument instead of holding it, so one instance can serve
 * every tenant.
 */
public interface UserService {

    ResultCode createUser(WxUser user, String accessToken, String suiteId);

    ResultCode updateUser(WxUser user, String accessToken, String suiteId);

    ResultCode deleteUser(String userId, String accessToken);

    void batchDeleteUser(final List<String> userId, final String accessToken);

    WxUser getUser(String userId, String accessToken);


    /**
     * 将微信userId转换为openUserId
     * @param userIds 企业微信内的成员UserID
     * @return Map<UserId,OpenUserId>
     */
    Map<String,String> userIdConvert2OpenUserId(List<String> userIds, String accessToken);

    /**
     * Fails with WxErrorException when the remote side returns a nonzero errcode.
     */
    List<WxUser> getUserByDepartment(Long departmentId, Integer fetchChild, Integer status, String accessToken) throws WxErrorException;

    List<WxUser> getUserDetailsByDepartment(Long departmentId, Integer fetchChild, Integer status, String accessToken) throws WxErrorException;

    Boolean isExistUser(String userId, String token);

    /**
     * 描述：根据手机号查询微信 Id
     *
     * @param accessToken 三方应用的 accessToken
     */
    String getWechatOpenid(String accessToken, int type, String mobile);

    /**
     * 员工批量查询
     * @param corpid 主体 id
     * @param type 0:查询企业主体  1:查询服务商主体
     * @param query_items 查询条件列表
     */
    BatcSearchResult batchsearch(String corpid, Integer type, List<String> query_items);

    /**
     * 描述：查询应用可见范围内员工 Id
     *
     * @param corpid 主体 id
     * @param type 0:查询企业主体  1:查询服务商主体
     * @param data 模糊查询参数
     */
    SearchResult search(String corpid, Integer type, String data);

    /**
     * 描述：根据 userid 拉取权限 openid列表
     *
     * @param corpid 主体id
     * @param type 0主体为企业 1:服务商主体
     * @param memberUserId 员工id
     */
    WxMemberAuth listMemberAuth(String corpid, int type, String memberUserId);


    /**
     * The outcome is carried in the returned code object rather than thrown.
     */
    WxUserIdResultCode getUserIdByMobile(String mobile, String accessToken);

    WxUserIdResultCode getUserIdByEmail(String email, String accessToken);

}
