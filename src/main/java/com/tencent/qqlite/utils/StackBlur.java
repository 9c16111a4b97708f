package com.tencent.qqlite.utils;

import android.graphics.Bitmap;

/** Blurs a bitmap in place with three passes of a box blur, close to a gaussian of the radius. */
public class StackBlur {

    public static Bitmap fastblur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1 || !bitmap.isMutable()) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            box(px, tmp, w, h, radius, 1, w);
            box(tmp, px, h, w, radius, w, 1);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each line of len pixels (step apart; lines lineStep apart) over 2r+1 pixels, clamped at the ends. */
    private static void box(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep, a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(len - 1, Math.max(0, i)) * step];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (rr / div) << 16 | (g / div) << 8 | (b / div);
                int pin = in[base + Math.min(len - 1, i + r + 1) * step], pout = in[base + Math.max(0, i - r) * step];
                a += (pin >>> 24) - (pout >>> 24);
                rr += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
                g += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
                b += (pin & 0xff) - (pout & 0xff);
            }
        }
    }
}
