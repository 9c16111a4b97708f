package com.tencent.mobileqq.activity.emoticon;

/**
 * The system faces of the five EmoticonCategory groups: sysNTexts holds the face codes of group N
 * and sysNIds, index by index, the drawable names they are synced and shown under
 * (EmoticonNames.names[code]). Group N holds the codes (N-1)*GROUP .. N*GROUP-1.
 */
public class EmoticonConfig {
    static final int GROUP = 20;
    public static final int[] sys1Texts = codes(0), sys2Texts = codes(1), sys3Texts = codes(2), sys4Texts = codes(3), sys5Texts = codes(4);
    public static final String[] sys1Ids = names(sys1Texts), sys2Ids = names(sys2Texts), sys3Ids = names(sys3Texts),
            sys4Ids = names(sys4Texts), sys5Ids = names(sys5Texts);

    private static int[] codes(int group) {
        int[] codes = new int[GROUP];
        for (int i = 0; i < GROUP; i++) codes[i] = group * GROUP + i;
        return codes;
    }

    private static String[] names(int[] codes) {
        String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) names[i] = EmoticonNames.names[codes[i]];
        return names;
    }
}
