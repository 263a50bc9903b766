/*
 * Tests contact search and id conversion in AddressBookService for tenant t10. The static setup
 * buys a token for corp wwcorp10 through suite 10, binds the tenant with a permanent code, and
 * adds two members and a department under the root. It keeps the department's id in departmentId
 * for later asserts. The tests then check exact, partial and batch name search, the translation of
 * an uploaded file's user ids, and the byte-size threshold of uploads.
 */
package cn.quavovia.wechat.addressbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.department.WxDepartment;
import cn.quavovia.wechat.department.WxDepartmentService;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.tenant.PerCodeTenantService;

import com.zalmevel.teams.base.wechat.WxAddressBook;
import com.zalmevel.teams.base.wechat.WxAddressBookQueryType;
import com.zalmevel.teams.utils.HttpUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Contact search and id translation for the tenant "t10", bound to the corp wwcorp10.
 */
class AddressBookServiceTest extends PlatformTest {

    private static final String TENANT = "t10";
    private static String departmentId;
    private final AddressBookService addressBook = bean(AddressBookService.class);

    @BeforeAll
    static void bindTenantWithMembers() throws Exception {
        String suiteId = bean(Suite.class).getSuiteId10();
        String token = corpToken(suiteId, "wwcorp10");
        // Saves a permanent code from a further authorization of wwcorp10, so that lookups by
        // TENANT resolve to that corp under suite 10.
        bean(PerCodeTenantService.class).savePermanentCode(TENANT, server.authorizeCorp(suiteId, "wwcorp10"), "wwcorp10", suiteId);
        // The two names share the prefix "Chen Mo", so an exact match can be told apart from a
        // partial one.
        addMember(token, "chenmo", "Chen Mo");
        addMember(token, "chenmoxi", "Chen Moxi");
        WxDepartment department = new WxDepartment();
        department.setName("Chen Team");
        department.setParentid(1L);
        // The department name also contains "Chen", so the partial search below finds it next to
        // both members.
        departmentId = String.valueOf(bean(WxDepartmentService.class).createDepartment(department, token).getId());
    }

    @Test
    void querySingleMatchesTheWholeNameOrAPartOfIt() throws Exception {
        // With the last argument false, "Chen Mo" yields only chenmo, though "Chen Moxi" contains
        // it. An exact hit also carries exactly one open user id.
        WxAddressBook exact = addressBook.querySingle("Chen Mo", WxAddressBookQueryType.USER, TENANT, false);
        assertEquals(List.of("chenmo"), exact.getUserIds());
        assertEquals(1, exact.getOpenUserIds().size());

        // The three-argument form with a null type matches part of a name across users and
        // departments. The user ids come back in the order the members were created.
        WxAddressBook fuzzy = addressBook.querySingle("Chen", null, TENANT);
        assertEquals(List.of("chenmo", "chenmoxi"), fuzzy.getUserIds());
        assertEquals(List.of(departmentId), fuzzy.getDepartmentIds());
        // No department is named exactly "Chen", so restricting the exact form to DEPARTMENT gives
        // an empty list, not null.
        assertEquals(List.of(), addressBook.querySingle("Chen", WxAddressBookQueryType.DEPARTMENT, TENANT, false).getDepartmentIds());
    }

    @Test
    void queryBatchGivesOneResultAWord() throws Exception {
        // One WxAddressBook comes back per word, in input order, and each result echoes its word.
        List<WxAddressBook> books = addressBook.queryBatch(List.of("Chen Moxi", "Team"), WxAddressBookQueryType.ALL, TENANT);
        assertEquals(List.of("Chen Moxi", "Team"), books.stream().map(WxAddressBook::getQueryWord).collect(Collectors.toList()));
        assertEquals(List.of("chenmoxi"), books.get(0).getUserIds());
        assertEquals(List.of(departmentId), books.get(1).getDepartmentIds());
        // An empty word list yields null rather than an empty list.
        assertNull(addressBook.queryBatch(List.of(), WxAddressBookQueryType.ALL, TENANT));
    }

    @Test
    void uploadedFileIsTranslatedAndItsUrlServesTheResult() throws Exception {
        // The file name holds non-ASCII text, so the upload must carry it through. The nine
        // content bytes are over the five-byte minimum, so a media id comes back.
        String mediaId = addressBook.uploadFile("chenmo,chenmoxi\n".getBytes(StandardCharsets.UTF_8), "报销申请-123.csv");
        assertNotNull(mediaId);
        String jobId = addressBook.asyncConvertFile(TENANT, mediaId, "translated");
        String url = addressBook.getConvertFileUrl(jobId);
        // The converted file wraps each user id as $userName=id$ and keeps the comma between them.
        assertEquals("$userName=chenmo$,$userName=chenmoxi$", HttpUtils.httpGet(url, Map.of()).trim());

        // One media id with a null name gives null. Two media ids give a job id whose URL
        // resolves.
        assertNull(addressBook.asyncConvertFiles(TENANT, List.of(mediaId), null));
        assertNotNull(addressBook.getConvertFileUrl(addressBook.asyncConvertFiles(TENANT, List.of(mediaId, mediaId), "both")));
        // An unknown job id gives a null URL rather than an error.
        assertNull(addressBook.getConvertFileUrl("no-such-job"));
    }

    @Test
    void uploadFileSendsOnlyFilesOverFiveBytes() throws Exception {
        // The threshold is strictly more than five bytes: 5 gives null, 6 gives a media id, and
        // null content gives null.
        assertNull(addressBook.uploadFile(new byte[5], "five.bin"));
        assertNotNull(addressBook.uploadFile(new byte[6], "six.bin"));
        assertNull(addressBook.uploadFile(null, "none.bin"));
    }
}
