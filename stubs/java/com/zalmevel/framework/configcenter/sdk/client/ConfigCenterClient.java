package com.zalmevel.framework.configcenter.sdk.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the config center's client: a data set is the properties file of that name on the
 * classpath. A data set that does not exist is empty.
 */
public class ConfigCenterClient {

    public static Map<String, String> getConfig(String dataId) {
        Map<String, String> config = new HashMap<>();
        try (InputStream in = ConfigCenterClient.class.getClassLoader().getResourceAsStream(dataId)) {
            if (in != null) {
                Properties properties = new Properties();
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                properties.stringPropertyNames().forEach(key -> config.put(key, properties.getProperty(key)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
