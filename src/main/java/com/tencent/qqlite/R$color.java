/*
 * Lists the integer resource IDs of the app's color resources as 196 public static final int
 * fields. Each packs the package byte 0x7f, the type byte 0x0b shared by the whole class and a
 * 16-bit entry index. Callers pass one of these IDs to the resources API to obtain the actual
 * color. The fields hold no state, need no call order and never change at run time.
 */
package com.tencent.qqlite;

/**
 * Final and never instantiated; only its static constants are read. Each field is a constant
 * variable, so javac writes the literal value into every reading class instead of a field lookup.
 * A changed value here reaches those classes only when they are rebuilt, and the values are legal
 * as switch case labels.
 */
public final class R$color {
    /**
     * Each value is a resource ID, not an ARGB color. Resources.getColor or ContextCompat.getColor
     * turns it into the color int, while handing the ID itself to a method such as
     * View.setBackgroundColor would draw the ID's own bits as a color.
     */
    public static final int color_7f0b006e = 0x7f0b006e;
    /**
     * Declaration order follows no numeric sort, as this drop from 0x6e to 0x49 shows. Every
     * initializer is a literal, so reordering fields changes no value.
     */
    public static final int color_7f0b0049 = 0x7f0b0049;
    /**
     * A color ID may name a single color or a selector, and the integer does not say which.
     * Resources.getColorStateList returns a ColorStateList for either kind, while a plain color
     * lookup suits only the first.
     */
    public static final int color_7f0b004a = 0x7f0b004a;
    public static final int color_7f0b004b = 0x7f0b004b;
    public static final int color_7f0b006b = 0x7f0b006b;
    public static final int color_7f0b0040 = 0x7f0b0040;
    public static final int color_7f0b0042 = 0x7f0b0042;
    public static final int color_7f0b0041 = 0x7f0b0041;
    public static final int color_7f0b000f = 0x7f0b000f;
    public static final int color_7f0b0017 = 0x7f0b0017;
    public static final int color_7f0b0044 = 0x7f0b0044;
    public static final int color_7f0b0045 = 0x7f0b0045;
    public static final int color_7f0b0038 = 0x7f0b0038;
    public static final int color_7f0b0039 = 0x7f0b0039;
    public static final int color_7f0b003a = 0x7f0b003a;
    /**
     * Six consecutive entries, 0x32 through 0x37, appear here in ascending order, while their
     * neighbours 0x2e to 0x31 follow out of order.
     */
    public static final int color_7f0b0032 = 0x7f0b0032;
    public static final int color_7f0b0033 = 0x7f0b0033;
    public static final int color_7f0b0034 = 0x7f0b0034;
    public static final int color_7f0b0035 = 0x7f0b0035;
    public static final int color_7f0b0036 = 0x7f0b0036;
    public static final int color_7f0b0037 = 0x7f0b0037;
    public static final int color_7f0b002e = 0x7f0b002e;
    public static final int color_7f0b002f = 0x7f0b002f;
    public static final int color_7f0b0031 = 0x7f0b0031;
    public static final int color_7f0b0030 = 0x7f0b0030;
    public static final int color_7f0b005d = 0x7f0b005d;
    public static final int color_7f0b003e = 0x7f0b003e;
    public static final int color_7f0b0063 = 0x7f0b0063;
    public static final int color_7f0b003f = 0x7f0b003f;
    public static final int color_7f0b004e = 0x7f0b004e;
    /**
     * The ascending run 0x78 to 0x7a breaks at 0x18 on the fourth field and resumes with 0x7b to
     * 0x82, so adjacent fields are not a guide to adjacent entries.
     */
    public static final int color_7f0b0078 = 0x7f0b0078;
    public static final int color_7f0b0079 = 0x7f0b0079;
    public static final int color_7f0b007a = 0x7f0b007a;
    public static final int color_7f0b0018 = 0x7f0b0018;
    public static final int color_7f0b007b = 0x7f0b007b;
    public static final int color_7f0b007c = 0x7f0b007c;
    public static final int color_7f0b007d = 0x7f0b007d;
    public static final int color_7f0b007e = 0x7f0b007e;
    public static final int color_7f0b007f = 0x7f0b007f;
    public static final int color_7f0b0080 = 0x7f0b0080;
    public static final int color_7f0b0081 = 0x7f0b0081;
    public static final int color_7f0b0082 = 0x7f0b0082;
    public static final int color_7f0b004f = 0x7f0b004f;
    public static final int color_7f0b0048 = 0x7f0b0048;
    public static final int color_7f0b0051 = 0x7f0b0051;
    public static final int color_7f0b0052 = 0x7f0b0052;
    public static final int color_7f0b0050 = 0x7f0b0050;
    public static final int color_7f0b0047 = 0x7f0b0047;
    public static final int color_7f0b005b = 0x7f0b005b;
    public static final int color_7f0b0058 = 0x7f0b0058;
    public static final int color_7f0b0059 = 0x7f0b0059;
    public static final int color_7f0b0083 = 0x7f0b0083;
    public static final int color_7f0b005c = 0x7f0b005c;
    public static final int color_7f0b000e = 0x7f0b000e;
    public static final int color_7f0b002d = 0x7f0b002d;
    public static final int color_7f0b002b = 0x7f0b002b;
    public static final int color_7f0b003c = 0x7f0b003c;
    public static final int color_7f0b003b = 0x7f0b003b;
    public static final int color_7f0b002c = 0x7f0b002c;
    public static final int color_7f0b006f = 0x7f0b006f;
    public static final int color_7f0b0068 = 0x7f0b0068;
    public static final int color_7f0b0070 = 0x7f0b0070;
    public static final int color_7f0b0071 = 0x7f0b0071;
    public static final int color_7f0b0072 = 0x7f0b0072;
    public static final int color_7f0b0073 = 0x7f0b0073;
    public static final int color_7f0b0074 = 0x7f0b0074;
    public static final int color_7f0b006a = 0x7f0b006a;
    public static final int color_7f0b0069 = 0x7f0b0069;
    public static final int color_7f0b0075 = 0x7f0b0075;
    public static final int color_7f0b0076 = 0x7f0b0076;
    public static final int color_7f0b0077 = 0x7f0b0077;
    public static final int color_7f0b005e = 0x7f0b005e;
    public static final int color_7f0b0065 = 0x7f0b0065;
    public static final int color_7f0b0060 = 0x7f0b0060;
    public static final int color_7f0b0067 = 0x7f0b0067;
    public static final int color_7f0b0064 = 0x7f0b0064;
    public static final int color_7f0b0062 = 0x7f0b0062;
    public static final int color_7f0b0066 = 0x7f0b0066;
    public static final int color_7f0b0061 = 0x7f0b0061;
    public static final int color_7f0b0043 = 0x7f0b0043;
    /**
     * The longest unbroken ascending run in the class starts here: 26 entries, 0x94 through 0xad,
     * each one greater than the field before.
     */
    public static final int color_7f0b0094 = 0x7f0b0094;
    public static final int color_7f0b0095 = 0x7f0b0095;
    public static final int color_7f0b0096 = 0x7f0b0096;
    public static final int color_7f0b0097 = 0x7f0b0097;
    public static final int color_7f0b0098 = 0x7f0b0098;
    public static final int color_7f0b0099 = 0x7f0b0099;
    public static final int color_7f0b009a = 0x7f0b009a;
    public static final int color_7f0b009b = 0x7f0b009b;
    public static final int color_7f0b009c = 0x7f0b009c;
    public static final int color_7f0b009d = 0x7f0b009d;
    public static final int color_7f0b009e = 0x7f0b009e;
    public static final int color_7f0b009f = 0x7f0b009f;
    public static final int color_7f0b00a0 = 0x7f0b00a0;
    public static final int color_7f0b00a1 = 0x7f0b00a1;
    public static final int color_7f0b00a2 = 0x7f0b00a2;
    public static final int color_7f0b00a3 = 0x7f0b00a3;
    public static final int color_7f0b00a4 = 0x7f0b00a4;
    public static final int color_7f0b00a5 = 0x7f0b00a5;
    public static final int color_7f0b00a6 = 0x7f0b00a6;
    public static final int color_7f0b00a7 = 0x7f0b00a7;
    public static final int color_7f0b00a8 = 0x7f0b00a8;
    public static final int color_7f0b00a9 = 0x7f0b00a9;
    public static final int color_7f0b00aa = 0x7f0b00aa;
    public static final int color_7f0b00ab = 0x7f0b00ab;
    public static final int color_7f0b00ac = 0x7f0b00ac;
    public static final int color_7f0b00ad = 0x7f0b00ad;
    public static final int color_7f0b0084 = 0x7f0b0084;
    /**
     * Entries 0x21 to 0x27 are listed shuffled: 0x22, 0x25, 0x26, 0x24, 0x27, 0x21, 0x23.
     */
    public static final int color_7f0b0022 = 0x7f0b0022;
    public static final int color_7f0b0025 = 0x7f0b0025;
    public static final int color_7f0b0026 = 0x7f0b0026;
    public static final int color_7f0b0024 = 0x7f0b0024;
    public static final int color_7f0b0027 = 0x7f0b0027;
    public static final int color_7f0b0021 = 0x7f0b0021;
    public static final int color_7f0b0023 = 0x7f0b0023;
    public static final int color_7f0b0085 = 0x7f0b0085;
    public static final int color_7f0b0015 = 0x7f0b0015;
    public static final int color_7f0b0016 = 0x7f0b0016;
    public static final int color_7f0b001e = 0x7f0b001e;
    /**
     * Fourteen consecutive ascending entries follow, 0x86 through 0x93.
     */
    public static final int color_7f0b0086 = 0x7f0b0086;
    public static final int color_7f0b0087 = 0x7f0b0087;
    public static final int color_7f0b0088 = 0x7f0b0088;
    public static final int color_7f0b0089 = 0x7f0b0089;
    public static final int color_7f0b008a = 0x7f0b008a;
    public static final int color_7f0b008b = 0x7f0b008b;
    public static final int color_7f0b008c = 0x7f0b008c;
    public static final int color_7f0b008d = 0x7f0b008d;
    public static final int color_7f0b008e = 0x7f0b008e;
    public static final int color_7f0b008f = 0x7f0b008f;
    public static final int color_7f0b0090 = 0x7f0b0090;
    public static final int color_7f0b0091 = 0x7f0b0091;
    public static final int color_7f0b0092 = 0x7f0b0092;
    public static final int color_7f0b0093 = 0x7f0b0093;
    public static final int color_7f0b001a = 0x7f0b001a;
    /**
     * 0x00c3 is the highest entry in the class. Field names are unique and each repeats its own
     * value, so the 196 values are distinct. 196 distinct entries between 0x00 and 0xc3 means
     * every index in that range is taken exactly once.
     */
    public static final int color_7f0b00c3 = 0x7f0b00c3;
    public static final int color_7f0b0002 = 0x7f0b0002;
    public static final int color_7f0b001f = 0x7f0b001f;
    public static final int color_7f0b0011 = 0x7f0b0011;
    public static final int color_7f0b0046 = 0x7f0b0046;
    public static final int color_7f0b0054 = 0x7f0b0054;
    public static final int color_7f0b0055 = 0x7f0b0055;
    public static final int color_7f0b0056 = 0x7f0b0056;
    public static final int color_7f0b0053 = 0x7f0b0053;
    public static final int color_7f0b0020 = 0x7f0b0020;
    public static final int color_7f0b004c = 0x7f0b004c;
    public static final int color_7f0b001b = 0x7f0b001b;
    public static final int color_7f0b0019 = 0x7f0b0019;
    public static final int color_7f0b0010 = 0x7f0b0010;
    /**
     * Another ascending run of 21 entries, 0xae through 0xc2, ending just below the maximum 0xc3.
     */
    public static final int color_7f0b00ae = 0x7f0b00ae;
    public static final int color_7f0b00af = 0x7f0b00af;
    public static final int color_7f0b00b0 = 0x7f0b00b0;
    public static final int color_7f0b00b1 = 0x7f0b00b1;
    public static final int color_7f0b00b2 = 0x7f0b00b2;
    public static final int color_7f0b00b3 = 0x7f0b00b3;
    public static final int color_7f0b00b4 = 0x7f0b00b4;
    public static final int color_7f0b00b5 = 0x7f0b00b5;
    public static final int color_7f0b00b6 = 0x7f0b00b6;
    public static final int color_7f0b00b7 = 0x7f0b00b7;
    public static final int color_7f0b00b8 = 0x7f0b00b8;
    public static final int color_7f0b00b9 = 0x7f0b00b9;
    public static final int color_7f0b00ba = 0x7f0b00ba;
    public static final int color_7f0b00bb = 0x7f0b00bb;
    public static final int color_7f0b00bc = 0x7f0b00bc;
    public static final int color_7f0b00bd = 0x7f0b00bd;
    public static final int color_7f0b00be = 0x7f0b00be;
    public static final int color_7f0b00bf = 0x7f0b00bf;
    public static final int color_7f0b00c0 = 0x7f0b00c0;
    public static final int color_7f0b00c1 = 0x7f0b00c1;
    public static final int color_7f0b00c2 = 0x7f0b00c2;
    public static final int color_7f0b0028 = 0x7f0b0028;
    public static final int color_7f0b0029 = 0x7f0b0029;
    public static final int color_7f0b002a = 0x7f0b002a;
    public static final int color_7f0b0001 = 0x7f0b0001;
    public static final int color_7f0b0003 = 0x7f0b0003;
    public static final int color_7f0b006c = 0x7f0b006c;
    public static final int color_7f0b003d = 0x7f0b003d;
    public static final int color_7f0b0012 = 0x7f0b0012;
    public static final int color_7f0b004d = 0x7f0b004d;
    public static final int color_7f0b0014 = 0x7f0b0014;
    public static final int color_7f0b0013 = 0x7f0b0013;
    public static final int color_7f0b005a = 0x7f0b005a;
    public static final int color_7f0b000b = 0x7f0b000b;
    public static final int color_7f0b000c = 0x7f0b000c;
    public static final int color_7f0b0007 = 0x7f0b0007;
    public static final int color_7f0b0057 = 0x7f0b0057;
    public static final int color_7f0b001c = 0x7f0b001c;
    public static final int color_7f0b001d = 0x7f0b001d;
    public static final int color_7f0b0004 = 0x7f0b0004;
    public static final int color_7f0b0005 = 0x7f0b0005;
    public static final int color_7f0b000d = 0x7f0b000d;
    public static final int color_7f0b0009 = 0x7f0b0009;
    public static final int color_7f0b0006 = 0x7f0b0006;
    public static final int color_7f0b0008 = 0x7f0b0008;
    public static final int color_7f0b000a = 0x7f0b000a;
    /**
     * Entry 0x0000, the lowest. Worked split: 0x7f0b0000 >> 24 gives 0x7f, (value >> 16) & 0xff
     * gives 0x0b, and value & 0xffff gives entry 0.
     */
    public static final int color_7f0b0000 = 0x7f0b0000;
    public static final int color_7f0b006d = 0x7f0b006d;
    /**
     * Worked split of the last field: 0x7f0b005f gives package 0x7f, type 0x0b and entry 0x5f,
     * that is 95, one of the 196 entries numbered 0 to 195.
     */
    public static final int color_7f0b005f = 0x7f0b005f;
}
