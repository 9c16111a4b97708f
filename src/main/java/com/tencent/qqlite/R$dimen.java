/*
 * Declares int constants that identify dimension resources by id, so other code can look up a size
 * without writing the number itself. There are no methods and no mutable state, so no call order
 * matters. A constant's name ends in its value written in hexadecimal: dimen_7f0c0075, just below,
 * holds 2131492981, which is 0x7f0c0075. The other constants follow the same pattern with
 * different low digits.
 */
package com.tencent.qqlite;

/**
 * The class is declared at top level under the name R$dimen rather than nested inside a class R.
 * Java source therefore has to write R$dimen.name to reach these fields. The dollar sign is just
 * an ordinary identifier character in this name.
 */
public final class R$dimen {
    /**
     * The fields are static final ints initialized with literals, which makes them compile-time
     * constants. The Java compiler copies the number into each class that reads one. Changing a
     * value here has no effect on those classes until they are compiled again. Worked example:
     * 0x7f0c0000 is 2131492864 and 0x75 is 117, and their sum is 2131492981.
     */
    public static final int dimen_7f0c0075 = 2131492981;
    public static final int dimen_7f0c006f = 2131492975;
    public static final int dimen_7f0c00df = 2131493087;
    public static final int dimen_7f0c00de = 2131493086;
    public static final int dimen_7f0c00e0 = 2131493088;
    public static final int dimen_7f0c0117 = 2131493143;
    /**
     * Index 3 and index 4 sit on consecutive lines. Their values, 2131492867 and 2131492868,
     * differ by one, exactly as their indices do.
     */
    public static final int dimen_7f0c0003 = 2131492867;
    public static final int dimen_7f0c0004 = 2131492868;
    public static final int dimen_7f0c0063 = 2131492963;
    public static final int dimen_7f0c0099 = 2131493017;
    public static final int dimen_7f0c009a = 2131493018;
    public static final int dimen_7f0c009b = 2131493019;
    public static final int dimen_7f0c006e = 2131492974;
    public static final int dimen_7f0c0097 = 2131493015;
    public static final int dimen_7f0c00b4 = 2131493044;
    public static final int dimen_7f0c00b3 = 2131493043;
    public static final int dimen_7f0c000f = 2131492879;
    public static final int dimen_7f0c0011 = 2131492881;
    public static final int dimen_7f0c0010 = 2131492880;
    public static final int dimen_7f0c008b = 2131493003;
    public static final int dimen_7f0c0016 = 2131492886;
    public static final int dimen_7f0c0013 = 2131492883;
    public static final int dimen_7f0c0014 = 2131492884;
    public static final int dimen_7f0c0092 = 2131493010;
    public static final int dimen_7f0c0015 = 2131492885;
    public static final int dimen_7f0c003c = 2131492924;
    public static final int dimen_7f0c007c = 2131492988;
    public static final int dimen_7f0c007d = 2131492989;
    public static final int dimen_7f0c008d = 2131493005;
    public static final int dimen_7f0c00e1 = 2131493089;
    public static final int dimen_7f0c0052 = 2131492946;
    public static final int dimen_7f0c0051 = 2131492945;
    public static final int dimen_7f0c0053 = 2131492947;
    public static final int dimen_7f0c0056 = 2131492950;
    public static final int dimen_7f0c0091 = 2131493009;
    public static final int dimen_7f0c0057 = 2131492951;
    public static final int dimen_7f0c004f = 2131492943;
    public static final int dimen_7f0c004c = 2131492940;
    /**
     * The low 16 bits act as an entry index under the shared 0x7f0c high half. Here 0x127 is 295,
     * and 2131492864 plus 295 gives 2131493159. Because the values are plain literals, the order
     * of these declarations changes nothing, so entries can be moved or regrouped without altering
     * any id.
     */
    public static final int dimen_7f0c0127 = 2131493159;
    public static final int dimen_7f0c00b7 = 2131493047;
    public static final int dimen_7f0c00b6 = 2131493046;
    public static final int dimen_7f0c00b8 = 2131493048;
    public static final int dimen_7f0c0112 = 2131493138;
    public static final int dimen_7f0c007b = 2131492987;
    public static final int dimen_7f0c00e9 = 2131493097;
    public static final int dimen_7f0c0090 = 2131493008;
    public static final int dimen_7f0c0021 = 2131492897;
    public static final int dimen_7f0c0020 = 2131492896;
    public static final int dimen_7f0c001f = 2131492895;
    public static final int dimen_7f0c00da = 2131493082;
    public static final int dimen_7f0c00db = 2131493083;
    public static final int dimen_7f0c00dc = 2131493084;
    public static final int dimen_7f0c0044 = 2131492932;
    public static final int dimen_7f0c009e = 2131493022;
    public static final int dimen_7f0c0046 = 2131492934;
    public static final int dimen_7f0c0047 = 2131492935;
    public static final int dimen_7f0c0093 = 2131493011;
    public static final int dimen_7f0c0048 = 2131492936;
    public static final int dimen_7f0c0049 = 2131492937;
    public static final int dimen_7f0c0045 = 2131492933;
    public static final int dimen_7f0c0115 = 2131493141;
    public static final int dimen_7f0c0113 = 2131493139;
    public static final int dimen_7f0c00d1 = 2131493073;
    public static final int dimen_7f0c00ce = 2131493070;
    public static final int dimen_7f0c00d8 = 2131493080;
    public static final int dimen_7f0c00d2 = 2131493074;
    public static final int dimen_7f0c00cf = 2131493071;
    public static final int dimen_7f0c008e = 2131493006;
    public static final int dimen_7f0c0061 = 2131492961;
    public static final int dimen_7f0c0062 = 2131492962;
    public static final int dimen_7f0c0094 = 2131493012;
    public static final int dimen_7f0c0095 = 2131493013;
    public static final int dimen_7f0c0122 = 2131493154;
    public static final int dimen_7f0c0121 = 2131493153;
    /**
     * Neighbouring indices do not have to sit in order in the list. 0x60, 0x5e and 0x5f appear
     * here in that order, yet their values, 2131492960, 2131492958 and 2131492959, follow the
     * index and not the line position.
     */
    public static final int dimen_7f0c0060 = 2131492960;
    public static final int dimen_7f0c005e = 2131492958;
    public static final int dimen_7f0c005f = 2131492959;
    public static final int dimen_7f0c002a = 2131492906;
    public static final int dimen_7f0c008f = 2131493007;
    public static final int dimen_7f0c002b = 2131492907;
    public static final int dimen_7f0c002c = 2131492908;
    public static final int dimen_7f0c0029 = 2131492905;
    public static final int dimen_7f0c0028 = 2131492904;
    public static final int dimen_7f0c00c2 = 2131493058;
    public static final int dimen_7f0c011f = 2131493151;
    public static final int dimen_7f0c0120 = 2131493152;
    public static final int dimen_7f0c011e = 2131493150;
    public static final int dimen_7f0c0006 = 2131492870;
    public static final int dimen_7f0c008a = 2131493002;
    public static final int dimen_7f0c005d = 2131492957;
    public static final int dimen_7f0c0089 = 2131493001;
    public static final int dimen_7f0c0088 = 2131493000;
    public static final int dimen_7f0c0087 = 2131492999;
    public static final int dimen_7f0c00c1 = 2131493057;
    public static final int dimen_7f0c00c0 = 2131493056;
    public static final int dimen_7f0c0096 = 2131493014;
    public static final int dimen_7f0c0126 = 2131493158;
    public static final int dimen_7f0c00f0 = 2131493104;
    public static final int dimen_7f0c00f4 = 2131493108;
    public static final int dimen_7f0c00f1 = 2131493105;
    public static final int dimen_7f0c0119 = 2131493145;
    public static final int dimen_7f0c00ea = 2131493098;
    public static final int dimen_7f0c00eb = 2131493099;
    public static final int dimen_7f0c00ec = 2131493100;
    public static final int dimen_7f0c00ed = 2131493101;
    public static final int dimen_7f0c00ee = 2131493102;
    public static final int dimen_7f0c00e6 = 2131493094;
    public static final int dimen_7f0c00e7 = 2131493095;
    public static final int dimen_7f0c005a = 2131492954;
    public static final int dimen_7f0c0058 = 2131492952;
    public static final int dimen_7f0c0059 = 2131492953;
    public static final int dimen_7f0c006d = 2131492973;
    public static final int dimen_7f0c0042 = 2131492930;
    public static final int dimen_7f0c005b = 2131492955;
    public static final int dimen_7f0c005c = 2131492956;
    /**
     * A new entry needs an unused index so that its value does not clash with an existing one. Two
     * fields sharing one value would be indistinguishable to anything that receives only the int.
     * For dimen_7f0c0012, 0x12 is 18, giving 2131492882.
     */
    public static final int dimen_7f0c0012 = 2131492882;
    public static final int dimen_7f0c0018 = 2131492888;
    public static final int dimen_7f0c0026 = 2131492902;
    public static final int dimen_7f0c0024 = 2131492900;
    public static final int dimen_7f0c0023 = 2131492899;
    public static final int dimen_7f0c0025 = 2131492901;
    public static final int dimen_7f0c0022 = 2131492898;
    public static final int dimen_7f0c00c3 = 2131493059;
    public static final int dimen_7f0c0041 = 2131492929;
    public static final int dimen_7f0c00c5 = 2131493061;
    public static final int dimen_7f0c00c4 = 2131493060;
    public static final int dimen_7f0c0082 = 2131492994;
    public static final int dimen_7f0c00d3 = 2131493075;
    public static final int dimen_7f0c00d6 = 2131493078;
    public static final int dimen_7f0c00d5 = 2131493077;
    public static final int dimen_7f0c00d7 = 2131493079;
    public static final int dimen_7f0c00d0 = 2131493072;
    public static final int dimen_7f0c00d4 = 2131493076;
    public static final int dimen_7f0c00d9 = 2131493081;
    public static final int dimen_7f0c003f = 2131492927;
    public static final int dimen_7f0c00cd = 2131493069;
    public static final int dimen_7f0c00b0 = 2131493040;
    public static final int dimen_7f0c00b1 = 2131493041;
    public static final int dimen_7f0c00b2 = 2131493042;
    public static final int dimen_7f0c00b5 = 2131493045;
    public static final int dimen_7f0c00f5 = 2131493109;
    public static final int dimen_7f0c00f6 = 2131493110;
    public static final int dimen_7f0c00f7 = 2131493111;
    /**
     * 0x9f is 159, so dimen_7f0c009f holds 2131492864 plus 159, which is 2131493023. Converting a
     * value back to hexadecimal is the quickest way to check a name against its number after an
     * edit.
     */
    public static final int dimen_7f0c009f = 2131493023;
    public static final int dimen_7f0c00cc = 2131493068;
    public static final int dimen_7f0c003e = 2131492926;
    public static final int dimen_7f0c00cb = 2131493067;
    public static final int dimen_7f0c00ba = 2131493050;
    public static final int dimen_7f0c00b9 = 2131493049;
    public static final int dimen_7f0c00bd = 2131493053;
    public static final int dimen_7f0c00bc = 2131493052;
    public static final int dimen_7f0c00bb = 2131493051;
    public static final int dimen_7f0c00ef = 2131493103;
    public static final int dimen_7f0c00f2 = 2131493106;
    public static final int dimen_7f0c00f3 = 2131493107;
    /**
     * 0x123 is 291, and 2131492864 plus 291 is 2131493155. An index above 0xff still fits easily
     * within the low 16 bits, so the 0x7f0c prefix is untouched.
     */
    public static final int dimen_7f0c0123 = 2131493155;
    public static final int dimen_7f0c003d = 2131492925;
    public static final int dimen_7f0c0017 = 2131492887;
    public static final int dimen_7f0c00a8 = 2131493032;
    public static final int dimen_7f0c00a9 = 2131493033;
    public static final int dimen_7f0c0083 = 2131492995;
    public static final int dimen_7f0c0086 = 2131492998;
    public static final int dimen_7f0c0084 = 2131492996;
    public static final int dimen_7f0c0085 = 2131492997;
    public static final int dimen_7f0c00e8 = 2131493096;
    public static final int dimen_7f0c00a0 = 2131493024;
    public static final int dimen_7f0c00a1 = 2131493025;
    public static final int dimen_7f0c0040 = 2131492928;
    public static final int dimen_7f0c00a3 = 2131493027;
    public static final int dimen_7f0c00a2 = 2131493026;
    public static final int dimen_7f0c00a4 = 2131493028;
    public static final int dimen_7f0c00a7 = 2131493031;
    public static final int dimen_7f0c00a6 = 2131493030;
    public static final int dimen_7f0c00a5 = 2131493029;
    public static final int dimen_7f0c00e2 = 2131493090;
    public static final int dimen_7f0c00af = 2131493039;
    public static final int dimen_7f0c00ad = 2131493037;
    public static final int dimen_7f0c00ae = 2131493038;
    public static final int dimen_7f0c007e = 2131492990;
    public static final int dimen_7f0c00ac = 2131493036;
    public static final int dimen_7f0c00aa = 2131493034;
    public static final int dimen_7f0c00ab = 2131493035;
    public static final int dimen_7f0c0114 = 2131493140;
    public static final int dimen_7f0c007f = 2131492991;
    public static final int dimen_7f0c0080 = 2131492992;
    public static final int dimen_7f0c0081 = 2131492993;
    public static final int dimen_7f0c00c6 = 2131493062;
    public static final int dimen_7f0c00c7 = 2131493063;
    public static final int dimen_7f0c00c9 = 2131493065;
    public static final int dimen_7f0c0125 = 2131493157;
    public static final int dimen_7f0c00ca = 2131493066;
    public static final int dimen_7f0c00c8 = 2131493064;
    public static final int dimen_7f0c011d = 2131493149;
    public static final int dimen_7f0c0019 = 2131492889;
    public static final int dimen_7f0c001a = 2131492890;
    public static final int dimen_7f0c001b = 2131492891;
    public static final int dimen_7f0c001c = 2131492892;
    public static final int dimen_7f0c001d = 2131492893;
    public static final int dimen_7f0c001e = 2131492894;
    /**
     * This is the entry with index zero. Its value, 2131492864, equals 0x7f0c0000 exactly, so it
     * is the base to which the worked examples in these comments add their index.
     */
    public static final int dimen_7f0c0000 = 2131492864;
    public static final int dimen_7f0c0110 = 2131493136;
    public static final int dimen_7f0c0001 = 2131492865;
    public static final int dimen_7f0c0002 = 2131492866;
    /**
     * The seven entries from 0x12d to 0x133 are listed here out of order, yet each value matches
     * its own index. For example, 0x12f is 303, and 2131492864 plus 303 is 2131493167, while 0x12d
     * gives 2131493165 and 0x133 gives 2131493171.
     */
    public static final int dimen_7f0c012f = 2131493167;
    public static final int dimen_7f0c012d = 2131493165;
    public static final int dimen_7f0c0130 = 2131493168;
    public static final int dimen_7f0c0133 = 2131493171;
    public static final int dimen_7f0c012e = 2131493166;
    public static final int dimen_7f0c0132 = 2131493170;
    public static final int dimen_7f0c0131 = 2131493169;
    public static final int dimen_7f0c0005 = 2131492869;
    public static final int dimen_7f0c0111 = 2131493137;
    public static final int dimen_7f0c0129 = 2131493161;
    public static final int dimen_7f0c012a = 2131493162;
    public static final int dimen_7f0c012b = 2131493163;
    public static final int dimen_7f0c012c = 2131493164;
    public static final int dimen_7f0c0128 = 2131493160;
    public static final int dimen_7f0c0068 = 2131492968;
    public static final int dimen_7f0c0067 = 2131492967;
    public static final int dimen_7f0c0066 = 2131492966;
    public static final int dimen_7f0c0065 = 2131492965;
    public static final int dimen_7f0c0064 = 2131492964;
    public static final int dimen_7f0c006c = 2131492972;
    public static final int dimen_7f0c00be = 2131493054;
    public static final int dimen_7f0c0076 = 2131492982;
    public static final int dimen_7f0c0074 = 2131492980;
    public static final int dimen_7f0c0077 = 2131492983;
    public static final int dimen_7f0c007a = 2131492986;
    public static final int dimen_7f0c0079 = 2131492985;
    public static final int dimen_7f0c0078 = 2131492984;
    public static final int dimen_7f0c0073 = 2131492979;
    public static final int dimen_7f0c0071 = 2131492977;
    public static final int dimen_7f0c0072 = 2131492978;
    public static final int dimen_7f0c0070 = 2131492976;
    public static final int dimen_7f0c00bf = 2131493055;
    /**
     * 0x69 is 105, so the value is 2131492864 plus 105, or 2131492969. No field here is computed
     * from another, so editing one literal cannot shift any other value.
     */
    public static final int dimen_7f0c0069 = 2131492969;
    public static final int dimen_7f0c0027 = 2131492903;
    public static final int dimen_7f0c003b = 2131492923;
    public static final int dimen_7f0c0039 = 2131492921;
    public static final int dimen_7f0c003a = 2131492922;
    public static final int dimen_7f0c0038 = 2131492920;
    public static final int dimen_7f0c0032 = 2131492914;
    public static final int dimen_7f0c0033 = 2131492915;
    public static final int dimen_7f0c0031 = 2131492913;
    public static final int dimen_7f0c006b = 2131492971;
    public static final int dimen_7f0c0034 = 2131492916;
    public static final int dimen_7f0c0030 = 2131492912;
    public static final int dimen_7f0c0116 = 2131493142;
    public static final int dimen_7f0c002e = 2131492910;
    public static final int dimen_7f0c002f = 2131492911;
    public static final int dimen_7f0c0036 = 2131492918;
    public static final int dimen_7f0c0037 = 2131492919;
    public static final int dimen_7f0c0035 = 2131492917;
    public static final int dimen_7f0c002d = 2131492909;
    public static final int dimen_7f0c011a = 2131493146;
    public static final int dimen_7f0c006a = 2131492970;
    public static final int dimen_7f0c008c = 2131493004;
    public static final int dimen_7f0c0098 = 2131493016;
    public static final int dimen_7f0c009d = 2131493021;
    public static final int dimen_7f0c009c = 2131493020;
    /**
     * Small indices still carry the full 0x7f0c prefix in both the name and the value. 14, which
     * is 0xe, added to 2131492864 gives 2131492878, not 14 alone.
     */
    public static final int dimen_7f0c000e = 2131492878;
    public static final int dimen_7f0c000d = 2131492877;
    public static final int dimen_7f0c00fb = 2131493115;
    public static final int dimen_7f0c00f8 = 2131493112;
    public static final int dimen_7f0c0101 = 2131493121;
    public static final int dimen_7f0c0102 = 2131493122;
    public static final int dimen_7f0c000a = 2131492874;
    public static final int dimen_7f0c00f9 = 2131493113;
    public static final int dimen_7f0c0108 = 2131493128;
    public static final int dimen_7f0c0107 = 2131493127;
    public static final int dimen_7f0c0106 = 2131493126;
    public static final int dimen_7f0c0105 = 2131493125;
    public static final int dimen_7f0c00fa = 2131493114;
    public static final int dimen_7f0c0103 = 2131493123;
    public static final int dimen_7f0c0104 = 2131493124;
    public static final int dimen_7f0c010e = 2131493134;
    public static final int dimen_7f0c010a = 2131493130;
    public static final int dimen_7f0c0009 = 2131492873;
    public static final int dimen_7f0c0109 = 2131493129;
    public static final int dimen_7f0c010b = 2131493131;
    public static final int dimen_7f0c010d = 2131493133;
    public static final int dimen_7f0c010c = 2131493132;
    public static final int dimen_7f0c00fc = 2131493116;
    public static final int dimen_7f0c00fd = 2131493117;
    public static final int dimen_7f0c0100 = 2131493120;
    public static final int dimen_7f0c00fe = 2131493118;
    public static final int dimen_7f0c00ff = 2131493119;
    /**
     * 0x10f is 271, giving 2131493135. The entries in the 0x100 range are spread across nearby
     * lines in mixed order, and each has to be checked against its own name rather than its
     * position.
     */
    public static final int dimen_7f0c010f = 2131493135;
    public static final int dimen_7f0c0008 = 2131492872;
    public static final int dimen_7f0c0124 = 2131493156;
    public static final int dimen_7f0c004b = 2131492939;
    public static final int dimen_7f0c004a = 2131492938;
    public static final int dimen_7f0c0054 = 2131492948;
    public static final int dimen_7f0c0055 = 2131492949;
    public static final int dimen_7f0c004d = 2131492941;
    public static final int dimen_7f0c004e = 2131492942;
    public static final int dimen_7f0c0050 = 2131492944;
    public static final int dimen_7f0c0043 = 2131492931;
    public static final int dimen_7f0c00e3 = 2131493091;
    public static final int dimen_7f0c0007 = 2131492871;
    public static final int dimen_7f0c00e4 = 2131493092;
    public static final int dimen_7f0c00e5 = 2131493093;
    /**
     * Even at index 0x135, or 309, the value 2131493173 sits far below the int limit of
     * 2147483647. Indices within the 16-bit range therefore cannot overflow when added to the
     * base.
     */
    public static final int dimen_7f0c0135 = 2131493173;
    public static final int dimen_7f0c0134 = 2131493172;
    public static final int dimen_7f0c0118 = 2131493144;
    public static final int dimen_7f0c011b = 2131493147;
    public static final int dimen_7f0c011c = 2131493148;
    public static final int dimen_7f0c000b = 2131492875;
    public static final int dimen_7f0c000c = 2131492876;
    /**
     * 0xdd is 221, and 2131492864 plus 221 is 2131493085. An entry appended after this one needs
     * only its own literal, since no field depends on another.
     */
    public static final int dimen_7f0c00dd = 2131493085;
}
