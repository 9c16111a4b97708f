package com.tencent.image; public class AbstractGifImage {}
