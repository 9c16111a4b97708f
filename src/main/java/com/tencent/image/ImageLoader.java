package com.tencent.image; public class ImageLoader {}
