/*
 * Declares two int constants, 2131034112 and 2131034113, which are 0x7f050000 and 0x7f050001.
 */
package com.tencent.qqlite;

public final class R$interpolator {
    public static final int interpolator_7f050000 = 2131034112;
    public static final int interpolator_7f050001 = 2131034113;
}
