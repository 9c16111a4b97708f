package com.tencent.image; public class ImageLoaderConfig {}
