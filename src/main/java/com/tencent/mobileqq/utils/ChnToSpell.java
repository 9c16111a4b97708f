package com.tencent.mobileqq.utils;

/** The watch part's name for the app's pinyin spelling. */
public class ChnToSpell extends com.tencent.qqlite.utils.ChnToSpell {
}
