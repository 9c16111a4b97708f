package com.tencent.mobileqq.util;

class HandlerFactory$ConstructorAccessTag {
}
