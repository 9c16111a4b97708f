package com.tencent.mobileqq.utils.dialogutils;

/** One entry of a QQCustomMenu: the id handed to the click listener (as the button's id) and its title. */
public class QQCustomMenuItem {
    private final int id;
    private final String title;

    public QQCustomMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
