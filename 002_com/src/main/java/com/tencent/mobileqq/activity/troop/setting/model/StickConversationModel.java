package com.tencent.mobileqq.activity.troop.setting.model;

/**
 * Holder for two flags. Both are false until set.
 */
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

    // The troop settings' names: sticked is the top state, changed marks that it must go to the server.
    public void setSticked(boolean sticked)
    {
        setStickTop(sticked);
    }

    public boolean isChanged()
    {
        return getStickNotice();
    }

    public void setChanged(boolean changed)
    {
        setStickNotice(changed);
    }
}
