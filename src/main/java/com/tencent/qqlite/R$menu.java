/*
 * Declares three int constants: menu_7f100000 holds 2131755008, or 0x7f100000, and the next two
 * each add one.
 */
package com.tencent.qqlite;

public final class R$menu {
    public static final int menu_7f100000 = 2131755008;
    public static final int menu_7f100001 = 2131755009;
    public static final int menu_7f100002 = 2131755010;
}
