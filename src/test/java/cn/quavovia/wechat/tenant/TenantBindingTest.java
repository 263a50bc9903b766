/*
 * Walks one tenant binding through its whole life in PerCodeTenantService: save, save again with a
 * new code, every lookup, then delete. A cached tenant list is seeded first to show that saving
 * clears it. The tenant key is saved as "TBind" but found as "tbind", so lookups treat it without
 * regard to case.
 */
package cn.quavovia.wechat.tenant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.suite.Suite;

import com.zalmevel.teams.cache.MemcacheClient;

import java.util.List;

import org.junit.jupiter.api.Test;

class TenantBindingTest extends PlatformTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void bindingIsSavedAsAnUpsertFoundAndDeleted() throws Exception {
        PerCodeTenantService tenants = bean(PerCodeTenantService.class);
        MemcacheClient<Object> cache = bean(MemcacheClient.class);
        String suiteId = bean(Suite.class).getSuiteId17();
        cache.set("tbind_tenantWechatInfo", List.of());

        tenants.savePermanentCode("TBind", "code-1", "wwcorp18", suiteId);
        assertNull(cache.get("tbind_tenantWechatInfo"));
        assertEquals("code-1", tenants.getPerCodeByTenantKey("tbind", "wwcorp18", suiteId));
        // Saving again for the same corp and suite replaces the code rather than adding a row: one
        // binding remains, and it holds code-2.
        tenants.savePermanentCode("TBind", "code-2", "wwcorp18", suiteId);
        assertEquals(1, tenants.getPerCodeByTenantKey("TBind").size());
        assertEquals("code-2", tenants.findWechatCode("wwcorp18", suiteId));
        // Passing null as the first argument still finds the key, and the key comes back
        // lower-cased.
        assertEquals("tbind", tenants.searchTenantKey(null, "wwcorp18", suiteId));
        assertEquals("tbind", tenants.findTenantKey("wwcorp18", suiteId));
        assertEquals(1, tenants.findWechatsByCorpId("wwcorp18").size());

        assertTrue(tenants.isWechatTenant("TBind"));
        assertFalse(tenants.isWechatTenant("tunbound"));
        // A blank key is not a WeChat tenant.
        assertFalse(tenants.isWechatTenant(" "));
        assertTrue(tenants.isWechatTenant("T2GZX7QNAU"));
        TenantWechatService wechat = bean(TenantWechatService.class);
        assertTrue(wechat.isAuthWechatSuite("tbind", suiteId));
        // The binding authorizes only the suite it was saved for.
        assertFalse(wechat.isAuthWechatSuite("tbind", bean(Suite.class).getSuiteId18()));

        tenants.deletePermanentCode("TBind", "code-2", "wwcorp18", suiteId);
        assertFalse(tenants.isWechatTenant("tbind"));
        // After the delete, both the tenant check and the key lookup report no binding.
        assertNull(tenants.findTenantKey("wwcorp18", suiteId));
    }
}
