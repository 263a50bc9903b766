/*
 * Tests external-contact listing, paging, lookup and id migration for corp wwcorp15 via suite 15.
 * The server holds 105 contacts followed by one member, enough to span two pages. The ids of two
 * contacts, one real and one unknown, are then converted. After the provider finishes the
 * migration, only the new id finds the contact.
 */
package cn.quavovia.wechat.excontact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.corp.token.ProviderAccessTokenService;
import cn.quavovia.wechat.suite.Suite;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class WxExternalContactServiceTest extends PlatformTest {

    private final WxExternalContactService contacts = bean(WxExternalContactService.class);

    @Test
    void contactsAreListedPagedReadAndTheirIdsMigrated() throws Exception {
        String token = corpToken(bean(Suite.class).getSuiteId15(), "wwcorp15");
        addMember(token, "sales", "Sales");
        List<String> ids = new ArrayList<>();
        // 105 contacts span two pages of 100. The returned ids are kept in creation order for
        // later lookups.
        for (int i = 0; i < 105; i++) {
            ids.add(server.addExternalContact("wwcorp15", "sales", "Customer " + i));
        }

        assertEquals(List.of("sales"), contacts.findFollowUsers("t15", token).getJSONArray("follow_user"));
        JSONObject first = contacts.findExContactList("t15", "sales", null, token);
        assertEquals(100, first.getJSONArray("external_contact_list").size());
        // The first page's next_cursor fetches the rest. The second page holds five contacts, so
        // index 4 is Customer 104, and an empty cursor marks the end.
        JSONObject rest = contacts.findExContactList("t15", "sales", first.getString("next_cursor"), token);
        assertEquals("Customer 104", rest.getJSONArray("external_contact_list").getJSONObject(4).getJSONObject("external_contact").getString("name"));
        assertEquals("", rest.getString("next_cursor"));
        assertEquals("Customer 3", contacts.findExternalContact("t15", token, "sales", ids.get(3)).getJSONObject("external_contact").getString("name"));

        // The result is keyed by the id sent. Each value is that id's reply, so an unknown id gets
        // its own errcode 404 without failing the others.
        Map<String, JsonObject> converted = contacts.externalContactIdConvert("t15", token, List.of(ids.get(0), "wmunknown"));
        assertEquals("0", converted.get(ids.get(0)).get("errcode").getAsString());
        assertEquals("404", converted.get("wmunknown").get("errcode").getAsString());
        String newId = converted.get(ids.get(0)).get("new_external_userid").getAsString();
        assertNotEquals(ids.get(0), newId);

        String providerToken = bean(ProviderAccessTokenService.class).getAccessToken();
        // Finishing the migration takes the provider token, not the corp token.
        assertEquals(0, contacts.finishExternalUserIdMigration("t15", providerToken, "wwcorp15").getIntValue("errcode"));
        assertEquals("Customer 0", contacts.findExternalContact("t15", token, "sales", newId).getJSONObject("external_contact").getString("name"));
        // After migration the old id no longer resolves and gives errcode 84061.
        assertEquals(84061, contacts.findExternalContact("t15", token, "sales", ids.get(0)).getIntValue("errcode"));
    }
}
