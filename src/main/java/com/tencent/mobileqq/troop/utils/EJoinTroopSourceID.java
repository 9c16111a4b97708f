/*
 * Empty public class with no fields or methods, so it holds no state.
 */
package com.tencent.mobileqq.troop.utils;

public class EJoinTroopSourceID {}
