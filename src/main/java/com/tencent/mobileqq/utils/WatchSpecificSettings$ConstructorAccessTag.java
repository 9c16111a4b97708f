/*
 * Declares an empty package-private class with no fields, methods or supertype beyond Object.
 */
package com.tencent.mobileqq.utils;

class WatchSpecificSettings$ConstructorAccessTag {}
