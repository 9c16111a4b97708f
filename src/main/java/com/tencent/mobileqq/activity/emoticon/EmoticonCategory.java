/*
 * The five system emoticon categories; CategoryItem sends their names as the emoCategory extra.
 */
package com.tencent.mobileqq.activity.emoticon;

public enum EmoticonCategory {
    Sys1,
    Sys2,
    Sys3,
    Sys4,
    Sys5
}
