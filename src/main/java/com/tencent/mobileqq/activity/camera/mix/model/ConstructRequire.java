package com.tencent.mobileqq.activity.camera.mix.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 构造方法需要赋值的属性
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.SOURCE)
@interface ConstructRequire {

}
