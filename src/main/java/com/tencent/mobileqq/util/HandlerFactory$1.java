package com.tencent.mobileqq.util;

class HandlerFactory$1 {
}
