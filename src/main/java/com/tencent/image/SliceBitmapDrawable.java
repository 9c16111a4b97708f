package com.tencent.image; public class SliceBitmapDrawable {}
