package standin;

import com.zalmevel.configcenter.custom.WeaverConfigCenter;
import com.zalmevel.framework.configcenter.sdk.client.ConfigCenterClient;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.api.remote.RemoteTenantService;
import com.zalmevel.teams.cache.memcached.TeamsMemcacheClient;

import java.util.Properties;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Stand-in for the platform that loads these services: it scans their packages, resolves their
 * ${...} settings from the config center's data set, fills the beans marked @WeaverConfigCenter
 * with their data sets, gives every cache field the one cache client, and fills the @RpcReference
 * fields with the tenant service stand-in.
 */
@Configuration
@ComponentScan({"cn.quavovia.wechat", "com.zalmevel"})
public class Platform {

    public static final String DATA_ID = "quavovia-wechat.properties";

    @Bean
    public static PropertySourcesPlaceholderConfigurer settings() {
        Properties properties = new Properties();
        properties.putAll(ConfigCenterClient.getConfig(DATA_ID));
        PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
        configurer.setProperties(properties);
        return configurer;
    }

    @Bean
    @SuppressWarnings("rawtypes")
    public TeamsMemcacheClient cacheClient() {
        return new TeamsMemcacheClient();
    }

    @Bean
    public static BeanPostProcessor rpcReferences() {
        RemoteTenantService tenantService = new TenantServiceStandIn();
        return new BeanPostProcessor() {
            @Override
            public Object postProcessBeforeInitialization(Object bean, String beanName) {
                ReflectionUtils.doWithFields(bean.getClass(), field -> {
                    field.setAccessible(true);
                    field.set(bean, tenantService);
                }, field -> field.isAnnotationPresent(RpcReference.class));
                return bean;
            }
        };
    }

    /**
     * The config center's part: a Properties bean marked @WeaverConfigCenter holds the settings of
     * its data sets before its init methods run.
     */
    @Bean
    public static ConfigCenterFill configCenter() {
        return new ConfigCenterFill();
    }

    static class ConfigCenterFill implements BeanPostProcessor, PriorityOrdered {

        @Override
        public Object postProcessBeforeInitialization(Object bean, String beanName) {
            WeaverConfigCenter center = AnnotationUtils.findAnnotation(bean.getClass(), WeaverConfigCenter.class);
            if (center != null && bean instanceof Properties) {
                for (WeaverConfigCenter.ConfigProperty source : center.sources()) {
                    ((Properties) bean).putAll(ConfigCenterClient.getConfig(source.dataId()));
                }
            }
            return bean;
        }

        @Override
        public int getOrder() {
            return Ordered.HIGHEST_PRECEDENCE;
        }
    }
}
