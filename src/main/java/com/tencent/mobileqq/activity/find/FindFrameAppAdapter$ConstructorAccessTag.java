/*
 * Empty marker class with no fields or methods, so it holds neither state nor behaviour.
 */
package com.tencent.mobileqq.activity.find;

class FindFrameAppAdapter$ConstructorAccessTag {}
