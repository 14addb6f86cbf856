package com.obdatix.bus_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name under which an event class is passed to the Flutter pages, e.g.
 * {@code @FlutterEventName("QTSLoginNotfication")} on UpdateLogin.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FlutterEventName {
    String value();
}
