package com.tencent.mobileqq.activity.emoticon;

/** The system faces' file names by face code, as the image loader names them: the names of EmoticonNames. */
public class EmojiResources {
    public static final String[] fileNames = EmoticonNames.names;
}
