/*
 * Checks that a dial between two members of wwcorp16 succeeds with errcode "0". A callee who is
 * not a member gets "60111". The server holds exactly one call, so the failed dial is not
 * recorded.
 */
package cn.quavovia.wechat.callcustomer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.suite.Suite;

import org.junit.jupiter.api.Test;

class CallCustomerServiceTest extends PlatformTest {

    @Test
    void dialIsRecordedBetweenTwoMembers() throws Exception {
        String token = corpToken(bean(Suite.class).getSuiteId16(), "wwcorp16");
        addMember(token, "caller", "Caller");
        addMember(token, "callee", "Callee");
        CallCustomerService calls = bean(CallCustomerService.class);
        assertEquals("0", calls.dial("caller", "wwcorp16", "callee").getErrcode());
        assertEquals("60111", calls.dial("caller", "wwcorp16", "nobody").getErrcode());
        assertEquals(1, server.calls("wwcorp16").size());
        assertEquals("callee", server.calls("wwcorp16").get(0).getString("callee"));
    }
}
