/*
 * Tests MenuService and the menus WxMenus builds for each App for corp wwcorp13. Each buildable
 * menu is created under its own agent id, then read back with its button names. It is then
 * deleted, and reading it again must throw. The tests also pin the number of apps that have a menu
 * and the order of one submenu.
 */
package cn.quavovia.wechat.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.suite.App;
import cn.quavovia.wechat.suite.Suite;

import com.google.common.base.Optional;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MenuServiceTest extends PlatformTest {

    private static List<String> names(List<WxMenu.WxMenuButton> buttons) {
        return buttons.stream().map(WxMenu.WxMenuButton::getName).collect(Collectors.toList());
    }

    @Test
    void everyAppMenuIsStoredForItsAgentReadBackAndDeleted() throws Exception {
        MenuService menus = bean(MenuService.class);
        String suiteId = bean(Suite.class).getSuiteId13();
        String token = corpToken(suiteId, "wwcorp13");
        int built = 0;
        for (App app : App.values()) {
            // Deriving the agent id from the ordinal gives each app a distinct agent, so stored
            // menus cannot overwrite one another.
            int agentId = 1000000 + app.ordinal();
            Optional<WxMenu> menu = WxMenus.newInstance("https://teams.example", app, "wwcorp13", agentId, "t13", suiteId);
            // An absent Guava Optional means the app has no menu. Such apps are skipped and not
            // counted.
            if (!menu.isPresent()) {
                continue;
            }
            built++;
            menus.menuCreate(menu.get(), agentId, token);
            List<WxMenu.WxMenuButton> stored = menus.menuGet(agentId, token).getButton();
            assertEquals(names(menu.get().getButton()), names(stored), app.name());
            // Submenu names are compared only where the stored button has sub-buttons. Index i
            // lines up, because the top-level names were already equal.
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i).getSubButtons() != null) {
                    assertEquals(names(menu.get().getButton().get(i).getSubButtons()), names(stored.get(i).getSubButtons()), app.name());
                }
            }
            menus.menuDelete(agentId, token);
            // Once deleted, reading the menu throws with errcode 46003 instead of returning an
            // empty menu.
            assertEquals(46003, assertThrows(WxErrorException.class, () -> menus.menuGet(agentId, token)).getError().getErrcode(), app.name());
        }
        // Exactly 17 apps have a menu. SALARYBILL is one app without a menu.
        assertEquals(17, built);
        assertFalse(WxMenus.newInstance("https://teams.example", App.SALARYBILL, "wwcorp13", 1, "t13", suiteId).isPresent());
    }

    @Test
    void menuCallsThrowTheErrorsOfTheirReplies() throws Exception {
        MenuService menus = bean(MenuService.class);
        WxMenu menu = WxMenus.newInstance("https://teams.example", App.TASK, "wwcorp13", 1000001, "t13", bean(Suite.class).getSuiteId13()).get();
        // Create and delete throw the reply's error, here 40014 for a token the server rejects.
        assertEquals(40014, assertThrows(WxErrorException.class, () -> menus.menuCreate(menu, 1000001, "not-a-token")).getError().getErrcode());
        assertEquals(40014, assertThrows(WxErrorException.class, () -> menus.menuDelete(1000001, "not-a-token")).getError().getErrcode());
    }

    @Test
    void workflowSearchMenuHoldsTheSharedToMeButton() throws Exception {
        WxMenu menu = WxMenus.newInstance("https://teams.example", App.WORKFLOW, "wwcorp13", 1000006, "t13", bean(Suite.class).getSuiteId13()).get();
        // The third top-level button of the workflow menu holds these five sub-buttons in this
        // order.
        assertEquals(List.of("已办流程", "我关注的流程", "共享给我的流程", "下属待办流程", "流程查询"), names(menu.getButton().get(2).getSubButtons()));
    }
}
