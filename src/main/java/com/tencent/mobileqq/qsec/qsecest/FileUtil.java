package com.tencent.mobileqq.qsec.qsecest;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Reads "key : value" files such as /proc/cpuinfo. */
public class FileUtil {
    /** The value of the first line whose name is key, trimmed; null when no line has it. */
    public static String readValue(String path, String key) throws IOException {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line; (line = in.readLine()) != null;) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        }
        return null;
    }
}
