/*
 * Holds two flags, stickTop and stickNotice, behind plain getters and setters; nothing is checked
 * or derived, and both flags start false.
 */
package com.tencent.mobileqq.activity.troop.setting.model;

public class StickConversationModel {
    boolean stickTop;
    boolean stickNotice;

    public boolean getStickTop()
    {
        return this.stickTop;
    }

    public void setStickTop(boolean stickTop)
    {
        this.stickTop = stickTop;
    }

    public boolean getStickNotice()
    {
        return this.stickNotice;
    }

    public void setStickNotice(boolean stickNotice)
    {
        this.stickNotice = stickNotice;
    }
}
