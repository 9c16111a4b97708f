/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.mobileqq.activity;

class RecommendContactAdapter$ConstructorAccessTag {}
