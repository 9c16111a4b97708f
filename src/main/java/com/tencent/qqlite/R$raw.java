/*
 * Declares nine int constants for raw resources, counting up by one from 2131165184, which is
 * 0x7f070000.
 */
package com.tencent.qqlite;

public final class R$raw {
    public static final int raw_7f070000 = 2131165184;
    public static final int raw_7f070001 = 2131165185;
    public static final int raw_7f070002 = 2131165186;
    public static final int raw_7f070003 = 2131165187;
    public static final int raw_7f070004 = 2131165188;
    public static final int raw_7f070005 = 2131165189;
    public static final int raw_7f070006 = 2131165190;
    public static final int raw_7f070007 = 2131165191;
    /**
     * Index 8 added to 2131165184 gives this value, 2131165192.
     */
    public static final int raw_7f070008 = 2131165192;
}
