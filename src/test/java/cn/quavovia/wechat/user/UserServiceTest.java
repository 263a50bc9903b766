/*
 * Runs UserService member calls against corp tokens for suite 9. Each test uses its own corp, so
 * member listings hold only the members that test creates. Most failures come back as errcode
 * strings in the result, not as exceptions. member() builds every member in department 1 with an
 * email derived from the userId, which the department and email lookups rely on.
 */
package cn.quavovia.wechat.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.suite.Suite;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class UserServiceTest extends PlatformTest {

    private final UserService users = bean(UserService.class);
    private final String suiteId = bean(Suite.class).getSuiteId9();

    private static WxUser member(String userId, String name, String mobile) {
        WxUser user = new WxUser();
        user.setUserId(userId);
        user.setName(name);
        user.setDepartmentIds(List.of(1L));
        user.setMobile(mobile);
        user.setEmail(userId + "@example.com");
        return user;
    }

    @Test
    void membersAreCreatedChangedListedAndRemoved() throws Exception {
        String token = corpToken(suiteId, "wwcorp9a");
        WxUser lei = member("lilei", "Li Lei", "13800000001");
        // Errcodes are compared as strings; "0" is success.
        assertEquals("0", users.createUser(lei, token, "t9").getErrcode());
        assertEquals("lilei", lei.getUserId());
        assertNotNull(lei.getOpenUserid());
        // A second create with an existing userId is refused with 60102 in the result, not thrown.
        assertEquals("60102", users.createUser(member("lilei", "Li Lei", "13800000009"), token, "t9").getErrcode());
        users.createUser(member("hanmei", "Han Meimei", "13800000002"), token, "t9");
        users.createUser(member("lily", "Lily", "13800000003"), token, "t9");

        WxUser rename = member("lilei", "Li Lei 2", "13800000001");
        assertEquals("0", users.updateUser(rename, token, "t9").getErrcode());
        assertEquals("Li Lei 2", users.getUser("lilei", token).getName());
        assertTrue(users.isExistUser("hanmei", token));
        // The listing follows creation order: lilei, hanmei, lily.
        assertEquals(List.of("lilei", "hanmei", "lily"),
                users.getUserByDepartment(1L, 1, null, token).stream().map(WxUser::getUserId).collect(Collectors.toList()));
        // Index 1 is hanmei, the second member created, so her mobile is returned.
        assertEquals("13800000002", users.getUserDetailsByDepartment(1L, 0, null, token).get(1).getMobile());
        assertEquals(lei.getOpenUserid(), users.userIdConvert2OpenUserId(List.of("lilei", "nobody"), token).get("lilei"));
        assertNotNull(users.getWechatOpenid("lilei", 1000001, token));
        assertEquals("hanmei", users.getUserIdByMobile("13800000002", token).getUserid());
        assertEquals("lily", users.getUserIdByEmail("lily@example.com", token).getUserid());
        // An email with no member gives errcode 46004 in the result rather than null or an
        // exception.
        assertEquals("46004", users.getUserIdByEmail("nobody@example.com", token).getErrcode());

        // Three members with a limit of 2 give two pages of 2 and 1. The last page carries an
        // empty-string cursor, not null.
        WxMemberAuth first = users.listMemberAuth(null, 2, token);
        assertEquals(2, first.getMember_auth_list().size());
        WxMemberAuth rest = users.listMemberAuth(first.getNext_cursor(), 2, token);
        assertEquals(1, rest.getMember_auth_list().size());
        assertEquals("", rest.getNext_cursor());

        assertEquals("0", users.deleteUser("lily", token).getErrcode());
        users.batchDeleteUser(List.of("lilei", "hanmei"), token);
        assertFalse(users.isExistUser("lilei", token));
        // Deleting the single member and the batch of two empties department 1.
        assertTrue(users.getUserByDepartment(1L, 1, null, token).isEmpty());
    }

    @Test
    void createUserTakesTheOpenUseridWhenTheCorpNamesMembersByIt() throws Exception {
        String token = corpToken(suiteId, "wwcorp9b");
        server.useOpenUserIds("wwcorp9b");
        WxUser user = member("zhangsan", "Zhang San", null);
        assertEquals("0", users.createUser(user, token, "t9").getErrcode());
        // When the corp names members by open userid, createUser replaces the object's userId with
        // the open userid, so later calls must use the new id.
        assertNotEquals("zhangsan", user.getUserId());
        assertEquals(user.getUserId(), user.getOpenUserid());
        assertEquals("Zhang San", users.getUser(user.getUserId(), token).getName());
        // The original userId no longer resolves to a member and gives null.
        assertNull(users.getUser("zhangsan", token));
    }

    @Test
    void searchGivesTheFirstPageOfExactMatches() throws Exception {
        String token = corpToken(suiteId, "wwcorp9c");
        users.createUser(member("wangwu", "Wang Wu", null), token, "t9");
        users.createUser(member("wangwu2", "Wang Wu Jr", null), token, "t9");

        SearchResult result = users.search("wwcorp9c", 1, "Wang Wu");
        // "Wang Wu" matches only wangwu and not "Wang Wu Jr", so the search is exact.
        assertEquals(List.of("wangwu"), result.getQuery_result().getUser().getUserid());
        assertTrue(result.getIs_last());
        // A corp not set up in the test gives null rather than an exception.
        assertNull(users.search("wwnotinstalled", 1, "Wang Wu"));
    }

    @Test
    void batchsearchSendsMoreThanFiftyWordsInPagesOfFifty() throws Exception {
        String token = corpToken(suiteId, "wwcorp9d");
        users.createUser(member("first", "First", null), token, "t9");
        users.createUser(member("last", "Last", null), token, "t9");
        // The words are "First", word1 to word49 and "Last", 1 + 49 + 1 = 51. That is one more
        // than a page of fifty, so "Last" falls in a second request.
        List<String> words = new ArrayList<>(List.of("First"));
        for (int i = 1; i < 50; i++) {
            words.add("word" + i);
        }
        words.add("Last");

        List<BatcSearchResult.QueryResultList> results = users.batchsearch("wwcorp9d", 1, words).getQueryResultList();
        assertEquals(51, results.size());
        assertEquals(List.of("first"), results.get(0).getQueryResult().getUser().getUserid());
        // Index 50 is the single word from the second page, so results are merged in the order
        // asked.
        assertEquals("Last", results.get(50).getQueryRequest().getQuery_word());
        assertEquals(List.of("last"), results.get(50).getQueryResult().getUser().getUserid());
    }
}
