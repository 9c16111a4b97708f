/*
 * Lists the integer resource IDs of the app's array resources, 34 constant fields sharing package
 * byte 0x7f and type byte 0x08, for code that reads an array by ID through the resources API.
 */
package com.tencent.qqlite;

/**
 * Holds only literal constants, which javac inlines into each reading class, so no instance and no
 * call order is involved.
 */
public final class R$array {
    public static final int array_7f080003 = 0x7f080003;
    public static final int array_7f080002 = 0x7f080002;
    public static final int array_7f080021 = 0x7f080021;
    public static final int array_7f080007 = 0x7f080007;
    public static final int array_7f08000c = 0x7f08000c;
    public static final int array_7f08000a = 0x7f08000a;
    public static final int array_7f08000b = 0x7f08000b;
    public static final int array_7f08000d = 0x7f08000d;
    public static final int array_7f080008 = 0x7f080008;
    /**
     * Entry 0x0000 sits mid-list. Declaration order is free, and the 34 fields fill entries 0x00
     * through 0x21 exactly once.
     */
    public static final int array_7f080000 = 0x7f080000;
    public static final int array_7f08000f = 0x7f08000f;
    public static final int array_7f080010 = 0x7f080010;
    public static final int array_7f080009 = 0x7f080009;
    public static final int array_7f080005 = 0x7f080005;
    public static final int array_7f080001 = 0x7f080001;
    public static final int array_7f080004 = 0x7f080004;
    public static final int array_7f08000e = 0x7f08000e;
    public static final int array_7f08001d = 0x7f08001d;
    public static final int array_7f08001e = 0x7f08001e;
    public static final int array_7f080012 = 0x7f080012;
    public static final int array_7f08001b = 0x7f08001b;
    public static final int array_7f080018 = 0x7f080018;
    public static final int array_7f080011 = 0x7f080011;
    public static final int array_7f080019 = 0x7f080019;
    public static final int array_7f080014 = 0x7f080014;
    public static final int array_7f08001a = 0x7f08001a;
    public static final int array_7f080016 = 0x7f080016;
    public static final int array_7f080013 = 0x7f080013;
    public static final int array_7f080015 = 0x7f080015;
    public static final int array_7f080017 = 0x7f080017;
    public static final int array_7f08001c = 0x7f08001c;
    public static final int array_7f080006 = 0x7f080006;
    public static final int array_7f08001f = 0x7f08001f;
    /**
     * Worked split: 0x7f080020 gives package 0x7f, type 0x08 and entry 0x0020, that is 32; the low
     * 16 bits alone tell entries of the array type apart.
     */
    public static final int array_7f080020 = 0x7f080020;
}
