package com.syteria.component.util;

public class AssertUtil {
    /** Throws AssertionError when the condition is false. */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
