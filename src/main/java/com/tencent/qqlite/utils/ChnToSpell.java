package com.tencent.qqlite.utils;

import android.content.Context;
import android.icu.text.Transliterator;

/** The pinyin spelling of Chinese names, for sorting and searching contact lists. */
public class ChnToSpell {
    /** Kinds of spelling: every syllable in full, or only the first letter of each. */
    public static final int SPELL_FULL = 1, SPELL_INITIALS = 2;
    private static Transliterator toLatin;

    /** Prepares the spelling table once; later calls do nothing. */
    public static synchronized void initChnToSpellDB(Context context) {
        if (toLatin == null) toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static void init(Context context) {
        initChnToSpellDB(context);
    }

    /** The spelling of s: each Chinese character as its syllable (SPELL_FULL) or the syllable's first letter (SPELL_INITIALS); other characters stay, in lower case. */
    public static String MakeSpellCode(String s, int kind) {
        if (s == null) return "";
        initChnToSpellDB(null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
                // lower case, as the syllables are and as the search lower-cases what is typed
                sb.append(Character.toLowerCase(c));
                continue;
            }
            String syllable = toLatin.transliterate(String.valueOf(c)).trim();
            if (syllable.isEmpty()) sb.append(c);
            else sb.append(kind == SPELL_INITIALS ? syllable.substring(0, 1) : syllable);
        }
        return sb.toString();
    }
}
