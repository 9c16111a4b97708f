package com.tencent.image; public interface URLDrawableHandler {}
