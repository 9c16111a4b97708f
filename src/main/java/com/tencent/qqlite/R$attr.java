/*
 * Lists the integer resource IDs of the app's own attributes, 153 constant fields under package
 * byte 0x7f and type byte 0x01. An attribute ID names the attribute, not the value it takes. Code
 * turns one into a value by resolving it against a theme, for example through
 * Theme.resolveAttribute, or by reading styled attributes. The fields are independent constants
 * with no methods and no shared state.
 */
package com.tencent.qqlite;

/**
 * Final and static-only, so it is never instantiated. Each field is a compile-time constant that
 * javac inlines into readers. Readers therefore need recompiling if a value here changes, and the
 * values can serve as switch case labels.
 */
public final class R$attr {
    /**
     * Fields are not in numeric order: the first one is entry 0x0014, while the lowest, 0x0000,
     * comes much later. Each initializer is a literal, so declaration order affects no value.
     */
    public static final int attr_7f010014 = 0x7f010014;
    public static final int attr_7f010055 = 0x7f010055;
    public static final int attr_7f01006b = 0x7f01006b;
    public static final int attr_7f01006c = 0x7f01006c;
    public static final int attr_7f01006a = 0x7f01006a;
    public static final int attr_7f010031 = 0x7f010031;
    public static final int attr_7f01002b = 0x7f01002b;
    public static final int attr_7f010027 = 0x7f010027;
    public static final int attr_7f01001e = 0x7f01001e;
    public static final int attr_7f01001b = 0x7f01001b;
    public static final int attr_7f01007b = 0x7f01007b;
    public static final int attr_7f010058 = 0x7f010058;
    public static final int attr_7f010005 = 0x7f010005;
    /**
     * When several of these IDs are gathered into an int[] for obtainStyledAttributes, the
     * returned TypedArray is indexed by position in that array, not by the ID. Listing 0x7f010090
     * and 0x7f010091 first would make them indices 0 and 1.
     */
    public static final int attr_7f010090 = 0x7f010090;
    public static final int attr_7f010091 = 0x7f010091;
    public static final int attr_7f010053 = 0x7f010053;
    public static final int attr_7f010052 = 0x7f010052;
    public static final int attr_7f01002a = 0x7f01002a;
    public static final int attr_7f010083 = 0x7f010083;
    public static final int attr_7f010080 = 0x7f010080;
    public static final int attr_7f01003d = 0x7f01003d;
    public static final int attr_7f01003e = 0x7f01003e;
    public static final int attr_7f01003f = 0x7f01003f;
    public static final int attr_7f01002c = 0x7f01002c;
    /**
     * Entry 0x0003 appears this early only because of listing order; numerically it is near the
     * bottom of the range.
     */
    public static final int attr_7f010003 = 0x7f010003;
    public static final int attr_7f010084 = 0x7f010084;
    public static final int attr_7f01002f = 0x7f01002f;
    public static final int attr_7f010024 = 0x7f010024;
    public static final int attr_7f01001c = 0x7f01001c;
    public static final int attr_7f010048 = 0x7f010048;
    public static final int attr_7f01004a = 0x7f01004a;
    public static final int attr_7f010049 = 0x7f010049;
    public static final int attr_7f010047 = 0x7f010047;
    public static final int attr_7f01004b = 0x7f01004b;
    public static final int attr_7f01005c = 0x7f01005c;
    public static final int attr_7f010067 = 0x7f010067;
    public static final int attr_7f01004c = 0x7f01004c;
    public static final int attr_7f010006 = 0x7f010006;
    public static final int attr_7f01001f = 0x7f01001f;
    public static final int attr_7f010034 = 0x7f010034;
    public static final int attr_7f010023 = 0x7f010023;
    public static final int attr_7f010001 = 0x7f010001;
    public static final int attr_7f010002 = 0x7f010002;
    public static final int attr_7f010013 = 0x7f010013;
    public static final int attr_7f01005d = 0x7f01005d;
    public static final int attr_7f010035 = 0x7f010035;
    public static final int attr_7f010036 = 0x7f010036;
    public static final int attr_7f010008 = 0x7f010008;
    public static final int attr_7f01000c = 0x7f01000c;
    public static final int attr_7f01000a = 0x7f01000a;
    public static final int attr_7f01004e = 0x7f01004e;
    public static final int attr_7f010074 = 0x7f010074;
    public static final int attr_7f010075 = 0x7f010075;
    public static final int attr_7f010045 = 0x7f010045;
    public static final int attr_7f010042 = 0x7f010042;
    public static final int attr_7f010041 = 0x7f010041;
    public static final int attr_7f010044 = 0x7f010044;
    public static final int attr_7f010046 = 0x7f010046;
    public static final int attr_7f01000d = 0x7f01000d;
    public static final int attr_7f010061 = 0x7f010061;
    public static final int attr_7f010065 = 0x7f010065;
    public static final int attr_7f01005b = 0x7f01005b;
    public static final int attr_7f010016 = 0x7f010016;
    public static final int attr_7f010004 = 0x7f010004;
    public static final int attr_7f010037 = 0x7f010037;
    public static final int attr_7f010038 = 0x7f010038;
    public static final int attr_7f01001a = 0x7f01001a;
    public static final int attr_7f01002d = 0x7f01002d;
    public static final int attr_7f010015 = 0x7f010015;
    public static final int attr_7f010039 = 0x7f010039;
    public static final int attr_7f010092 = 0x7f010092;
    /**
     * 0x7f010000, entry zero of the attribute type, is the smallest value in the class even though
     * it is the 72nd field declared.
     */
    public static final int attr_7f010000 = 0x7f010000;
    public static final int attr_7f01005a = 0x7f01005a;
    public static final int attr_7f010059 = 0x7f010059;
    public static final int attr_7f010032 = 0x7f010032;
    public static final int attr_7f01005e = 0x7f01005e;
    public static final int attr_7f010066 = 0x7f010066;
    public static final int attr_7f010085 = 0x7f010085;
    public static final int attr_7f010020 = 0x7f010020;
    public static final int attr_7f01008f = 0x7f01008f;
    public static final int attr_7f01006f = 0x7f01006f;
    public static final int attr_7f01001d = 0x7f01001d;
    public static final int attr_7f01007a = 0x7f01007a;
    public static final int attr_7f01002e = 0x7f01002e;
    public static final int attr_7f010068 = 0x7f010068;
    public static final int attr_7f010029 = 0x7f010029;
    /**
     * These six fields hold entries 0x93 through 0x98 with only 0x94 and 0x95 swapped. 0x98 is the
     * highest attribute entry in the class.
     */
    public static final int attr_7f010093 = 0x7f010093;
    public static final int attr_7f010095 = 0x7f010095;
    public static final int attr_7f010094 = 0x7f010094;
    public static final int attr_7f010096 = 0x7f010096;
    public static final int attr_7f010097 = 0x7f010097;
    public static final int attr_7f010098 = 0x7f010098;
    /**
     * Exactly the entries 0x86 to 0x8d are shuffled across these eight fields, while 0x8e and 0x8f
     * are declared elsewhere.
     */
    public static final int attr_7f010086 = 0x7f010086;
    public static final int attr_7f01008b = 0x7f01008b;
    public static final int attr_7f010087 = 0x7f010087;
    public static final int attr_7f010089 = 0x7f010089;
    public static final int attr_7f01008c = 0x7f01008c;
    public static final int attr_7f01008d = 0x7f01008d;
    public static final int attr_7f01008a = 0x7f01008a;
    public static final int attr_7f010088 = 0x7f010088;
    public static final int attr_7f010069 = 0x7f010069;
    public static final int attr_7f01003a = 0x7f01003a;
    public static final int attr_7f01003b = 0x7f01003b;
    public static final int attr_7f01006d = 0x7f01006d;
    public static final int attr_7f01004d = 0x7f01004d;
    public static final int attr_7f010073 = 0x7f010073;
    public static final int attr_7f010011 = 0x7f010011;
    public static final int attr_7f01007f = 0x7f01007f;
    public static final int attr_7f010076 = 0x7f010076;
    public static final int attr_7f010077 = 0x7f010077;
    public static final int attr_7f01007c = 0x7f01007c;
    public static final int attr_7f01007d = 0x7f01007d;
    public static final int attr_7f01007e = 0x7f01007e;
    public static final int attr_7f010071 = 0x7f010071;
    public static final int attr_7f010070 = 0x7f010070;
    public static final int attr_7f010078 = 0x7f010078;
    public static final int attr_7f010079 = 0x7f010079;
    public static final int attr_7f010062 = 0x7f010062;
    public static final int attr_7f010063 = 0x7f010063;
    public static final int attr_7f01006e = 0x7f01006e;
    public static final int attr_7f010072 = 0x7f010072;
    public static final int attr_7f010051 = 0x7f010051;
    public static final int attr_7f010050 = 0x7f010050;
    public static final int attr_7f010007 = 0x7f010007;
    public static final int attr_7f01000b = 0x7f01000b;
    public static final int attr_7f010009 = 0x7f010009;
    public static final int attr_7f010057 = 0x7f010057;
    public static final int attr_7f010060 = 0x7f010060;
    public static final int attr_7f010064 = 0x7f010064;
    public static final int attr_7f010017 = 0x7f010017;
    /**
     * Worked split: 0x7f01008e >> 24 gives package 0x7f, (value >> 16) & 0xff gives type 0x01, and
     * value & 0xffff gives entry 0x008e, that is 142.
     */
    public static final int attr_7f01008e = 0x7f01008e;
    public static final int attr_7f01004f = 0x7f01004f;
    public static final int attr_7f010040 = 0x7f010040;
    public static final int attr_7f01005f = 0x7f01005f;
    public static final int attr_7f010054 = 0x7f010054;
    public static final int attr_7f010030 = 0x7f010030;
    public static final int attr_7f010012 = 0x7f010012;
    public static final int attr_7f010056 = 0x7f010056;
    public static final int attr_7f010033 = 0x7f010033;
    public static final int attr_7f01000e = 0x7f01000e;
    public static final int attr_7f010010 = 0x7f010010;
    public static final int attr_7f01000f = 0x7f01000f;
    public static final int attr_7f010028 = 0x7f010028;
    public static final int attr_7f010018 = 0x7f010018;
    public static final int attr_7f010082 = 0x7f010082;
    public static final int attr_7f01003c = 0x7f01003c;
    public static final int attr_7f010043 = 0x7f010043;
    public static final int attr_7f010081 = 0x7f010081;
    public static final int attr_7f010022 = 0x7f010022;
    public static final int attr_7f010026 = 0x7f010026;
    public static final int attr_7f010019 = 0x7f010019;
    public static final int attr_7f010025 = 0x7f010025;
    /**
     * Closing field. Each name repeats its own value and Java names are unique, so the 153 values
     * are distinct. 153 distinct entries between 0x00 and 0x98 means every index in that range
     * occurs exactly once, with no gaps.
     */
    public static final int attr_7f010021 = 0x7f010021;
}
