// Stand-in for the mini-game engine's marker of methods its native side calls (not rebuilt).
package com.tencent.mobileqq.triton.jni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface TTNativeCall {
}
