/*
 * Filters and completes a deprecated Spring configuration bean that holds WeChat-related settings
 * as a Properties object. After construction, init fetches the key map for the same data id from
 * ConfigCenterClient and removes from this object every fetched key that is neither an exact
 * allowed name nor a match for an allowed pattern. It then rewrites the server.host prefix and
 * finally gives every listed default key an empty-string value when it is absent. Both allow lists
 * are filled in the constructor and only read afterwards.
 */
package com.zalmevel.custom.configcenter;

import com.zalmevel.configcenter.custom.WeaverConfigCenter;
import com.zalmevel.framework.configcenter.sdk.client.ConfigCenterClient;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

@Deprecated
@Configuration("wechatProperties")
@WeaverConfigCenter(sources = {
        @WeaverConfigCenter.ConfigProperty(dataId = "quavovia-wechat.properties", group = "DEFAULT_GROUP", refresh = "true")})
public class WechatProperties extends Properties {

    private static Logger logger = LoggerFactory.getLogger(WechatProperties.class);

    // Exact key names that survive filtering; a key found here skips the pattern loop.
    private Set<String> allowKeys = new HashSet<>();
    // Regexes are matched against the whole key through String.matches, so "quavovia\\.suiteid.*"
    // keeps both "quavovia.suiteid" and "quavovia.suiteid15".
    private Set<String> allowPatternKeys = new HashSet<>();

    public WechatProperties() {
        allowKeys.add("server.host");
        allowKeys.add("trust.host");
        allowKeys.add("file.server");
        allowKeys.add("quavovia" + "." + "addressSuiteId");
        allowKeys.add("quavovia" + "." + "addressSuiteSecret");
        allowKeys.add("quavovia" + "." + "wechat" + "." + "userCount");
        allowKeys.add("quavovia" + "." + "wechat" + "." + "departmentCount");
        allowKeys.add("quavovia" + "." + "wechat" + "." + "especialTeam");

        allowKeys.add("quavovia" + "." + "aeskey");
        allowKeys.add("quavovia" + "." + "token");
        allowKeys.add("quavovia" + "." + "corpid");
        allowKeys.add("quavovia" + "." + "provider_secret");
        allowKeys.add("quavovia" + "." + "opensetting");

        allowPatternKeys.add("quavovia\\.suiteid.*");
        allowPatternKeys.add("quavovia\\.suitesecret.*");
        allowPatternKeys.add("quavovia\\.templateId.*");
        allowPatternKeys.add("quavovia\\.serviceNumberInfo\\..*");
    }

    // Order matters: defaults are added after filtering, so a missing key reads as "" rather than
    // null once init returns.
    @PostConstruct
    public void init() {
        keys();
        Map<String, String> config = ConfigCenterClient.getConfig("quavovia-wechat.properties");
        // An empty or missing map only logs a warning; filtering then sees no keys, and the
        // rewrite and defaults still run.
        if (MapUtils.isEmpty(config)) {
            logger.warn("quavovia-wechat.properties " + "配置不存在");
        }
        // Walks the keys reported by the config center, none when it has no map. Any key that is
        // neither an exact allowed name nor a pattern match is removed from this object.
        Iterator<String> iterator = MapUtils.emptyIfNull(config).keySet().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            // Example: "server.host" is kept here directly; "quavovia.suiteid3" is not exact but
            // matches "quavovia\\.suiteid.*" and is kept; "other.key" matches no pattern and is
            // removed.
            if(!allowKeys.contains(key)) {
                boolean remove = true;
                for(String pattern : allowPatternKeys) {
                    if(key.matches(pattern)) {
                        remove = false;
                        break;
                    }
                }
                if(remove) {
                    // Hashtable.remove does nothing when this object has no entry for the key.
                    remove(key);
                }
            }
        }
        fix(this);
        setDefaultValue(this);
    }

    // Only absent keys are set; a key that already maps to any value, including "", keeps it.
    // Because Hashtable stores no null values, get returns null only for a missing key.
    private void setDefaultValue(WechatProperties wechatProperties) {

        // Every name here is also an allowed key or matches an allowed pattern.
        String[] defaultSet = {
                "quavovia.corpid", "file.server", "quavovia.suitesecret15", "quavovia.suitesecret14", "quavovia.suitesecret13",
                "quavovia.suitesecret12", "quavovia.suitesecret11", "quavovia.suitesecret10", "quavovia.provider_secret",
                "quavovia.aeskey", "quavovia.serviceNumberInfo.sendMessageUrl", "quavovia.suitesecret9", "quavovia.suitesecret8",
                "quavovia.suitesecret7", "quavovia.suitesecret6", "quavovia.suitesecret5", "quavovia.suitesecret2",
                "quavovia.suitesecret", "quavovia.addressSuiteSecret", "quavovia.serviceNumberInfo.state",
                "quavovia.serviceNumberInfo.appid", "quavovia.wechat.userCount", "quavovia.opensetting",
                "quavovia.addressSuiteId", "quavovia.wechat.especialTeam", "quavovia.serviceNumberInfo.scope",
                "quavovia.serviceNumberInfo.redirectUrl", "quavovia.wechat.departmentCount", "quavovia.suiteid15",
                "quavovia.suiteid14", "quavovia.suiteid13", "quavovia.suiteid12", "quavovia.suiteid11",
                "quavovia.suiteid10", "server.host", "quavovia.serviceNumberInfo.token","quavovia.serviceNumberInfo.templateId", "quavovia.serviceNumberInfo.color",
                "quavovia.token", "quavovia.templateId16", "quavovia.suiteid", "quavovia.templateId15", "quavovia.templateId14",
                "quavovia.templateId13", "quavovia.templateId12", "quavovia.templateId11", "quavovia.templateId10",
                "quavovia.suiteid9", "quavovia.suiteid8", "quavovia.suiteid7", "quavovia.suiteid6", "quavovia.suiteid5",
                "quavovia.suiteid2", "quavovia.serviceNumberInfo.EncodingAESKey","quavovia.templateId8", "quavovia.templateId7", "quavovia.templateId6",
                "quavovia.templateId5", "quavovia.serviceNumberInfo.secret", "trust.host"};

        for (String value : defaultSet) {
            if(wechatProperties.get(value) == null) {
                wechatProperties.setProperty(value, "");
            }
        }
    }

    /**
     * server.host 域名前缀替换
     */
    private void fix(Properties properties) {
        // The cast requires the stored value to be a String; a blank or missing value leaves the
        // entry unchanged.
        String serverHost = (String) properties.get("server.host");
        if(StringUtils.isNotBlank(serverHost)) {
            serverHost = serverHost.replace("https://weapp.", "https://www.");
            properties.put("server.host", serverHost);
        }
    }

}
