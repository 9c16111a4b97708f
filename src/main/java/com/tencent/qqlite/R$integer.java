/*
 * Declares int constants for integer resources: integer_7f0d0000 holds 2131558400, which is
 * 0x7f0d0000.
 */
package com.tencent.qqlite;

public final class R$integer {
    /**
     * These are compile-time constants, so callers embed the literal, and a changed value needs
     * those callers recompiled.
     */
    public static final int integer_7f0d0006 = 2131558406;
    public static final int integer_7f0d0007 = 2131558407;
    public static final int integer_7f0d0002 = 2131558402;
    public static final int integer_7f0d0000 = 2131558400;
    public static final int integer_7f0d0001 = 2131558401;
    public static final int integer_7f0d0003 = 2131558403;
    public static final int integer_7f0d0005 = 2131558405;
    public static final int integer_7f0d0004 = 2131558404;
}
