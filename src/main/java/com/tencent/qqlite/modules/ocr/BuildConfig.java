package com.tencent.qqlite.modules.ocr;

public final class BuildConfig {
}
