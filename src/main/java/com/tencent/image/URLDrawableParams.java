package com.tencent.image; public class URLDrawableParams {}
