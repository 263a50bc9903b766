package cn.quavovia.wechat.addressbook;

import com.zalmevel.teams.base.wechat.WxAddressBook;
import com.zalmevel.teams.base.wechat.WxAddressBookQuery;
import com.zalmevel.teams.base.wechat.WxAddressBookQueryType;
import com.zalmevel.teams.base.wechat.WxAddressBookRequest;

import java.io.IOException;
import java.util.List;

/**
 * 企业转发, 通讯录相关操作接口
 */
public interface AddressBookService {

    /**
     * 查询单个成员通讯录
     *
     * @param request 成员查询对象
     * @param accessToken 转发应用token
     * @return 返回通讯录结果信息
     */
    WxAddressBook querySingle(WxAddressBookRequest request, String accessToken);

    /**
     * 查询单个成员通讯录
     *
     * @param query  成员查询对象
     * @param tenantKey  租户id
     * @return 返回通讯录结果信息
     */
    WxAddressBook querySingle(WxAddressBookQuery query, String tenantKey) throws Exception;

    /**
     * 查询单个成员通讯录
     *
     * @param queryStr  成员查询字符串
     * @param type  类型
     * @param tenantKey  租户id
     * @return 返回通讯录结果信息
     */
    WxAddressBook querySingle(String queryStr, WxAddressBookQueryType type, String tenantKey) throws Exception;

    /**
     * 查询单个成员通讯录
     *
     * @param queryStr  成员查询字符串
     * @param type  类型
     * @param tenantKey  租户id
     * @param fuzzyQuery 是否模糊查询(true是, false 否)
     * @return 返回通讯录结果信息
     */
    WxAddressBook querySingle(String queryStr, WxAddressBookQueryType type, String tenantKey, boolean fuzzyQuery) throws Exception;

    /**
     * 成员批量查询通讯录
     *
     * @param request 成员查询对象
     * @param accessToken 转发应用token
     * @return 返回通讯录结果信息
     */
    List<WxAddressBook> queryBatch(WxAddressBookRequest request, String accessToken);

    /**
     * 成员批量查询通讯录
     *
     * @param query  成员查询对象列表
     * @param tenantKey  租户id
     * @return 返回通讯录结果信息
     */
    List<WxAddressBook> queryBatch(List<WxAddressBookQuery> query, String tenantKey) throws Exception;

    /**
     * 成员批量查询通讯录
     *
     * @param queryStr  成员查询字符串
     * @param type  类型
     * @param tenantKey  租户id
     * @return 返回通讯录结果信息
     */
    List<WxAddressBook> queryBatch(List<String> queryStr, WxAddressBookQueryType type, String tenantKey) throws Exception;

    /**
     * 成员批量查询通讯录
     *
     * @param queryStr  成员查询字符串
     * @param type  类型
     * @param tenantKey  租户id
     * @param fuzzyQuery 是否模糊查询(true是, false 否)
     * @return 返回通讯录结果信息
     */
    List<WxAddressBook> queryBatch(List<String> queryStr, WxAddressBookQueryType type, String tenantKey, boolean fuzzyQuery) throws Exception;

    /**
     * 上传小于20M大于5字节文件到通讯录
     * @param accessToken 应用accessToken
     * @param bytes ExcelUtils.exportToExcel(title,dataList));
     * @param fileName excel文件名称例如:报销申请-123.xlxs
     * @return String(media_id)
     */
    String uploadFile(String accessToken, byte[] bytes, String fileName);

    /**
     * 上传小于20M大于5字节文件到通讯录
     * @param bytes ExcelUtils.exportToExcel(title,dataList));
     * @param fileName excel文件名称例如:报销申请-123.xlxs
     * @return String(media_id)
     */
    String uploadFile(byte[] bytes, String fileName) throws IOException;

    /**
     * 异步转换主体信息到open_userid或者external_userid
     * @param accessToken 应用accessToken
     * @param authCorpid 授权方corpid
     * @param mediaId 上传文件media_id
     * @param downloadFileName 下载文件名(例如报销申请一月至今的所有数据)
     * @return String(jobId查询结果链接用jobId)
     */
    String asyncConvertFile(String accessToken, String authCorpid, String mediaId, String downloadFileName);

    /**
     * 异步转换主体信息到open_userid或者external_userid
     * @param tenantKey 租户
     * @param mediaId 上传文件media_id
     * @param downloadFileName 下载文件名(例如报销申请一月至今的所有数据)
     * @return String(jobId查询结果链接用jobId)
     */
    String asyncConvertFile(String tenantKey, String mediaId, String downloadFileName) throws Exception;

    /**
     * 异步转换主体信息到open_userid或者external_userid
     * @param accessToken 应用accessToken
     * @param authCorpid 授权方corpid
     * @param mediaIds 上传文件media_id
     * @param downloadFileName 下载文件名(例如报销申请一月至今的所有数据)
     * @return String(jobId查询结果链接用jobId)
     */
    String asyncConvertFiles(String accessToken, String authCorpid, List<String> mediaIds, String downloadFileName);

    /**
     * 异步转换主体信息到open_userid或者external_userid
     * @param tenantKey 租户
     * @param mediaIds 上传文件media_id
     * @param downloadFileName 下载文件名(例如报销申请一月至今的所有数据)
     * @return String(jobId查询结果链接用jobId)
     */
    String asyncConvertFiles(String tenantKey, List<String> mediaIds, String downloadFileName) throws Exception;


    /**
     * 获取成员excel下载链接
     * @param accessToken 企业转发应用accessToken
     * @param jobId asyncConvert方法返回的异步任务jobId
     * @return String(下载链接url)
     */
    String getConvertFileUrl(String accessToken, String jobId);

    /**
     * 获取成员excel下载链接
     * @param jobId asyncConvert方法返回的异步任务jobId
     * @return String(下载链接url)
     */
    String getConvertFileUrl(String jobId) throws IOException;

}
