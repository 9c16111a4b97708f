package com.tencent.qqlite.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the key columns of an entity. The marked fields, in declaration order from the base class
 * down, make the table's UNIQUE constraint and the keys that EntityManager.find(Class, String...) takes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface unique {
}
