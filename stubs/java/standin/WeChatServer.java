package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalmevel.framework.configcenter.sdk.client.ConfigCenterClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the hosts the services call: qyapi.weixin.qq.com, api.weixin.qq.com and the
 * vendor's token adapter at weapp.vendor.example. One JDK HttpsServer on 127.0.0.1:443 answers for
 * all three (stubs/hosts points the names here; stubs/standin.p12 is its certificate, which the
 * client JVM trusts as javax.net.ssl.trustStore). Its state is in memory. It reads the provider,
 * the suites, the callback token and the EncodingAESKey from the config center data the platform
 * stand-in gives the services, so both sides agree. Every answer is computed from the request and
 * the state; a wrong secret, ticket, code or token gets the API's error reply.
 */
public class WeChatServer {

    /**
     * The official account that AppAccessTokenServiceImpl names.
     */
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_SECRET = "YOUR_APP_SECRET";

    private static WeChatServer running;

    private final Map<String, String> config = ConfigCenterClient.getConfig(Platform.DATA_ID);
    private final Map<String, String> suiteSecrets = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();
    private final Map<String, String> suiteTickets = new ConcurrentHashMap<>();
    private final Map<String, String> permanentCodes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> registerCodes = new ConcurrentHashMap<>();
    private final Map<String, Corp> corps = new ConcurrentHashMap<>();
    private final Map<String, Upload> media = new ConcurrentHashMap<>();
    private final Map<String, byte[]> translated = new ConcurrentHashMap<>();
    private final Map<String, Integer> jobFiles = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * Lifetime in seconds of the tokens issued from now on.
     */
    public volatile int expiresIn = 7200;
    /**
     * The adapter endpoints called with a valid signature, in order.
     */
    public final List<String> adapterCalls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts the server once per JVM and returns it.
     */
    public static synchronized WeChatServer start() throws Exception {
        if (running == null) {
            running = new WeChatServer();
            running.listen();
        }
        return running;
    }

    private WeChatServer() {
        config.forEach((key, value) -> {
            if (key.startsWith("quavovia.suiteid")) {
                suiteSecrets.put(value, config.get(key.replace("suiteid", "suitesecret")));
            }
        });
        suiteSecrets.put(config.get("quavovia.addressSuiteId"), config.get("quavovia.addressSuiteSecret"));
        String qyapi = "qyapi.weixin.qq.com/cgi-bin/";
        routes.put(qyapi + "service/get_suite_token", this::suiteToken);
        routes.put(qyapi + "service/get_pre_auth_code", call -> ok("pre_auth_code", issue("preauth", require(call, "suite_access_token", "suite").owner), "expires_in", 1200));
        routes.put(qyapi + "service/get_corp_token", this::corpToken);
        routes.put(qyapi + "service/get_provider_token", this::providerToken);
        routes.put(qyapi + "service/get_register_code", this::registerCode);
        routes.put(qyapi + "service/get_register_info", this::registerInfo);
        routes.put(qyapi + "get_jsapi_ticket", call -> ticket(call.get("suite_access_token") != null
                ? require(call, "suite_access_token", "suite") : require(call, "access_token", "corp")));
        // The type parameter is not read here; the real ticket/get takes type=agent_config to
        // choose the kind of ticket it returns.
        routes.put(qyapi + "ticket/get", call -> ticket(require(call, "access_token", "corp", "suite")));
        routes.put(qyapi + "user/create", call -> corp(call).createUser(call));
        routes.put(qyapi + "user/update", call -> corp(call).updateUser(call));
        routes.put(qyapi + "user/delete", call -> corp(call).deleteUser(call));
        routes.put(qyapi + "user/batchdelete", call -> corp(call).batchDeleteUsers(call));
        routes.put(qyapi + "user/get", call -> corp(call).getUser(call));
        routes.put(qyapi + "user/simplelist", call -> corp(call).listUsers(call, false));
        routes.put(qyapi + "user/list", call -> corp(call).listUsers(call, true));
        routes.put(qyapi + "batch/userid_to_openuserid", call -> corp(call).toOpenUserIds(call));
        routes.put(qyapi + "user/convert_to_openid", call -> corp(call).toOpenId(call));
        routes.put(qyapi + "user/getuserid", call -> corp(call).findUserId(call, "mobile"));
        routes.put(qyapi + "user/get_userid_by_email", call -> corp(call).findUserId(call, "email"));
        routes.put(qyapi + "user/list_member_auth", call -> corp(call).listMemberAuth(call));
        routes.put(qyapi + "service/contact/search", call -> withErrcode(authCorp(call, "auth_corpid").search(call.json)));
        routes.put(qyapi + "service/contact/batchsearch", this::batchSearch);
        routes.put(qyapi + "service/media/upload", call -> upload(call, require(call, "provider_access_token", "provider")));
        routes.put(qyapi + "service/contact/id_translate", this::idTranslate);
        routes.put(qyapi + "service/batch/getresult", this::jobResult);
        routes.put("qyapi.weixin.qq.com/standin/id_translate", call -> translated.get(call.get("jobid")));
        routes.put(qyapi + "department/create", call -> corp(call).createDepartment(call));
        routes.put(qyapi + "department/update", call -> corp(call).updateDepartment(call));
        routes.put(qyapi + "department/delete", call -> corp(call).deleteDepartment(call));
        routes.put(qyapi + "department/list", call -> corp(call).listDepartments(call));
        routes.put(qyapi + "department/get", call -> corp(call).getDepartment(call));
        routes.put(qyapi + "tag/create", call -> corp(call).createTag(call));
        routes.put(qyapi + "tag/update", call -> corp(call).updateTag(call));
        routes.put(qyapi + "tag/delete", call -> corp(call).deleteTag(call));
        routes.put(qyapi + "tag/list", call -> corp(call).listTags(call));
        routes.put(qyapi + "tag/get", call -> corp(call).getTag(call));
        routes.put(qyapi + "tag/addtagusers", call -> corp(call).tagUsers(call, true));
        routes.put(qyapi + "tag/deltagusers", call -> corp(call).tagUsers(call, false));
        routes.put(qyapi + "menu/create", call -> corp(call).createMenu(call));
        routes.put(qyapi + "menu/get", call -> corp(call).getMenu(call));
        routes.put(qyapi + "menu/delete", call -> corp(call).deleteMenu(call));
        routes.put(qyapi + "media/upload", call -> upload(call, require(call, "access_token", "corp")));
        routes.put(qyapi + "media/get", this::download);
        routes.put(qyapi + "message/send", call -> corp(call).sendMessage(call));
        routes.put(qyapi + "externalcontact/get_follow_user_list", call -> corp(call).followUsers(call));
        routes.put(qyapi + "externalcontact/batch/get_by_user", call -> corp(call).contactsOfMember(call));
        routes.put(qyapi + "externalcontact/get", call -> corp(call).getExternalContact(call));
        routes.put(qyapi + "externalcontact/get_new_external_userid", call -> corp(call).newExternalUserIds(call));
        routes.put(qyapi + "service/externalcontact/finish_external_userid_migration", call -> authCorp(call, "corpid").finishExternalUserIdMigration());
        routes.put(qyapi + "service/dial", call -> authCorp(call, "auth_corpid").dial(call));
        String api = "api.weixin.qq.com/cgi-bin/";
        routes.put(api + "token", this::appToken);
        // The type parameter is not read here; the real getticket takes a type (jsapi or wx_card)
        // that selects the ticket it returns.
        routes.put(api + "ticket/getticket", call -> ticket(require(call, "access_token", "app")));
        String adapter = "weapp.vendor.example/papi/app/eb/openwechat/remote/ebridge/adapter/";
        routes.put(adapter + "getProviderAccessToken", call -> adapted(call, () -> {
            check(config.get("quavovia.corpid").equals(call.get("corpId")), 40013, "invalid corpid");
            return ok("provider_access_token", issue("provider", call.get("corpId")));
        }));
        routes.put(adapter + "getSuiteAccessToken", call -> adapted(call, () -> {
            check(suiteSecrets.containsKey(call.get("suiteId")), 40086, "invalid suite_id");
            return ok("suite_access_token", issue("suite", call.get("suiteId")));
        }));
        routes.put(adapter + "getAgentAccessToken", call -> adapted(call, () -> {
            check(permanentCodes.containsKey(call.get("suiteId") + "/" + call.get("authCorpId")), 40084, "corp not authorized for the suite");
            return ok("access_token", issue("corp", call.get("authCorpId")));
        }));
        routes.put(adapter + "getServiceNumberAccessToken", call -> adapted(call, () -> ok("access_token", issue("app", APP_ID))));
    }

    // ---- operations of the real service's own side ----

    /**
     * Encrypts and signs a callback XML as the API posts it to the suite's callback URL.
     */
    public Push push(String suiteId, String plainXml) throws Exception {
        byte[] key = Base64.getDecoder().decode(config.get("quavovia.aeskey") + "=");
        byte[] xml = plainXml.getBytes(StandardCharsets.UTF_8);
        byte[] receiver = suiteId.getBytes(StandardCharsets.UTF_8);
        int length = 20 + xml.length + receiver.length;
        int pad = 32 - length % 32;
        ByteBuffer plain = ByteBuffer.allocate(length + pad);
        byte[] nonceBytes = new byte[16];
        random.nextBytes(nonceBytes);
        plain.put(nonceBytes).putInt(xml.length).put(xml).put(receiver);
        while (plain.hasRemaining()) {
            plain.put((byte) pad);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        String encrypt = Base64.getEncoder().encodeToString(cipher.doFinal(plain.array()));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        return new Push("<xml><ToUserName><![CDATA[" + suiteId + "]]></ToUserName><Encrypt><![CDATA[" + encrypt
                + "]]></Encrypt><AgentID><![CDATA[]]></AgentID></xml>", timestamp, nonce,
                sign(config.get("quavovia.token"), timestamp, nonce, encrypt));
    }

    /**
     * Pushes a new suite ticket; it replaces the last one for get_suite_token.
     */
    public Push pushSuiteTicket(String suiteId) throws Exception {
        String ticket = UUID.randomUUID().toString();
        suiteTickets.put(suiteId, ticket);
        return push(suiteId, "<xml><SuiteId><![CDATA[" + suiteId + "]]></SuiteId><InfoType><![CDATA[suite_ticket]]></InfoType><TimeStamp>"
                + System.currentTimeMillis() / 1000 + "</TimeStamp><SuiteTicket><![CDATA[" + ticket + "]]></SuiteTicket></xml>");
    }

    /**
     * A corp installs the suite; gives its permanent code.
     */
    public String authorizeCorp(String suiteId, String corpId) {
        return permanentCodes.computeIfAbsent(suiteId + "/" + corpId, k -> UUID.randomUUID().toString());
    }

    /**
     * The corp moves to the encrypted ids: from now on third-party calls name its members by
     * open_userid only.
     */
    public void useOpenUserIds(String corpId) {
        corps.computeIfAbsent(corpId, Corp::new).openIds = true;
    }

    /**
     * A customer adds the member as an external contact; gives the contact's id.
     */
    public String addExternalContact(String corpId, String userid, String name) {
        synchronized (this) {
            return corps.computeIfAbsent(corpId, Corp::new).addExternalContact(userid, name);
        }
    }

    /**
     * The messages that message/send got for the corp, in order.
     */
    public List<JSONObject> messages(String corpId) {
        return corps.computeIfAbsent(corpId, Corp::new).messages;
    }

    /**
     * The calls that service/dial made in the corp, in order.
     */
    public List<JSONObject> calls(String corpId) {
        return corps.computeIfAbsent(corpId, Corp::new).calls;
    }

    // ---- endpoints ----

    private Object suiteToken(Call call) {
        String suiteId = call.get("suite_id");
        check(suiteSecrets.containsKey(suiteId), 40086, "invalid suite_id");
        check(suiteSecrets.get(suiteId).equals(call.get("suite_secret")), 40001, "invalid credential");
        check(call.get("suite_ticket") != null && call.get("suite_ticket").equals(suiteTickets.get(suiteId)), 40085, "invalid suite_ticket");
        return ok("suite_access_token", issue("suite", suiteId), "expires_in", expiresIn);
    }

    private Object corpToken(Call call) {
        String suiteId = require(call, "suite_access_token", "suite").owner;
        String corpId = call.get("auth_corpid");
        String code = permanentCodes.get(suiteId + "/" + corpId);
        check(code != null && code.equals(call.get("permanent_code")), 40084, "invalid permanent_code");
        return ok("access_token", issue("corp", corpId), "expires_in", expiresIn);
    }

    private Object providerToken(Call call) {
        check(config.get("quavovia.corpid").equals(call.get("corpid")), 40013, "invalid corpid");
        check(config.get("quavovia.provider_secret").equals(call.get("provider_secret")), 40001, "invalid provider_secret");
        return ok("provider_access_token", issue("provider", call.get("corpid")), "expires_in", expiresIn);
    }

    /**
     * The register code of a template; the corp that registers with it is made at once.
     */
    private Object registerCode(Call call) {
        require(call, "provider_access_token", "provider");
        String templateId = call.get("template_id");
        check(templateId != null && config.entrySet().stream().anyMatch(e -> e.getKey().startsWith("quavovia.templateId")
                && templateId.equals(e.getValue())), 40099, "invalid template_id");
        String code = UUID.randomUUID().toString();
        JSONObject info = new JSONObject();
        info.put("register_code", code);
        info.put("template_id", templateId);
        info.put("state", call.get("state"));
        info.put("corpid", "wwcorp" + code.substring(0, 8));
        registerCodes.put(code, info);
        return ok("register_code", code, "expires_in", 600);
    }

    private Object registerInfo(Call call) {
        require(call, "provider_access_token", "provider");
        JSONObject info = registerCodes.get(String.valueOf(call.get("register_code")));
        check(info != null, 40097, "invalid register_code");
        return withErrcode(info);
    }

    private Object batchSearch(Call call) {
        Corp corp = authCorp(call, "auth_corpid");
        JSONArray queries = call.json.getJSONArray("query_request_list");
        check(queries != null && !queries.isEmpty() && queries.size() <= 50, 40058, "query_request_list must hold 1 to 50 queries");
        List<JSONObject> results = new ArrayList<>();
        for (int i = 0; i < queries.size(); i++) {
            results.add(corp.search(queries.getJSONObject(i)).fluentPut("query_request", queries.getJSONObject(i)));
        }
        return ok("query_result_list", results);
    }

    /**
     * The first file of a multipart body, split at the boundary that its Content-Type names.
     */
    private Object upload(Call call, Grant grant) {
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + StringUtils.substringBefore(StringUtils.substringAfter(call.type, "boundary="), ";");
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + delimiter, start);
        check(call.type.contains("boundary=") && text.startsWith(delimiter + "\r\n") && start > 3 && end >= start
                && text.substring(0, start).contains("name=\"media\""), 41005, "media data missing");
        String mediaId = "media-" + UUID.randomUUID();
        // Uploads stay here for the life of the JVM, while the real API keeps temporary media for
        // three days only.
        media.put(mediaId, new Upload(grant.owner, Arrays.copyOfRange(call.body, start, end)));
        return ok("type", call.get("type"), "media_id", mediaId, "created_at", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private Object download(Call call) {
        Grant grant = require(call, "access_token", "corp");
        Upload upload = media.get(String.valueOf(call.get("media_id")));
        check(upload != null && upload.owner.equals(grant.owner), 40007, "invalid media_id");
        // The file goes back as application/octet-stream with no Content-Disposition header,
        // whereas the real media/get names the file in that header.
        return upload.bytes;
    }

    /**
     * Joins the files and makes the corp's member ids in them placeholders; the job's result URL
     * serves the outcome.
     */
    private Object idTranslate(Call call) {
        Corp corp = authCorp(call, "auth_corpid");
        JSONArray ids = call.json.getJSONArray("media_id_list");
        check(ids != null && !ids.isEmpty() && media.keySet().containsAll(ids), 40007, "invalid media_id");
        StringBuilder text = new StringBuilder();
        ids.forEach(id -> text.append(new String(media.get(id).bytes, StandardCharsets.UTF_8)));
        String jobId = "job-" + UUID.randomUUID();
        translated.put(jobId, corp.translate(text.toString()).getBytes(StandardCharsets.UTF_8));
        jobFiles.put(jobId, ids.size());
        return ok("jobid", jobId);
    }

    private Object jobResult(Call call) {
        require(call, "provider_access_token", "provider");
        String jobId = call.get("jobid");
        check(jobId != null && translated.containsKey(jobId), 40036, "invalid jobid");
        JSONObject url = new JSONObject().fluentPut("url", "https://qyapi.weixin.qq.com/standin/id_translate?jobid=" + jobId);
        // The job is reported finished (status 3, percentage 100) on the first query, whereas the
        // real service translates asynchronously and can first answer with status 1 or 2.
        return ok("status", 3, "type", "contact_id_translate", "total", jobFiles.get(jobId), "percentage", 100,
                "result", new JSONObject().fluentPut("contact_id_translate", url));
    }

    private Object ticket(Grant grant) {
        return ok("ticket", issue("ticket", grant.owner), "expires_in", expiresIn);
    }

    private Object appToken(Call call) {
        // grant_type is not checked here; the real token endpoint requires
        // grant_type=client_credential and rejects a request without it.
        check(APP_ID.equals(call.get("appid")) && APP_SECRET.equals(call.get("secret")), 40125, "invalid appsecret");
        return ok("access_token", issue("app", APP_ID), "expires_in", expiresIn);
    }

    /**
     * The adapter answers only a request signed with SHA-1 over the callback token, the
     * EncodingAESKey and its nonce, and then issues a token as production would.
     */
    private Object adapted(Call call, Supplier<Object> answer) {
        check(sign(config.get("quavovia.token"), config.get("quavovia.aeskey"), String.valueOf(call.get("nonce"))).equals(call.get("signature")),
                40001, "invalid signature");
        adapterCalls.add(call.path.substring(call.path.lastIndexOf('/') + 1));
        return answer.get();
    }

    // ---- state and replies ----

    /**
     * The corp whose access_token the call carries.
     */
    private Corp corp(Call call) {
        return corps.computeIfAbsent(require(call, "access_token", "corp").owner, Corp::new);
    }

    /**
     * The corp that a call with the provider's token names in the parameter; the corp must have
     * installed a suite.
     */
    private Corp authCorp(Call call, String param) {
        require(call, "provider_access_token", "provider");
        String corpId = String.valueOf(call.get(param));
        check(permanentCodes.keySet().stream().anyMatch(key -> key.endsWith("/" + corpId)), 40084, "invalid auth_corpid");
        return corps.computeIfAbsent(corpId, Corp::new);
    }

    private String issue(String kind, String owner) {
        String token = kind + "-" + UUID.randomUUID();
        grants.put(token, new Grant(kind, owner, System.currentTimeMillis() + expiresIn * 1000L));
        return token;
    }

    /**
     * The grant of the token in the named parameter, which must be of one of the kinds.
     */
    Grant require(Call call, String param, String... kinds) {
        Grant grant = grants.get(String.valueOf(call.get(param)));
        check(grant != null && Arrays.asList(kinds).contains(grant.kind), 40014, "invalid " + param);
        check(grant.expiresAt > System.currentTimeMillis(), 42001, param + " expired");
        return grant;
    }

    static void check(boolean condition, int errcode, String errmsg) {
        if (!condition) {
            throw new ApiError(errcode, errmsg);
        }
    }

    /**
     * A successful reply: errcode 0 and errmsg ok, then the answer's fields.
     */
    static JSONObject withErrcode(JSONObject answer) {
        JSONObject ok = ok();
        ok.putAll(answer);
        return ok;
    }

    static JSONObject ok(Object... fields) {
        JSONObject answer = new JSONObject(true);
        answer.put("errcode", 0);
        answer.put("errmsg", "ok");
        for (int i = 0; i < fields.length; i += 2) {
            answer.put((String) fields[i], fields[i + 1]);
        }
        return answer;
    }

    static String sign(String... values) {
        String[] sorted = values.clone();
        Arrays.sort(sorted);
        return DigestUtils.sha1Hex(String.join("", sorted));
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "wechat-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            Call call = new Call(exchange);
            Handler handler = routes.get(call.host + call.path);
            check(handler != null, 404, "no such endpoint " + call.host + call.path);
            synchronized (this) {
                answer = handler.handle(call);
            }
        } catch (RuntimeException e) {
            answer = new JSONObject(true).fluentPut("errcode", e instanceof ApiError ? ((ApiError) e).errcode : 40035)
                    .fluentPut("errmsg", e instanceof ApiError ? e.getMessage() : "invalid parameter: " + e);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A request: its host, path, query parameters and body; get reads the query first, then a
     * JSON body.
     */
    static class Call {
        final String host;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String type;
        final JSONObject json;

        Call(HttpExchange exchange) throws IOException {
            host = exchange.getRequestHeaders().getFirst("Host").replace(":443", "");
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            body = exchange.getRequestBody().readAllBytes();
            type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            json = body.length > 0 && !type.startsWith("multipart") ? JSON.parseObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
        }

        String get(String name) {
            return query.containsKey(name) ? query.get(name) : json.getString(name);
        }
    }

    static class Grant {
        final String kind;
        final String owner;
        final long expiresAt;

        Grant(String kind, String owner, long expiresAt) {
            this.kind = kind;
            this.owner = owner;
            this.expiresAt = expiresAt;
        }
    }

    static class Upload {
        final String owner;
        final byte[] bytes;

        Upload(String owner, byte[] bytes) {
            this.owner = owner;
            this.bytes = bytes;
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    static class ApiError extends RuntimeException {
        final int errcode;

        ApiError(int errcode, String errmsg) {
            super(errmsg);
            this.errcode = errcode;
        }
    }

    /**
     * A callback as the API posts it: the encrypted XML body and the query's timestamp, nonce and
     * msg_signature.
     */
    public static class Push {
        public final String xml;
        public final String timestamp;
        public final String nonce;
        public final String msgSignature;

        Push(String xml, String timestamp, String nonce, String msgSignature) {
            this.xml = xml;
            this.timestamp = timestamp;
            this.nonce = nonce;
            this.msgSignature = msgSignature;
        }
    }
}
