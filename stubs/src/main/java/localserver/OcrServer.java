// Stand-in for the text recognition and translation server (commands OcrSvc.ImageTranslate and
// OcrSvc.TextTranslate of the server stand-in), which can't be had here. It plays them plainly:
// the "text" of a picture is what can be measured of the uploaded file (a JPEG's size in pixels
// from its frame header, else its length in bytes), its language English; a "translation" is each
// line marked with the language it was put into. A picture's answer lists the languages known
// when asked. Unknown languages and empty requests are refused.
package localserver;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

class OcrServer {
    static final List<String> LANGUAGES = Arrays.asList("zh", "en", "ja", "ko", "fr", "de", "es", "ru");

    /** in: image (bytes), srcLang, dstLang (null: the server chooses), withLanguages. */
    static void imageTranslate(Bundle in, Bundle out) {
        byte[] image = in.getByteArray("image");
        if (image == null || image.length == 0) throw new IllegalArgumentException("no picture");
        int[] size = jpegSize(image);
        String line = size != null ? "Picture " + size[0] + " x " + size[1] : "Picture of " + image.length + " bytes";
        String src = in.getString("srcLang") != null ? in.getString("srcLang") : "en";
        String dst = in.getString("dstLang") != null ? in.getString("dstLang") : (src.equals("zh") ? "en" : "zh");
        answer(new String[] { line }, src, dst, out);
        if (in.getBoolean("withLanguages")) out.putStringArray("languages", LANGUAGES.toArray(new String[0]));
    }

    /** in: text (lines), srcLang, dstLang. */
    static void textTranslate(Bundle in, Bundle out) {
        String text = in.getString("text");
        if (text == null || text.trim().isEmpty()) throw new IllegalArgumentException("no text");
        answer(text.split("\n"), in.getString("srcLang"), in.getString("dstLang"), out);
    }

    private static void answer(String[] lines, String src, String dst, Bundle out) {
        if (!LANGUAGES.contains(src) || !LANGUAGES.contains(dst)) throw new IllegalArgumentException("unknown language " + src + " or " + dst);
        String[] translated = new String[lines.length];
        for (int i = 0; i < lines.length; i++) translated[i] = "[" + dst + "] " + lines[i];
        out.putString("srcLang", src);
        out.putString("dstLang", dst);
        out.putStringArray("srcTexts", lines);
        out.putStringArray("dstTexts", translated);
    }

    /** Width and height from a JPEG's start-of-frame segment; null when the bytes are no JPEG. */
    static int[] jpegSize(byte[] b) {
        if (b.length < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xff) != 0xd8) return null;
        for (int i = 2; i + 9 < b.length; ) {
            if ((b[i] & 0xff) != 0xff) return null;
            int marker = b[i + 1] & 0xff, len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                return new int[] { ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff), ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff) };
            }
            i += 2 + len;
        }
        return null;
    }
}
