package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;

/** A picture that the account saved as its own emoticon. */
public class CustomEmotionData extends Entity {
    public String uin;
    public int emoId;
    public String emoPath;
    public String resid;
    /** The roaming state, e.g. "needDel" once deleted here and not yet at the server. */
    public String RomaingType;
    public int priority;
}
