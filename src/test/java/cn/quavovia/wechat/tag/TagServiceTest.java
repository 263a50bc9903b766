/*
 * Runs TagService against a corp token for suite 12. The first test walks a tag through create,
 * rename, member add and remove, and delete. The second checks that failing calls throw
 * WxErrorException carrying the reply's errcode. Each test uses its own corp id.
 */
package cn.quavovia.wechat.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.user.WxUser;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TagServiceTest extends PlatformTest {

    @Test
    void tagsAndTheirMembersAreKept() throws Exception {
        TagService tags = bean(TagService.class);
        String token = corpToken(bean(Suite.class).getSuiteId12(), "wwcorp12");
        addMember(token, "zhaoliu", "Zhao Liu");

        WxTag tag = new WxTag();
        tag.setTagname("vip");
        tags.tagCreate(tag, token);
        // The id is read back from the listing. With a single tag in the corp, element 0 is the
        // tag just created.
        tag.setTagid(tags.tagGet(token).get(0).getTagid());
        tag.setTagname("gold");
        tags.tagUpdate(tag, token);
        assertEquals(List.of("gold"), tags.tagGet(token).stream().map(WxTag::getTagname).collect(Collectors.toList()));

        String tagId = String.valueOf(tag.getTagid());
        tags.tagAddUsers(tagId, List.of("zhaoliu"), List.of("1"), token);
        assertEquals(List.of("Zhao Liu"), tags.tagGetUsers(tagId, token).stream().map(WxUser::getName).collect(Collectors.toList()));
        tags.tagRemoveUsers(tagId, List.of("zhaoliu"), null, token);
        // Removing the only member leaves an empty list, not null.
        assertTrue(tags.tagGetUsers(tagId, token).isEmpty());

        tags.tagDelete(tagId, token);
        assertTrue(tags.tagGet(token).isEmpty());
    }

    @Test
    void tagCallsThrowTheErrorsOfTheirReplies() throws Exception {
        TagService tags = bean(TagService.class);
        String token = corpToken(bean(Suite.class).getSuiteId12(), "wwcorp12b");
        WxTag tag = new WxTag();
        tag.setTagname("vip");
        // A bad token fails with errcode 40014, which is read from getError() on the thrown
        // exception.
        assertEquals(40014, assertThrows(WxErrorException.class, () -> tags.tagCreate(tag, "not-a-token")).getError().getErrcode());
        assertEquals(40014, assertThrows(WxErrorException.class, () -> tags.tagGet("not-a-token")).getError().getErrcode());
        // A tag id that does not exist also throws, both for reading members and for deleting.
        assertThrows(WxErrorException.class, () -> tags.tagGetUsers("404", token));
        assertThrows(WxErrorException.class, () -> tags.tagDelete("404", token));
    }
}
