/*
 * Tests the suite side of the protocol. It covers decrypting a pushed callback and verifying its
 * signature, the suite access token bought with the latest stored ticket, and the pre-auth code.
 * Tokens are cached until expired by hand or by the expires_in the server returns. The expiry test
 * shortens that value and restores it in a finally block.
 */
package cn.quavovia.wechat.suite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.protocol.SuiteTicket;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.WeChatServer;

class SuiteCallbackAndTokenTest extends PlatformTest {

    @Test
    void pushIsDecryptedIntoItsFieldsAndABadSignatureIsRefused() throws Exception {
        Suite suite = bean(Suite.class);
        // push encrypts the given XML for suite 2 and returns it with the timestamp, nonce and
        // message signature needed to read it back.
        WeChatServer.Push push = server.push(suite.getSuiteId2(), "<xml><SuiteId><![CDATA[" + suite.getSuiteId2()
                + "]]></SuiteId><AuthCorpId><![CDATA[wwcorp1]]></AuthCorpId><InfoType><![CDATA[change_contact]]></InfoType>"
                + "<ChangeType><![CDATA[update_user]]></ChangeType><UserID><![CDATA[zhangsan]]></UserID>"
                + "<Department><![CDATA[1,2,3]]></Department></xml>");

        SuiteTicket ticket = SuiteTicket.fromEncryptedXml(push.xml, suite, push.timestamp, push.nonce, push.msgSignature);
        assertEquals("change_contact", ticket.getInfoType());
        assertEquals("wwcorp1", ticket.getAuthCorpId());
        assertEquals(SuiteTicket.ChangeType.update_user, ticket.getChangeType());
        assertEquals("zhangsan", ticket.getUserID());
        // The comma-separated Department text "1,2,3" becomes a list of longs.
        assertEquals(List.of(1L, 2L, 3L), ticket.getDepartment());

        // Any change to the signed values, here an extra character on the nonce, fails
        // verification with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> SuiteTicket.fromEncryptedXml(push.xml, suite, push.timestamp, push.nonce + "1", push.msgSignature));
    }

    @Test
    void storedTicketBuysSuiteTokenCachedUntilItExpires() throws Exception {
        SuiteAccessTokenOperation tokens = bean(SuiteAccessTokenOperation.class);
        String suiteId = bean(Suite.class).getSuiteId3();
        // Without a stored ticket no token can be bought, so the result is null.
        assertNull(tokens.get(suiteId), "no ticket, no token");

        // Receiving a second ticket makes the first one stale.
        String staleTicket = receiveTicket(suiteId);
        String ticket = receiveTicket(suiteId);
        String token = tokens.get(suiteId);
        assertNotNull(token);
        assertEquals(token, tokens.get(suiteId));

        tokens.expireSuiteAccessToken(suiteId);
        String renewed = tokens.get(suiteId);
        assertNotEquals(token, renewed);

        // A token cannot be bought with a stale ticket, so the result is null. Buying with the
        // current ticket gives a new token, which replaces the cached one.
        assertNull(tokens.get(suiteId, staleTicket));
        String fresh = tokens.get(suiteId, ticket);
        assertNotEquals(renewed, fresh);
        assertEquals(fresh, tokens.get(suiteId));

        // With expires_in set to 1 second, the token bought next is cached for only one second.
        // After 1.1 s, get() must buy a new one.
        server.expiresIn = 1;
        try {
            String shortLived = tokens.get(suiteId, ticket);
            Thread.sleep(1100);
            assertNotEquals(shortLived, tokens.get(suiteId));
        } finally {
            // Restores the usual 7200 seconds and drops the short-lived token, so later tests
            // start clean.
            server.expiresIn = 7200;
            tokens.expireSuiteAccessToken(suiteId);
        }
    }

    @Test
    void preAuthCodeIsCachedUntilRefreshedWithAToken() throws Exception {
        PreAuthCodeOperation codes = bean(PreAuthCodeOperation.class);
        String suiteId = bean(Suite.class).getSuiteId5();
        receiveTicket(suiteId);

        // Without a suite token argument, the cached pre-auth code is reused.
        String code = codes.get(suiteId);
        assertNotNull(code);
        assertEquals(code, codes.get(suiteId));

        // Passing a suite token forces a new code, which then becomes the cached one.
        String fresh = codes.get(suiteId, bean(SuiteAccessTokenOperation.class).get(suiteId));
        assertNotEquals(code, fresh);
        assertEquals(fresh, codes.get(suiteId));
        // A suite token the server rejects gives null.
        assertNull(codes.get(suiteId, "not-a-suite-token"));
    }
}
