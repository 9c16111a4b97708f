package com.tencent.image; public class GifDecoder {}
