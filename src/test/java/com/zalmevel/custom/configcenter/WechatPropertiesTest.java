/*
 * Reads the "wechatProperties" bean from the running context to check which settings it keeps. The
 * suite, template and corp ids are kept, a run-environment key is dropped, server.host is
 * rewritten, and unset keys default to empty strings. Also checks that lookup by type returns the
 * same instance that bean() gives.
 */
package com.zalmevel.custom.configcenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import cn.quavovia.wechat.PlatformTest;
import cn.quavovia.wechat.suite.Suite;
import cn.quavovia.wechat.user.SpringApplicationContext;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class WechatPropertiesTest extends PlatformTest {

    @Test
    void holdsTheAllowedSettingsWithServerHostRewrittenAndDefaults() {
        Properties properties = SpringApplicationContext.getBean("wechatProperties", Properties.class);
        assertEquals("wwprovidercorp0001", properties.getProperty("quavovia.corpid"));
        assertEquals("wwsuite31", properties.getProperty("quavovia.suiteid31"));
        assertEquals("wwtemplate05", properties.getProperty("quavovia.templateId5"));
        // The run-environment key is not among the kept settings.
        assertFalse(properties.containsKey("fetion.run.environment"));
        assertEquals("https://www.teams.example", properties.getProperty("server.host"));
        // Keys with no value in the sources read as empty strings rather than null.
        assertEquals("", properties.getProperty("trust.host"));
        assertEquals("", properties.getProperty("quavovia.serviceNumberInfo.appid"));
    }

    @Test
    void getBeanByTypeGivesTheContextsBean() {
        // Lookup by type and bean() must return the very same instance, not just an equal one.
        assertSame(bean(Suite.class), SpringApplicationContext.getBean(Suite.class));
    }
}
