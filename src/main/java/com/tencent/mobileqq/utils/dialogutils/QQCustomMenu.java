package com.tencent.mobileqq.utils.dialogutils;

import java.util.ArrayList;
import java.util.List;

/** The entries of a bubble context menu, in the order they are shown. */
public class QQCustomMenu {
    private final List<QQCustomMenuItem> items = new ArrayList<>();

    public void addItem(int id, String title) {
        items.add(new QQCustomMenuItem(id, title));
    }

    public int size() {
        return items.size();
    }

    public QQCustomMenuItem getItem(int index) {
        return items.get(index);
    }

    public QQCustomMenuItem[] getItems() {
        return items.toArray(new QQCustomMenuItem[0]);
    }
}
