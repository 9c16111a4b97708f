/*
 * Lists the integer resource IDs of the app's animation resources, one public static final int per
 * entry, for code that loads or plays an animation by ID, such as AnimationUtils.loadAnimation or
 * Activity.overridePendingTransition. Each value packs the package byte 0x7f in the top byte, the
 * type byte 0x04 in the next, and a 16-bit entry index in the low half. The fields form a plain
 * lookup table with no methods, no shared state and no call order.
 */
package com.tencent.qqlite;

/**
 * Final and holding only static constants, so it is never subclassed or instantiated. Each field
 * is a constant variable under the Java language rules, so javac copies its literal value into
 * every class that reads it; a changed value here reaches those readers only when they are
 * recompiled as well.
 */
public final class R$anim {
    /**
     * Declaration order is not numeric: this first run covers entries 0x1a to 0x33, and the lowest
     * entry sits further down. Every initializer is a literal, so moving a field changes no value.
     */
    public static final int anim_7f04001a = 0x7f04001a;
    public static final int anim_7f04001b = 0x7f04001b;
    public static final int anim_7f04001c = 0x7f04001c;
    public static final int anim_7f04001d = 0x7f04001d;
    public static final int anim_7f04001e = 0x7f04001e;
    public static final int anim_7f04001f = 0x7f04001f;
    public static final int anim_7f040020 = 0x7f040020;
    public static final int anim_7f040021 = 0x7f040021;
    public static final int anim_7f040022 = 0x7f040022;
    public static final int anim_7f040023 = 0x7f040023;
    public static final int anim_7f040024 = 0x7f040024;
    public static final int anim_7f040025 = 0x7f040025;
    public static final int anim_7f040026 = 0x7f040026;
    public static final int anim_7f040027 = 0x7f040027;
    public static final int anim_7f040028 = 0x7f040028;
    public static final int anim_7f040029 = 0x7f040029;
    public static final int anim_7f04002a = 0x7f04002a;
    public static final int anim_7f04002b = 0x7f04002b;
    public static final int anim_7f04002c = 0x7f04002c;
    public static final int anim_7f04002d = 0x7f04002d;
    public static final int anim_7f04002e = 0x7f04002e;
    public static final int anim_7f04002f = 0x7f04002f;
    public static final int anim_7f040030 = 0x7f040030;
    public static final int anim_7f040031 = 0x7f040031;
    public static final int anim_7f040032 = 0x7f040032;
    public static final int anim_7f040033 = 0x7f040033;
    /**
     * Entry 0x0000, the first slot of the animation type; the very next field jumps to the highest
     * entry, 0x004e.
     */
    public static final int anim_7f040000 = 0x7f040000;
    public static final int anim_7f04004e = 0x7f04004e;
    public static final int anim_7f040034 = 0x7f040034;
    public static final int anim_7f040035 = 0x7f040035;
    public static final int anim_7f040036 = 0x7f040036;
    public static final int anim_7f040037 = 0x7f040037;
    public static final int anim_7f040038 = 0x7f040038;
    public static final int anim_7f040039 = 0x7f040039;
    public static final int anim_7f04003a = 0x7f04003a;
    public static final int anim_7f04003b = 0x7f04003b;
    public static final int anim_7f04003c = 0x7f04003c;
    public static final int anim_7f04003d = 0x7f04003d;
    public static final int anim_7f04003e = 0x7f04003e;
    public static final int anim_7f04003f = 0x7f04003f;
    public static final int anim_7f040040 = 0x7f040040;
    public static final int anim_7f040041 = 0x7f040041;
    public static final int anim_7f040042 = 0x7f040042;
    public static final int anim_7f040043 = 0x7f040043;
    public static final int anim_7f040044 = 0x7f040044;
    public static final int anim_7f040045 = 0x7f040045;
    public static final int anim_7f040046 = 0x7f040046;
    public static final int anim_7f040047 = 0x7f040047;
    public static final int anim_7f040048 = 0x7f040048;
    public static final int anim_7f040049 = 0x7f040049;
    public static final int anim_7f04004a = 0x7f04004a;
    public static final int anim_7f04004b = 0x7f04004b;
    public static final int anim_7f04004c = 0x7f04004c;
    public static final int anim_7f04004d = 0x7f04004d;
    /**
     * The last run, 0x01 to 0x19, completes the table. Each name repeats its own value and Java
     * names are unique, so the 79 fields hold 79 distinct entries covering every index from 0x00
     * to 0x4e once.
     */
    public static final int anim_7f040001 = 0x7f040001;
    public static final int anim_7f040002 = 0x7f040002;
    public static final int anim_7f040003 = 0x7f040003;
    public static final int anim_7f040004 = 0x7f040004;
    public static final int anim_7f040005 = 0x7f040005;
    public static final int anim_7f040006 = 0x7f040006;
    public static final int anim_7f040007 = 0x7f040007;
    public static final int anim_7f040008 = 0x7f040008;
    public static final int anim_7f040009 = 0x7f040009;
    public static final int anim_7f04000a = 0x7f04000a;
    public static final int anim_7f04000b = 0x7f04000b;
    public static final int anim_7f04000c = 0x7f04000c;
    public static final int anim_7f04000d = 0x7f04000d;
    public static final int anim_7f04000e = 0x7f04000e;
    public static final int anim_7f04000f = 0x7f04000f;
    public static final int anim_7f040010 = 0x7f040010;
    public static final int anim_7f040011 = 0x7f040011;
    public static final int anim_7f040012 = 0x7f040012;
    public static final int anim_7f040013 = 0x7f040013;
    public static final int anim_7f040014 = 0x7f040014;
    public static final int anim_7f040015 = 0x7f040015;
    public static final int anim_7f040016 = 0x7f040016;
    public static final int anim_7f040017 = 0x7f040017;
    public static final int anim_7f040018 = 0x7f040018;
    /**
     * Worked split: 0x7f040019 >> 24 gives package 0x7f, (0x7f040019 >> 16) & 0xff gives type
     * 0x04, and the low 16 bits give entry 0x0019, which is 25.
     */
    public static final int anim_7f040019 = 0x7f040019;
}
