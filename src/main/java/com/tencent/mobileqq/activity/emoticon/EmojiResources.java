package com.tencent.mobileqq.activity.emoticon;

/** The file names of the system faces by face code, as the emoji loader reads them (EmoticonNames). */
public class EmojiResources {
    public static final String[] fileNames = EmoticonNames.names;
}
