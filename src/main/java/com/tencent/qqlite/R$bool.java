/*
 * Holds the app's single boolean resource ID, type byte 0x0f, read through Resources.getBoolean.
 */
package com.tencent.qqlite;

public final class R$bool {
    public static final int bool_7f0f0000 = 0x7f0f0000;
}
