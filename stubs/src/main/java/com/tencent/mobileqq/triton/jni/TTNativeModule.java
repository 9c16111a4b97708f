// Stand-in for the mini-game engine's marker of classes its native side binds by name (not rebuilt).
package com.tencent.mobileqq.triton.jni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface TTNativeModule {
	String name();
}
