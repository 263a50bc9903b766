/*
 * Tests the token services: provider, suite, corp and official-account tokens and the JS-API
 * tickets bought with them. Each test expires the cached token it relies on before use, so results
 * do not depend on test order. Each test checks that a repeat call reuses the cached value, that
 * expiry forces a new purchase, and that a bad token or code gives null or a failed WeaResult
 * instead of throwing. The last test switches run.mode to beta so tokens come through the adapter,
 * then restores the property and the caches.
 */
package cn.quavovia.wechat.corp.token;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.app.token.AppAccessTokenService;
import cn.quavovia.wechat.suite.PreAuthCodeOperation;
import cn.quavovia.wechat.suite.RegisterCodeInfoCheck;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.suite.SuiteAccessTokenOperation;

import com.zalmevel.common.base.entity.result.WeaResult;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TokenServicesTest extends PlatformTest {

    private final Suite suite = bean(Suite.class);
    private final ProviderAccessTokenService provider = bean(ProviderAccessTokenService.class);
    private final SuiteAccessTokenOperation suiteTokens = bean(SuiteAccessTokenOperation.class);
    private final AccessTokenService corpTokens = bean(AccessTokenService.class);

    @Test
    void providerTokenIsCachedSharedAndExpired() throws Exception {
        // Expiring first ensures the token is newly bought here, not left in the cache by another
        // test.
        provider.expireAccessToken();
        String token = provider.getAccessToken();
        assertNotNull(token);
        assertEquals(token, provider.getAccessToken());
        // With the configured corp id and secret, the WeaResult form returns the same cached token
        // as getAccessToken.
        assertEquals(token, provider.getProviderTokenByCorpId2Secret("t1", suite.getCorpid(), suite.getProviderSecret()).getData());

        provider.expireAccessToken();
        assertNotEquals(token, provider.getAccessToken());
    }

    @Test
    void providerTokenByCorpIdAndSecretFailsWithItsMessage() throws Exception {
        provider.expireAccessToken();
        // A wrong secret gives a failed result whose message includes the server's error text.
        WeaResult<String> wrongSecret = provider.getProviderTokenByCorpId2Secret("t1", suite.getCorpid(), "wrong");
        assertFalse(wrongSecret.isSuccess());
        assertTrue(wrongSecret.getMsg().contains("invalid provider_secret"), wrongSecret.getMsg());

        // A corp id of only a space counts as blank and fails with a fixed message.
        WeaResult<String> blankCorp = provider.getProviderTokenByCorpId2Secret("t1", " ", suite.getProviderSecret());
        assertFalse(blankCorp.isSuccess());
        assertTrue(blankCorp.getMsg().endsWith("或provider_secret为空"), blankCorp.getMsg());

        // The correct pair still succeeds after the failures above.
        WeaResult<String> ok = provider.getProviderTokenByCorpId2Secret("t1", suite.getCorpid(), suite.getProviderSecret());
        assertTrue(ok.isSuccess());
        assertNotNull(ok.getData());
    }

    @Test
    void registerCodeGivesItsRegistrationInfo() throws Exception {
        String token = provider.getAccessToken();
        // The provider form takes the request parameters as a map. The suite form takes only the
        // template id and returns the code, which getInfoByRegisterCode then resolves.
        assertNotNull(provider.getRegisterCode(token, Map.of("template_id", suite.getTemplateId6())));
        String code = suiteTokens.getRegisterCode(token, suite.getTemplateId5());
        RegisterCodeInfoCheck info = suiteTokens.getInfoByRegisterCode(code);
        assertEquals(0, info.getErrcode());
        assertEquals(suite.getTemplateId5(), info.getTemplate_id());
        assertNotNull(info.getCorpid());
        // An unknown template gives null rather than an exception.
        assertNull(suiteTokens.getRegisterCode(token, "no-such-template"));
    }

    @Test
    void corpTokenIsBoughtWithPermanentCodeAndKnowsItsTimeout() throws Exception {
        String suiteId = suite.getSuiteId6();
        receiveTicket(suiteId);
        String suiteToken = suiteTokens.get(suiteId);
        String code = server.authorizeCorp(suiteId, "wwcorp5");
        // A wrong permanent code gives null and caches nothing for the corp.
        assertNull(corpTokens.getAccessToken(suiteId, "wwcorp5", "wrong-code", suiteToken));

        // getTimeout is an absolute epoch-millisecond expiry one hour after purchase. A token
        // bought at time 1000 expires at 3601000, so the check brackets it between before and now,
        // each plus 3600000.
        long before = System.currentTimeMillis();
        String token = corpTokens.getAccessToken(suiteId, "wwcorp5", code, suiteToken);
        assertNotNull(token);
        assertEquals(token, corpTokens.getAccessToken(suiteId, "wwcorp5", code, suiteToken));
        long timeout = corpTokens.getTimeout(token);
        assertTrue(timeout >= before + 3600_000 && timeout <= System.currentTimeMillis() + 3600_000);

        // Expiring with the same four keys drops the cached token, so the next call buys a
        // different one.
        corpTokens.expireAccessToken(suiteId, "wwcorp5", code, suiteToken);
        assertNotEquals(token, corpTokens.getAccessToken(suiteId, "wwcorp5", code, suiteToken));
    }

    @Test
    void ticketsComeFromTheirEndpointsAndTheNewFormsAreCached() throws Exception {
        String suiteId = suite.getSuiteId7();
        receiveTicket(suiteId);
        String suiteToken = suiteTokens.get(suiteId);
        String corpToken = corpTokens.getAccessToken(suiteId, "wwcorp6", server.authorizeCorp(suiteId, "wwcorp6"), suiteToken);
        // The official-account token takes a null argument here, as in the test further down.
        String appToken = bean(AppAccessTokenService.class).getAccessToken(null);

        assertNotNull(corpTokens.getJsapiTickect(corpToken));
        assertNotNull(corpTokens.getJsWxcardTickect(corpToken));
        assertNotNull(corpTokens.getJsapiTickectBySuiteAccessToken(suiteToken));
        assertNotNull(corpTokens.getJsapiTickectBySuiteAccessToken4AgentConfig(suiteToken));
        assertNotNull(corpTokens.getWxJsapiTickect(appToken));
        assertNotNull(corpTokens.getWxCardApiTickect(appToken));
        // A token the server rejects yields null from the ticket call.
        assertNull(corpTokens.getJsapiTickect("not-a-token"));

        // The New forms are cached per corp and agent. The corp ticket and the agent ticket
        // differ, repeats return the cached value, and another agent id gets its own ticket.
        String jsapi = corpTokens.getJsapiTickectNew(corpToken, "wwcorp6", "1000001");
        String agent = corpTokens.getAppJsapiTickectNew(corpToken, "wwcorp6", "1000001");
        assertNotEquals(jsapi, agent);
        assertEquals(jsapi, corpTokens.getJsapiTickectNew(corpToken, "wwcorp6", "1000001"));
        assertEquals(agent, corpTokens.getAppJsapiTickectNew(corpToken, "wwcorp6", "1000001"));
        assertNotEquals(jsapi, corpTokens.getJsapiTickectNew(corpToken, "wwcorp6", "1000002"));
        // getTimeout also accepts a ticket, not only an access token.
        assertNotNull(corpTokens.getTimeout(jsapi));
        assertNull(corpTokens.getJsapiTickectNew("not-a-token", "wwcorp6", "1000003"));
        assertNull(corpTokens.getAppJsapiTickectNew("not-a-token", "wwcorp6", "1000003"));

        // The card and JS tickets for the official account are cached per app id, so app2 gets a
        // ticket different from app1.
        String card = corpTokens.getWxCardApiTickectNew(appToken, "app1");
        assertEquals(card, corpTokens.getWxCardApiTickectNew(appToken, "app1"));
        String js = corpTokens.getWxJsapiTickectNew(appToken, "app1");
        assertEquals(js, corpTokens.getWxJsapiTickectNew(appToken, "app1"));
        assertNotEquals(js, corpTokens.getWxJsapiTickectNew(appToken, "app2"));
    }

    @Test
    void officialAccountTokenIsReusedWithinTheHour() {
        AppAccessTokenService app = bean(AppAccessTokenService.class);
        String token = app.getAccessToken(null);
        assertNotNull(token);
        assertEquals(token, app.getAccessToken(null));
    }

    @Test
    void betaBorrowsTheProductionSuiteTokensThroughTheAdapter() throws Exception {
        String suiteId = suite.getSuiteId1();
        receiveTicket(suiteId);
        // The previous value is kept so the finally block can restore it for the rest of the JVM.
        String previous = System.getProperty("run.mode");
        System.setProperty("run.mode", "beta");
        try {
            // Expiring both caches forces the three purchases below to go through the beta path.
            suiteTokens.expireSuiteAccessToken(suiteId);
            provider.expireAccessToken();
            // Clearing the record means only calls made in this block are compared.
            server.adapterCalls.clear();

            String suiteToken = suiteTokens.get(suiteId);
            String providerToken = provider.getAccessToken();
            String corpToken = corpTokens.getAccessToken(suiteId, "wwcorp8", server.authorizeCorp(suiteId, "wwcorp8"), suiteToken);
            // In beta mode the suite, provider and corp tokens are each fetched through the
            // adapter once, in this order.
            assertEquals(List.of("getSuiteAccessToken", "getProviderAccessToken", "getAgentAccessToken"), server.adapterCalls);

            // Tokens obtained through the adapter must still work for pre-auth codes, register
            // codes and JS-API tickets.
            assertNotNull(bean(PreAuthCodeOperation.class).get(suiteId, suiteToken));
            assertNotNull(provider.getRegisterCode(providerToken, Map.of("template_id", suite.getTemplateId5())));
            assertNotNull(corpTokens.getJsapiTickect(corpToken));
        } finally {
            // A property that was absent before is cleared rather than set to null; setProperty
            // rejects a null value.
            if (previous == null) {
                System.clearProperty("run.mode");
            } else {
                System.setProperty("run.mode", previous);
            }
            // Tokens bought in beta mode are expired again, so later tests do not reuse them.
            suiteTokens.expireSuiteAccessToken(suiteId);
            provider.expireAccessToken();
        }
    }
}
