package com.quanovan.bridge_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The name under which the Flutter pages call a bridge plugin, e.g. {@code @BridgeName(targetName = "ad_manager")}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BridgeName {
    String targetName();
}
