package com.tencent.qqlite.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Voice messages: AMR-NB files ("#!AMR\n", then 20 ms frames). */
public class QQRecorder {
    private static final byte[] HEADER = "#!AMR\n".getBytes();
    /** Bytes of a frame after its header byte, by frame type (0-7 speech, 8 comfort noise, 15 no data). */
    private static final int[] FRAME_BYTES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
    private static final int FRAME_MS = 20;

    /** The play time of the file in whole seconds, rounded up; 0 when it is missing or not AMR. */
    public static int getAmrFilePlayTime(String path) {
        if (path == null) return 0;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            byte[] head = new byte[HEADER.length];
            if (in.read(head) != head.length || !java.util.Arrays.equals(head, HEADER)) return 0;
            long frames = 0;
            for (int h; (h = in.read()) >= 0; frames++) {
                int skip = FRAME_BYTES[(h >> 3) & 0x0f];
                while (skip > 0 && in.read() >= 0) skip--;
                if (skip > 0) break;
            }
            return (int) ((frames * FRAME_MS + 999) / 1000);
        } catch (IOException e) {
            return 0;
        }
    }
}
