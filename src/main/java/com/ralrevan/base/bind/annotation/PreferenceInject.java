/*
 * Field annotation kept at runtime that carries a single string, readable by reflection on the
 * field.
 */
package com.ralrevan.base.bind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceInject {
    String value();
}
