/*
 * Field annotation kept at runtime pairing a resource id with a ResType, the same two inputs
 * ResLoader.loadRes takes besides a context.
 */
package com.ralrevan.base.bind.annotation;

import com.ralrevan.base.bind.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject {
    int id();
    ResType type();
}
