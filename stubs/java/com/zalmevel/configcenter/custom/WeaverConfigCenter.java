package com.zalmevel.configcenter.custom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the config center's annotation: the data sets whose settings fill the annotated
 * bean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeaverConfigCenter {

    ConfigProperty[] sources();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface ConfigProperty {
        String dataId();

        String group();

        String refresh();
    }
}
