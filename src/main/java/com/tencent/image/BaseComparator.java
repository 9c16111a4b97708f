package com.tencent.image; public class BaseComparator {}
