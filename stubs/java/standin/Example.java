package standin;

import cn.quavovia.wechat.corp.token.AccessTokenService;
import cn.quavovia.wechat.protocol.SuiteTicket;
import cn.quavovia.wechat.suite.PreAuthCodeOperation;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.suite.SuiteAccessTokenOperation;
import cn.quavovia.wechat.suite.SuiteTicketOperation;
import cn.quavovia.wechat.tenant.PerCodeTenantService;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The README's example, doing the host's part: it starts the stand-in server and the context,
 * takes a suite ticket push, buys the suite token and a pre-auth code, binds an authorized corp
 * to a tenant and buys the corp's token.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        WeChatServer server = WeChatServer.start();
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Platform.class)) {
            Suite suite = context.getBean(Suite.class);
            String suiteId = suite.getSuiteId2();

            WeChatServer.Push push = server.pushSuiteTicket(suiteId);
            SuiteTicket ticket = SuiteTicket.fromEncryptedXml(push.xml, suite, push.timestamp, push.nonce, push.msgSignature);
            context.getBean(SuiteTicketOperation.class).put(ticket.getSuiteId(), ticket.getSuiteTicket(), 1800);
            System.out.println("suite ticket:       " + ticket.getSuiteTicket());

            String suiteToken = context.getBean(SuiteAccessTokenOperation.class).get(suiteId);
            System.out.println("suite access token: " + suiteToken);
            System.out.println("pre-auth code:      " + context.getBean(PreAuthCodeOperation.class).get(suiteId));

            String corpId = "wwexamplecorp";
            PerCodeTenantService tenants = context.getBean(PerCodeTenantService.class);
            tenants.savePermanentCode("texample", server.authorizeCorp(suiteId, corpId), corpId, suiteId);
            String permanentCode = tenants.getPerCodeByTenantKey("texample", corpId, suiteId);
            System.out.println("permanent code:     " + permanentCode);
            System.out.println("corp access token:  "
                    + context.getBean(AccessTokenService.class).getAccessToken(suiteId, corpId, permanentCode, suiteToken));
        }
        // the stand-in server's dispatcher thread is not a daemon
        System.exit(0);
    }
}
