/*
 * Base for Spring beans that publish application events. Spring injects the publisher through the
 * Aware callback and then calls afterPropertiesSet, which stops startup if no publisher was set.
 */
package cn.quavovia.wechat.suite;

import com.google.common.base.Preconditions;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

/**
 * 基础更新器,实现了发布事件的功能的类的基类
 */
abstract class BaseUpdater implements ApplicationEventPublisherAware, InitializingBean {
    protected ApplicationEventPublisher publisher;

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.publisher = applicationEventPublisher;
    }

    @Override
    public void afterPropertiesSet() {
        // Throws NullPointerException when injection did not happen, so subclasses can use
        // publisher without null checks.
        Preconditions.checkNotNull(publisher);
    }
}
