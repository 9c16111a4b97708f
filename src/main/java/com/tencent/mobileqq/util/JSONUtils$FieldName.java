/*
 * Marker annotation for fields, kept at runtime for reflection; it declares no elements, so it
 * carries no value.
 */
package com.tencent.mobileqq.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public abstract @interface JSONUtils$FieldName {
}
