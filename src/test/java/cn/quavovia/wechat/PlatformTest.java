package cn.quavovia.wechat;

import cn.quavovia.wechat.corp.token.AccessTokenService;
import cn.quavovia.wechat.protocol.SuiteTicket;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.suite.SuiteAccessTokenOperation;
import cn.quavovia.wechat.suite.SuiteTicketOperation;
import cn.quavovia.wechat.user.UserService;
import cn.quavovia.wechat.user.WxUser;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.Platform;
import standin.WeChatServer;

/**
 * Base of the tests: the stand-in server and the platform's context, started once per JVM.
 */
public abstract class PlatformTest {

    protected static WeChatServer server;
    private static AnnotationConfigApplicationContext context;

    /**
     * context is static and checked under synchronized, so all test classes in the JVM share one
     * Spring context. server is reassigned each time a class's setup runs.
     */
    @BeforeAll
    static synchronized void startPlatform() throws Exception {
        server = WeChatServer.start();
        if (context == null) {
            context = new AnnotationConfigApplicationContext(Platform.class);
        }
    }

    protected static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    /**
     * Does the host's part for a suite ticket: the server pushes one, the push is read and the
     * ticket stored.
     */
    protected static String receiveTicket(String suiteId) throws Exception {
        WeChatServer.Push push = server.pushSuiteTicket(suiteId);
        String ticket = SuiteTicket.fromEncryptedXml(push.xml, bean(Suite.class), push.timestamp, push.nonce, push.msgSignature).getSuiteTicket();
        bean(SuiteTicketOperation.class).put(suiteId, ticket, 1800);
        return ticket;
    }

    /**
     * A corp installs the suite; gives its access token as the corp-token service buys it.
     */
    protected static String corpToken(String suiteId, String corpId) throws Exception {
        // A stored ticket must come first. Without one, the suite token lookup gives null.
        receiveTicket(suiteId);
        String suiteToken = bean(SuiteAccessTokenOperation.class).get(suiteId);
        return bean(AccessTokenService.class).getAccessToken(suiteId, corpId, server.authorizeCorp(suiteId, corpId), suiteToken);
    }

    /**
     * Creates a member of the root department through the member service.
     */
    protected static void addMember(String token, String userId, String name) {
        WxUser user = new WxUser();
        user.setUserId(userId);
        user.setName(name);
        // Department 1 is the root department. The member is always created with tenant "t1",
        // whatever corp the token belongs to.
        user.setDepartmentIds(List.of(1L));
        bean(UserService.class).createUser(user, token, "t1");
    }
}
