/*
 * Tests department creation, renaming, listing and deletion through WxDepartmentService against
 * corps installed via suite 11. It checks the error codes the server returns for a non-empty
 * delete, a duplicate name and an unknown id. Each test uses its own corp, so departments created
 * in one do not show up in another.
 */
package cn.quavovia.wechat.department;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.suite.Suite;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class WxDepartmentServiceTest extends PlatformTest {

    private final WxDepartmentService departments = bean(WxDepartmentService.class);

    /**
     * A null id lets the server assign one on create. A null parentid leaves the parent unchanged
     * on update.
     */
    private static WxDepartment department(Long id, String name, Long parentid) {
        WxDepartment department = new WxDepartment();
        department.setId(id);
        department.setName(name);
        department.setParentid(parentid);
        return department;
    }

    private static List<String> names(List<WxDepartment> list) {
        return list.stream().map(WxDepartment::getName).collect(Collectors.toList());
    }

    @Test
    void departmentsAreCreatedChangedListedAndDeleted() throws Exception {
        String token = corpToken(bean(Suite.class).getSuiteId11(), "wwcorp11");
        ResultCode sales = departments.createDepartment(department(null, "Sales", 1L), token);
        assertEquals("0", sales.getErrcode());
        Long salesId = sales.getId();
        departments.createDepartments(List.of(department(null, "North", salesId), department(null, "South", salesId)), token);
        // Without an id, the listing covers the whole corp, with the root named after the corp id
        // first, then the rest in creation order. With an id, it starts with that department,
        // followed by its subtree.
        assertEquals(List.of("wwcorp11", "Sales", "North", "South"), names(departments.getDepartment(token)));
        assertEquals(List.of("Sales", "North", "South"), names(departments.getDepartment(token, String.valueOf(salesId))));

        assertEquals("0", departments.updateDepartment(department(salesId, "Sales Dept", null), token).getErrcode());
        assertEquals("Sales Dept", departments.getDepartmentById(token, String.valueOf(salesId)).getName());
        // a name that only repeats the id is left out of the update
        assertEquals("0", departments.updateDepartment(department(salesId, String.valueOf(salesId), null), token).getErrcode());
        assertEquals("Sales Dept", departments.getDepartmentById(token, String.valueOf(salesId)).getName());

        // A department that still has children cannot be deleted and gives 60006.
        assertEquals("60006", departments.deleteDepartment(salesId, token).getErrcode());
        // Index 1 is North, because the subtree listing begins with Sales itself.
        Long northId = departments.getDepartment(token, String.valueOf(salesId)).get(1).getId();
        assertEquals("0", departments.deleteDepartment(northId, token).getErrcode());
        assertEquals(List.of("Sales Dept", "South"), names(departments.getDepartment(token, String.valueOf(salesId))));
    }

    @Test
    void createGivesTheExistingIdWhenTheNameIsTakenUnderTheParent() throws Exception {
        String token = corpToken(bean(Suite.class).getSuiteId11(), "wwcorp11b");
        Long id = departments.createDepartment(department(null, "Legal", 1L), token).getId();
        ResultCode again = departments.createDepartment(department(null, "Legal", 1L), token);
        // Creating a duplicate name under the same parent gives 60008 together with the id of the
        // department that already holds it.
        assertEquals("60008", again.getErrcode());
        assertEquals(id, again.getId());
    }

    @Test
    void getDepartmentByIdRaisesTheErrorReply() throws Exception {
        String token = corpToken(bean(Suite.class).getSuiteId11(), "wwcorp11c");
        // getDepartmentById throws for an error reply instead of returning null, and the exception
        // carries the reply's errcode.
        WxErrorException error = assertThrows(WxErrorException.class, () -> departments.getDepartmentById(token, "999"));
        assertEquals(60003, error.getError().getErrcode());
    }
}
