/*
 * Keeps the Spring ApplicationContext in a static field, so code outside Spring's injection can
 * fetch beans by type, or by name and type, through static calls.
 */
package cn.quavovia.wechat.user;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component("quavoviaWechatSpringApplicationContext")
public class SpringApplicationContext implements ApplicationContextAware {
    private static Logger logger = LoggerFactory.getLogger(SpringApplicationContext.class);
    /**
     * Null until Spring calls setApplicationContext on this component; before that, both getBean
     * methods fail with a NullPointerException.
     */
    private static ApplicationContext ctx = null;

    public SpringApplicationContext() {
        logger.info("init SpringApplicationContext.");
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        logger.info("init SpringApplicationContext ctx, applicationContext: {}", applicationContext);
        // Overwrites the shared static field, so the context set most recently is the one every
        // later getBean call sees.
        ctx = applicationContext;
    }

    /**
     * The running context's bean of the type.
     */
    @Deprecated
    public static <T> T getBean(Class<T> requiredType) {
        return ctx.getBean(requiredType);
    }

    /**
     * Needs both name and type, for a type that more than one bean has.
     */
    public static <T> T getBean(String name, Class<T> requiredType) {
        return ctx.getBean(name, requiredType);
    }
}
