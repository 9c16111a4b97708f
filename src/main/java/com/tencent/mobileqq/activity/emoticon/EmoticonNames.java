package com.tencent.mobileqq.activity.emoticon;

/**
 * The file names of the system faces in the watch's drawable folder, by face code: a face fetched
 * from the phone is saved under names[code] and read back from there.
 */
public class EmoticonNames {
    /** Face codes travel as one char after '\024'; the table covers codes 0..255. */
    public static final String[] names = new String[256];

    static {
        for (int i = 0; i < names.length; i++) {
            names[i] = String.format("sysface_%03d.png", i);
        }
    }
}
