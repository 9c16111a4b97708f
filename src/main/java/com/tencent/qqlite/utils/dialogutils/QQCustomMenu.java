package com.tencent.qqlite.utils.dialogutils;

/** The app's name for the bubble context menu's entries. */
public class QQCustomMenu extends com.tencent.mobileqq.utils.dialogutils.QQCustomMenu {
}
