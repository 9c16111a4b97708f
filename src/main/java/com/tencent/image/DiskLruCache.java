package com.tencent.image; public class DiskLruCache {}
