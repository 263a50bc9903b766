/*
 * Wraps the WeChat corporate provider contact APIs: member search (single and batch), file upload,
 * asynchronous ID translation of uploaded files, and fetching the translation result. Each
 * tenant-key overload resolves the authorizing corp id through the remote tenant service and a
 * provider access token. It then delegates to the token overload, which does the HTTP call and
 * parses the JSON reply. The token overloads log and return null on bad input or any exception.
 * The tenant overloads let token and tenant lookup exceptions propagate. A file workflow runs in
 * order: uploadFile yields a media_id, asyncConvertFile(s) turns it into a jobid, and
 * getConvertFileUrl turns that jobid into a download url.
 */
package cn.quavovia.wechat.addressbook;

import cn.quavovia.wechat.api.WxServiceImpl;
import cn.quavovia.wechat.corp.token.ProviderAccessTokenService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.api.remote.RemoteTenantService;
import com.zalmevel.teams.base.wechat.WxAddressBook;
import com.zalmevel.teams.base.wechat.WxAddressBookBuilder;
import com.zalmevel.teams.base.wechat.WxAddressBookQuery;
import com.zalmevel.teams.base.wechat.WxAddressBookQueryType;
import com.zalmevel.teams.base.wechat.WxAddressBookRequest;
import com.zalmevel.teams.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class AddressBookServiceImpl implements AddressBookService {

    private static final Logger logger = LoggerFactory.getLogger(AddressBookServiceImpl.class);

    @Autowired
    private WxServiceImpl wxService;
    @Autowired
    private ProviderAccessTokenService providerAccessTokenService;
    /**
     * Remote tenant lookup that supplies the per-tenant map read by getTenantWechat; only its
     * "corpId" entry is used here.
     */
    @RpcReference
    private RemoteTenantService remoteTenantService;

    @Value("${quavovia.opensetting:}")
    private String opensetting;

    /**
     * 查询单个
     */
    private static final String SEARCH_SINGLE = "https://qyapi.weixin.qq.com/cgi-bin/service/contact/search?provider_access_token=";
    /**
     * 查询批量
     */
    private static final String SEARCH_BATCH = "https://qyapi.weixin.qq.com/cgi-bin/service/contact/batchsearch?provider_access_token=";
    /**
     * 上传文件url
     */
    private static final String UPLOAD_FILE = "https://qyapi.weixin.qq.com/cgi-bin/service/media/upload?provider_access_token=";
    /**
     * 转换文件url
     */
    private static final String CONVERT_FILE = "https://qyapi.weixin.qq.com/cgi-bin/service/contact/id_translate?provider_access_token=";
    /**
     * 获取转换结果文件url
     */
    private static final String CONVERT_RESULT = "https://qyapi.weixin.qq.com/cgi-bin/service/batch/getresult";

    /**
     * Token-based single search; callers must supply a ready provider token and a request whose
     * query list is non-empty.
     */
    @Override
    public WxAddressBook querySingle(WxAddressBookRequest request, String accessToken) {
        logger.info("##########  QuerySingle address book. [WxAddressBookRequest] {}", request);
        try{
            // A missing token or request short-circuits to null before any network call, the same
            // value returned on failure, so callers cannot tell the two apart.
            if (StringUtils.isEmpty(accessToken) || request == null){
                return null;
            }
            String url = SEARCH_SINGLE + accessToken;
            // okHttpPost yields an empty string rather than null when the transport fails, so the
            // builder below receives that empty text.
            String result = okHttpPost(url, request.getSingleQueryJson());
            logger.info("######### QuerySingle result.{}", result);
            // The first query's word is passed along with the reply; an empty query list throws
            // here, and the catch below turns that into null.
            return WxAddressBookBuilder.build(result, request.getQuery().get(0).getQueryWord());
        }catch (Exception e){
            logger.error("######### QuerySingle address book. [WxAddressBookRequest] {}", request, e);
        }
        return null;
    }

    /**
     * Builds a one-element request with agentid 0 for the tenant's corp. If the tenant is unknown
     * the corp id is null and the request is still sent. Failures in token or tenant lookup are
     * thrown to the caller rather than swallowed.
     */
    @Override
    public WxAddressBook querySingle(WxAddressBookQuery query, String tenantKey) throws Exception {
        WxAddressBookRequest  request = new WxAddressBookRequest();
        request.setQuery(Arrays.asList(query));
        request.setAgentid(0);
        request.setAuthCorpid(getCorpId(tenantKey));
        return querySingle(request, getProToken());
    }

    @Override
    public WxAddressBook querySingle(String queryStr, WxAddressBookQueryType type, String tenantKey) throws Exception {
        // Defaults to fuzzy matching, so fullMatchField stays null.
        return querySingle(queryStr, type, tenantKey, true);
    }

    @Override
    public WxAddressBook querySingle(String queryStr, WxAddressBookQueryType type, String tenantKey, boolean fuzzyQuery) throws Exception {
        WxAddressBookQuery query = new WxAddressBookQuery();
        query.setQueryWord(queryStr);
        // Fuzzy search leaves the field unset. Exact search sets it to 1, for example
        // fuzzyQuery=false yields fullMatchField 1.
        query.setFullMatchField(fuzzyQuery ? null : 1);
        // A null type widens the search to ALL rather than failing.
        query.setQueryType(type == null ? WxAddressBookQueryType.ALL : type);
        return querySingle(query, tenantKey);
    }

    /**
     * Batch counterpart of the token-based single search, with the same null-on-empty-input and
     * null-on-exception rules.
     */
    @Override
    public List<WxAddressBook> queryBatch(WxAddressBookRequest request, String accessToken) {
        // Gson serialises the whole request for the log, while the error log below uses the
        // request's own toString.
        logger.info("##########  QueryBatch address book. [WxAddressBookRequest] {}", new Gson().toJson(request));
        try{
            if (StringUtils.isEmpty(accessToken) || request == null){
                return null;
            }
            String url = SEARCH_BATCH + accessToken;
            String result = okHttpPost(url, request.getBatchQueryJson());
            logger.info("######### QueryBatch result.{}", result);
            return WxAddressBookBuilder.buildList(result);
        }catch (Exception e){
            logger.error("######### QueryBatch address book. [WxAddressBookRequest] {}", request, e);
        }
        return null;
    }

    /**
     * Mirrors the single tenant overload but sends the caller's list as given; null or empty lists
     * are not checked here.
     */
    @Override
    public List<WxAddressBook> queryBatch(List<WxAddressBookQuery> query, String tenantKey) throws Exception {
        WxAddressBookRequest  request = new WxAddressBookRequest();
        request.setQuery(query);
        request.setAgentid(0);
        request.setAuthCorpid(getCorpId(tenantKey));
        return queryBatch(request, getProToken());
    }

    @Override
    public List<WxAddressBook> queryBatch(List<String> queryStrs, WxAddressBookQueryType type, String tenantKey) throws Exception {
        return queryBatch(queryStrs, type, tenantKey, true);
    }

    /**
     * A null or empty list returns null without contacting the remote service or resolving the
     * tenant.
     */
    @Override
    public List<WxAddressBook> queryBatch(List<String> queryStrs, WxAddressBookQueryType type, String tenantKey, boolean fuzzyQuery) throws Exception {
        if (queryStrs != null && queryStrs.size() > 0){
            List<WxAddressBookQuery> queryList = new ArrayList<>();
            for (String str : queryStrs) {
                WxAddressBookQuery query = new WxAddressBookQuery();
                query.setQueryWord(str);
                // Every query in the batch shares the same match mode and type, using the same
                // rules as the single-query builder.
                query.setFullMatchField(fuzzyQuery ? null : 1);
                query.setQueryType(type == null ? WxAddressBookQueryType.ALL : type);
                queryList.add(query);
            }
            return queryBatch(queryList, tenantKey);
        }
        return null;
    }

    /**
     * Uploads a byte array as a multipart file and returns the media_id from the reply, or null
     * for bad input or any failure.
     */
    @Override
    public String uploadFile(String providerAccessToken, byte[] bytes, String fileName) {
        try {
            if (bytes == null )
            {
                logger.warn("######### uploadFile failed .file is null.");
                return null;
            }

            // Accepted sizes are 6 bytes up to 20 MiB minus one byte (20971519). For example, a
            // 5-byte array or one of exactly 20971520 bytes is rejected and its length logged.
            if ( StringUtils.isEmpty(providerAccessToken) || (bytes.length <= 5 || bytes.length >= 1024 * 1024 * 20))
            {
                logger.warn("######### uploadFile failed . [fileSize]{}", bytes.length);
                return null;
            }

            // The type=file query parameter is appended after the token, so the token must be the
            // last value already on the base url.
            String result = httpPostWithFile(UPLOAD_FILE + providerAccessToken + "&type=file" ,bytes, fileName);
            logger.info("######### uploadFile result. [result]{}", result);
            // An unparsable or absent reply ends in the catch below, which returns null.
            JSONObject resObj = JSONObject.parseObject(result);
            return resObj.getString("media_id");
        }catch (Exception e){
            logger.error("######### uploadFile failed .", e);
            return null;
        }
    }

    @Override
    public String uploadFile(byte[] bytes, String fileName) throws IOException {
        return uploadFile(getProToken(), bytes, fileName);
    }

    /**
     * Starts an ID translation job for one uploaded file and returns its jobid. authCorpid is not
     * validated and is sent as given.
     */
    @Override
    public String asyncConvertFile(String providerAccessToken, String authCorpid, String mediaId, String downloadFileName) {
        logger.info("########## asyncConvertFile [authCorpid] {} [mediaId]{} [downloadFileName] {}", authCorpid, mediaId, downloadFileName);
        try {
            if ( StringUtils.isEmpty(providerAccessToken) || StringUtils.isEmpty(mediaId))
            {
                return null;
            }

            JSONObject req = new JSONObject();
            req.put("auth_corpid", authCorpid);

            // The API takes a list, so the single media id is wrapped in a one-element array.
            JSONArray array = new JSONArray();
            array.add(mediaId);
            req.put("media_id_list", array);

            // The output file name is optional for the single-file variant and is omitted from the
            // JSON when empty.
            if(!StringUtils.isEmpty(downloadFileName)){
                req.put("output_file_name", downloadFileName);
            }

            String result = HttpUtils.httpJsonPost(CONVERT_FILE + providerAccessToken, req.toJSONString());
            logger.info("########## asyncConvertFiles [result] {}", result);
            JSONObject resObj = JSONObject.parseObject(result);
            return resObj.getString("jobid");
        }catch (Exception e){
            logger.error("########## asyncConvertFile error. [authCorpid] {} [mediaId]{} [downloadFileName] {}", authCorpid, mediaId, downloadFileName, e);
            return null;
        }
    }

    @Override
    public String asyncConvertFile(String tenantKey, String mediaId, String downloadFileName) throws Exception {
        return asyncConvertFile(getProToken(), getCorpId(tenantKey), mediaId, downloadFileName);
    }

    /**
     * Multi-file variant of asyncConvertFile. Unlike the single-file form, it refuses to start
     * without an output file name.
     */
    @Override
    public String asyncConvertFiles(String providerAccessToken, String authCorpid, List<String> mediaIds, String downloadFileName) {
        logger.info("########## asyncConvertFiles [authCorpid] {} [mediaIds]{} [downloadFileName] {}", authCorpid, mediaIds, downloadFileName);
        try {
            if ( StringUtils.isEmpty(providerAccessToken) || mediaIds == null || mediaIds.size() <= 0)
            {
                return null;
            }
            if ( StringUtils.isEmpty(downloadFileName) )
            {
                logger.warn("########### asyncConvertFiles error. downloadFileName cannot be null.");
                return null;
            }

            JSONObject req = new JSONObject();
            req.put("auth_corpid", authCorpid);
            // Round-tripping the list through a JSON string produces a fastjson JSONArray holding
            // the same ids in order.
            req.put("media_id_list", JSONArray.parseArray(JSONArray.toJSONString(mediaIds)));
            req.put("output_file_name", downloadFileName);
            String result = HttpUtils.httpJsonPost(CONVERT_FILE + providerAccessToken, req.toJSONString());
            logger.info("########## asyncConvertFiles [result] {}", result);
            JSONObject resObj = JSONObject.parseObject(result);
            return resObj.getString("jobid");
        }catch (Exception e){
            logger.error("########## asyncConvertFiles error. [authCorpid] {} [mediaIds]{} [downloadFileName] {}", authCorpid, mediaIds, downloadFileName, e);
            return null;
        }
    }

    @Override
    public String asyncConvertFiles(String tenantKey, List<String> mediaIds, String downloadFileName) throws Exception {
        return asyncConvertFiles(getProToken(), getCorpId(tenantKey), mediaIds, downloadFileName);
    }

    /**
     * Reads the result of a translation job. The token and jobid go out as query parameters, since
     * the base url here carries no token.
     */
    @Override
    public String getConvertFileUrl(String providerAccessToken, String jobId) {
        logger.info("########### getConvertFileUrl [jobId]{}", jobId);
        try {
            Map<String, String> req = new HashMap<>();
            req.put("provider_access_token", providerAccessToken);
            req.put("jobid", jobId);
            String result = HttpUtils.httpGet(CONVERT_RESULT, req);
            logger.info("########### getConvertFileUrl [result]{}", result);
            JSONObject resObj = JSONObject.parseObject(result);

            //"status":3 //ok
            if("3".equals(resObj.getString("status")) && resObj.getIntValue("errcode") == 0)
            {
                // A reply missing any of the nested result objects throws here, and the catch
                // converts that to null.
                return resObj.getJSONObject("result").getJSONObject("contact_id_translate").getString("url");
            }
        }catch (Exception e){
            logger.error("########### getConvertFileUrl error [jobId]{}", jobId, e);
        }
        return null;
    }

    @Override
    public String getConvertFileUrl(String jobId) throws IOException {
        return getConvertFileUrl(getProToken(), jobId);
    }

    /**
     * Each call asks the token service again; any caching is up to that service.
     */
    private String getProToken() throws IOException {
        return providerAccessTokenService.getAccessToken();
    }

    /**
     * A tenant the remote service does not know maps to a null corp id instead of an exception.
     */
    private String getCorpId(String tenantKey) throws Exception {
        Map<String,String> tenantWechat = getTenantWechat(tenantKey);
        return tenantWechat == null ? null : tenantWechat.get("corpId");
    }

    private Map<String,String> getTenantWechat(String tenantKey) throws Exception {
        return remoteTenantService.findWechatTenantByTenantKey(tenantKey);
    }

    /**
     * post请求
     *
     * @param url      请求地址
     * @param bytes     文件数据
     * @param fileName  文件名
     * @return 响应内容, 失败时为null
     */
    public static String httpPostWithFile(String url, byte[] bytes, String fileName) {
        // An empty url is rejected before any client or connection is created.
        if (StringUtils.isEmpty(url)) {
            logger.info("Param: url is null");
            return null;
        }

        // A new client is built per call, so the timeouts set below apply only to this request.
        HttpClient client = new HttpClient();
        PostMethod postMethod = new PostMethod(url);
        try {
            // One part named "media" carries the bytes. It uses CustomerFilePart so the file name
            // in the disposition header is UTF-8 encoded.
            Part[] parts = {
                    new CustomerFilePart("media",new ByteArrayPartSource(fileName, bytes), "multipart/form-data", "UTF-8")
            };

            postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
            // Overrides the header set by the entity with the entity's type, boundary included,
            // plus the charset.
            postMethod.setRequestHeader("Content-Type", postMethod.getRequestEntity().getContentType() + ";charset=utf-8");

            // Connect and read timeouts are both 50000 ms, i.e. 50 seconds each.
            client.getHttpConnectionManager().getParams().setConnectionTimeout(50000);
            client.getHttpConnectionManager().getParams().setSoTimeout(50000);
            int statusCode = client.executeMethod(postMethod);
            // Only 200 and 201 count as success. Any other status is raised as HttpException,
            // which the matching catch logs before null is returned.
            if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_CREATED) {
                throw new HttpException("Method failed: " + postMethod.getStatusLine());
            }
            InputStream inputStream = postMethod.getResponseBodyAsStream();
            // A response without a body stream returns null, which callers treat like a failed
            // upload.
            if (null == inputStream) {
                return null;
            }
            //使用InputStream转String
            String content = getContent(inputStream);
            //请求成功，返回内容
            return content;

        } catch (FileNotFoundException e) {
            // FileNotFoundException and HttpException both extend IOException, so they must be
            // caught before it. All three branches only log and fall through to return null.
            logger.error(e.getMessage(), e);
        } catch (HttpException e) {
            logger.error(e.getMessage(), e);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }finally {
            //释放连接
            postMethod.releaseConnection();
        }

        // Reached only after a logged exception; the finally block has already released the
        // connection.
        return null;
    }

    /**
     * 根据inputstream得到返回文本
     *
     * @param is 输入流, 读取后关闭
     * @return 按行拼接的文本(不含换行符)
     * @throws IOException 创建读取器失败时抛出
     */
    public static String getContent(InputStream is) throws IOException {
        // readLine drops line terminators, so lines are concatenated with no separator. For
        // example, a body "a\nb" becomes "ab".
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        } catch (IOException e) {
            // A read error is logged and whatever text was gathered so far is still returned.
            logger.error(e.getMessage(), e);
        } finally {
            try {
                // Closing happens in finally, so the stream is closed whether reading finished or
                // failed.
                is.close();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return out.toString();
    }


    /**
     * Overrides only the disposition header. The inherited version writes the file name as ASCII
     * bytes, which would corrupt names such as Chinese Excel file names.
     */
    private static class CustomerFilePart extends FilePart {

        public CustomerFilePart(String name, PartSource partSource, String contentType, String charset){
            super(name, partSource, contentType, charset);
        }

        /**
         * Write the disposition header to the output stream.
         * The file name is written as UTF-8 bytes.
         * @param out The output stream
         * @throws IOException If an IO problem
         * @see #sendStart(OutputStream st)
         */
        protected void sendDispositionHeader(OutputStream out) throws IOException {
            // Writes the header as the base class lays it out: the disposition prefix, then the
            // quoted part name in ASCII.
            out.write(CONTENT_DISPOSITION_BYTES);
            out.write(QUOTE_BYTES);
            out.write(EncodingUtil.getAsciiBytes(getName()));
            out.write(QUOTE_BYTES);

            String filename = getSource().getFileName();
            // With no file name the filename attribute is left out entirely. Otherwise it is
            // written quoted, as UTF-8 bytes.
            if (filename != null) {
                out.write(EncodingUtil.getAsciiBytes(FILE_NAME));
                out.write(QUOTE_BYTES);
                out.write(EncodingUtil.getBytes(filename, "utf-8"));
                out.write(QUOTE_BYTES);
            }
        }
    }


    /**
     * Posts a JSON body and returns the raw response text. The HTTP status is not checked, so
     * error bodies are returned like successful ones.
     */
    private String okHttpPost(String url, String json){
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        try{
            Response response = call.execute();
            // Reading the body as a string consumes it. A transport IOException skips this and
            // yields an empty string, not null.
            return response.body().string();
        }catch (IOException e){
            logger.error(e.getMessage(), e);
        }
        return "";
    }


}
