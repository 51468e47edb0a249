/*
 * Field annotation kept at runtime that carries one or more int ids plus a parent id, which is 0
 * when omitted.
 */
package com.ralrevan.base.bind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for view injection.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    int[] value();
    int parentId() default 0;
}
