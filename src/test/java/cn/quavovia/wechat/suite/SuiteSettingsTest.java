/*
 * Checks how Suite resolves a run profile and a module, entity type, suite id or agent id to suite
 * ids, template ids, secrets, app id keys and apps. It also checks positional lookup across all
 * SUITE_COUNT positions. The Suite instance comes from bean(), so every expected value is whatever
 * settings the test context loads. One test runs two threads at once to show that lookups in one
 * suite never return another suite's app.
 */
package cn.quavovia.wechat.suite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.quavovia.wechat.PlatformTest;

import com.zalmevel.teams.core.RunMode;
import com.zalmevel.teams.domain.EntityType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class SuiteSettingsTest extends PlatformTest {

    private final Suite suite = bean(Suite.class);

    @Test
    void modulesMapToTheSuitesOfTheProfile() {
        assertEquals("wwsuite03", suite.getNewSuiteIdByModule("beta", "Workflow"));
        assertEquals("wwsuite06", suite.getNewSuiteIdByModule("production", "task"));
        // An unknown module gives null rather than throwing, and so does an entity type the
        // profile has no suite for.
        assertNull(suite.getNewSuiteIdByModule("production", "nosuch"));
        assertEquals("wwsuite02", suite.getSuiteIdByModule("develop", EntityType.placard));
        assertEquals("wwsuite02", suite.getSuiteIdByModule("production", EntityType.clue));
        assertNull(suite.getSuiteIdByModule("beta", EntityType.task));
        assertEquals("wwtemplate07", suite.getTemplateIdByModule("production", "crm"));
        assertNull(suite.getTemplateIdByModule("production", "nosuch"));
        assertEquals("suitesecret03", suite.getSuiteSecret("wwsuite03"));
        assertEquals(List.of("YOUR_PRODUCTION_SUITE_ID", "wwsuite02"), suite.getOldSuiteId(RunMode.production));
        // A profile with no old suites gives an empty list, not null, so callers can iterate
        // without a null check.
        assertEquals(List.of(), suite.getOldSuiteId(RunMode.develop));
    }

    @Test
    void appsOfASuiteCarryTheirAgentIds() {
        // The agent id is not the list index: TASK is third here yet is agent 3 below, and suite
        // 3's first app is agent 0.
        assertEquals(List.of(App.CALENDAR, App.MAINLINE, App.TASK, App.DOCUMENT), suite.getApps("develop", "wwsuite06"));
        assertEquals(App.TASK, suite.getApp("develop", "wwsuite06", 3));
        assertNull(suite.getApp("develop", "wwsuite06", 9));
        assertEquals(App.WORKFLOW, suite.getApp("release", "wwsuite03", 0));
        // An unknown profile gives null for the whole list, not an empty one.
        assertNull(suite.getApps("nosuch", "wwsuite06"));
    }

    @Test
    void concurrentLookupsInTwoSuitesEachFindTheirOwnApp() throws Exception {
        // TASK is agent 3 in suite 6 and agent 1 in suite 1, where agent 3 is MAINLINE.
        Callable<Integer> suite6 = () -> misses(() -> suite.getApp("develop", "wwsuite06", 3));
        Callable<Integer> suite1 = () -> misses(() -> suite.getApp("develop", suite.getSuiteId1(), 1));
        // Two threads make both lookups overlap, so any state shared between getApp calls would
        // let one suite's answer reach the other and show up as misses.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            Future<Integer> misses6 = pool.submit(suite6);
            Future<Integer> misses1 = pool.submit(suite1);
            // Both futures are read before the assertion, so an exception in either worker
            // surfaces here as an ExecutionException.
            assertEquals(List.of(0, 0), List.of(misses6.get(), misses1.get()));
        } finally {
            // Shutting down in finally stops the pool's threads even when an assertion fails.
            pool.shutdown();
        }
    }

    /**
     * Counts the calls out of 100,000 that did not return TASK; zero means every call agreed.
     */
    private static int misses(Supplier<App> lookup) {
        int misses = 0;
        for (int i = 0; i < 100_000; i++) {
            misses += lookup.get() == App.TASK ? 0 : 1;
        }
        return misses;
    }

    @Test
    void everyPositionGivesItsSuite() {
        // The first four positions hold named ids, then i runs from 5 to 31 to add "wwsuite05" to
        // "wwsuite31", 27 more. The lists can only match if SUITE_COUNT is 31.
        List<String> expected = new ArrayList<>(List.of("YOUR_PRODUCTION_SUITE_ID", "wwsuite02", "wwsuite03", "wwsuiteaddress"));
        for (int i = 5; i <= 31; i++) {
            expected.add(String.format("wwsuite%02d", i));
        }
        List<String> positions = new ArrayList<>();
        for (int i = 0; i < Suite.SUITE_COUNT; i++) {
            positions.add(suite.getSuiteId(i));
        }
        assertEquals(expected, positions);
        // The position just past the end gives null, not an exception.
        assertNull(suite.getSuiteId(Suite.SUITE_COUNT));
    }

    @Test
    void appIdKeysAndModuleNames() {
        assertEquals("APP_ID_CUSTOMER_SERVICE", suite.getAppIdByEnvironment("production", "wwsuite28"));
        assertEquals("APP_ID_EBAPPPUR_BETA", suite.getAppIdByEnvironment("beta", "wwsuite29"));
        // App id keys depend on the environment: wwsuite29 has one in beta but none in production.
        assertNull(suite.getAppIdByEnvironment("production", "wwsuite29"));
        assertEquals(EntityType.task, suite.stringToEnum("task"));
        // Unlike the lookups above, an unknown name throws IllegalArgumentException instead of
        // giving null.
        assertThrows(IllegalArgumentException.class, () -> suite.stringToEnum("nosuch"));
    }
}
