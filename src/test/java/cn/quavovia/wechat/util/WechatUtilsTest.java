/*
 * Exercises static helpers of WechatUtils and WechatConvertUtil without a platform context. The
 * helpers covered are label conversion, reply error checking, OAuth button and encoded URLs, emoji
 * detection, and building a Quartz job and trigger. The Quartz test hands its results from the
 * scheduler thread to the test thread through the shared RUNS queue.
 */
package cn.quavovia.wechat.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.quavovia.wechat.common.exception.WxErrorException;
import cn.quavovia.wechat.common.result.WxError;
import cn.quavovia.wechat.user.WxMemberAuth;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

class WechatUtilsTest {

    @Test
    void labelTokensBecomeOpenDataTags() {
        // Each $type=value$ token becomes a ww-open-data tag with that type and openid. Text
        // between tokens, such as the comma and " in ", is kept as it is.
        assertEquals("<ww-open-data type='userName' openid='zhang'></ww-open-data>,"
                        + "<ww-open-data type='userName' openid='li'></ww-open-data> in "
                        + "<ww-open-data type='departmentName' openid='12'></ww-open-data>",
                WechatConvertUtil.convertString2Label("$userName=zhang$,$userName=li$ in $departmentName=12$"));
    }

    @Test
    void checkErrorPassesZeroAndRaisesErrorsWith48004Marked() throws Exception {
        // An errcode of 0 returns the parsed reply; any other code throws with the parsed error
        // attached.
        assertEquals(0, WechatUtils.checkError("{\"errcode\":0,\"errmsg\":\"ok\"}", WxError.class).getErrcode());
        WxErrorException error = assertThrows(WxErrorException.class,
                () -> WechatUtils.checkError("{\"errcode\":40014,\"errmsg\":\"invalid access_token\"}", WxError.class));
        assertEquals(40014, error.getError().getErrcode());
        assertFalse(error.isApiForbidden());
        assertTrue(assertThrows(WxErrorException.class,
                () -> WechatUtils.checkError("{\"errcode\":48004,\"errmsg\":\"api forbidden\"}", WxError.class)).isApiForbidden());
        // The class argument sets the type the reply is parsed into, so fields such as next_cursor
        // are kept.
        assertEquals("c2", WechatUtils.checkError("{\"errcode\":0,\"errmsg\":\"ok\",\"next_cursor\":\"c2\"}", WxMemberAuth.class).getNext_cursor());
    }

    @Test
    void buttonUrlAuthorizesTheEncodedPageWithItsContext() throws Exception {
        // Note the argument order: the corp comes before the agent here but after the tenant in
        // getEncodedUrl. The page gets agentId, tenantKey, corpId and suiteId appended and is
        // encoded as the redirect_uri, with the corp as appid.
        String url = WechatUtils.getButtonUrl("https://teams.example", "wwcorp", 7, "t1", "wwsuite", "/mobile/task");
        String page = URLEncoder.encode("https://teams.example/mobile/task?agentId=7&tenantKey=t1&corpId=wwcorp&suiteId=wwsuite", "utf-8");
        assertTrue(url.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?appid=wwcorp&redirect_uri=" + page
                + "&response_type=code&scope=snsapi_base&state="), url);
        // Two identical calls give different URLs, and only the part before state is checked, so
        // the state value changes from call to call.
        assertNotEquals(url, WechatUtils.getButtonUrl("https://teams.example", "wwcorp", 7, "t1", "wwsuite", "/mobile/task"));
        // The page already has a query, so the context parameters are joined with "&" rather than
        // "?".
        assertEquals(URLEncoder.encode("https://teams.example/p?x=1&agentId=7&tenantKey=t1&corpId=wwcorp&suiteId=wwsuite", StandardCharsets.UTF_8),
                WechatUtils.getEncodedUrl("https://teams.example/p?x=1", 7, "t1", "wwcorp", "wwsuite"));
        assertTrue(WechatUtils.hasEmoji("ok \uD83D\uDE00"));
        // A surrogate-pair emoji and the single-unit symbol U+2600 both count, while CJK text does
        // not.
        assertTrue(WechatUtils.hasEmoji("\u2600"));
        assertFalse(WechatUtils.hasEmoji("张三"));
    }

    /**
     * Shared by the Quartz worker thread and the test thread. With capacity 10, add throws once
     * ten runs are left unread.
     */
    static final BlockingQueue<Object> RUNS = new ArrayBlockingQueue<>(10);

    /**
     * Quartz creates the job by reflection, so the class must be public, static and have a
     * no-argument constructor.
     */
    public static class RecordingJob implements Job {
        @Override
        public void execute(JobExecutionContext context) {
            // The merged data map includes the entries passed to getJobDetail, so each run records
            // "wwcorp20".
            RUNS.add(context.getMergedJobDataMap().get("corpId"));
        }
    }

    @Test
    void builtJobRunsOnAQuartzScheduler() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("org.quartz.scheduler.instanceName", "wechat-utils-test");
        // A single worker thread, and an instance name that does not clash with other schedulers
        // in the JVM.
        properties.setProperty("org.quartz.threadPool.threadCount", "1");
        Scheduler scheduler = new StdSchedulerFactory(properties).getScheduler();
        try {
            scheduler.scheduleJob(WechatUtils.getJobDetail(Map.of("corpId", "wwcorp20"), "sync", RecordingJob.class),
                    WechatUtils.getTrigger(1, "sync-trigger", 0));
            scheduler.start();
            assertEquals("wwcorp20", RUNS.poll(5, TimeUnit.SECONDS));
            assertEquals("wwcorp20", RUNS.poll(5, TimeUnit.SECONDS));
        } finally {
            // Shutting down in finally stops the scheduler's threads even if a poll times out.
            scheduler.shutdown();
        }
    }
}
