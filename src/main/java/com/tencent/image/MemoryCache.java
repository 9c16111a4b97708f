package com.tencent.image; public class MemoryCache {}
