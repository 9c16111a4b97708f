/*
 * Builds paths under EmoticonManager.emotionDir, reads whole files into byte arrays, and passes
 * bytes through XorMask.applyMask with the fixed argument 200. readTransformedFile chains readFile
 * and transformWhole. transformBytes applies the same mask to a slice, starting at a given stream
 * offset. isGifFile checks a file's leading bytes.
 */
package com.tencent.mobileqq.activity.emoticon;

import com.tencent.mobileqq.wear2.EmoticonManager;
import com.tencent.mobileqq.utils.XorMask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils
{
    public static String joinPath(final String value, final String path) {
        // The directory part already ends with a separator, so path is appended directly.
        return buildDirPath(value) + path;
    }

    public static void transformBytes(final byte[] targetBytes, final int targetOffset, final int length, final long currentOffset) {
        XorMask.applyMask(targetBytes, targetOffset, length, currentOffset, 200);
    }

    public static String buildDirPath(final String dirName) {
        return EmoticonManager.emotionDir + dirName + File.separator;
    }
    
    public static boolean isGifFile(final String name) throws IOException {
        // Reads into a 10-byte buffer but tests only the first three bytes against fixed values;
        // the reader is closed in both branches.
        final RandomAccessReader randomAccessReader = new RandomAccessReader(name, "r");
        final byte[] array = new byte[10];
        randomAccessReader.read(array);
        boolean isGif;
        if (array[0] == 71 && array[1] == 73 && array[2] == 70) {
            randomAccessReader.close();
            isGif = true;
        }
        else {
            randomAccessReader.close();
            isGif = false;
        }
        return isGif;
    }

    public static byte[] transformWhole(final byte[] array) {
        // Masks the array in place from offset 0 and returns the same array.
        XorMask.applyMask(array, 0, array.length, 0L, 200);
        return array;
    }

    public static byte[] readTransformedFile(final String path) {
        final byte[] file = readFile(path);
        byte[] transformWhole = null;
        if (file != null) {
          transformWhole = transformWhole(file); 
        }
        return transformWhole;
    }

    public static byte[] readFile(final String pathname) {
        // A missing file and any read error both yield null rather than an exception.
        if (!new File(pathname).exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(pathname));
            // The buffer size comes from available() and is filled by a single read call.
            final byte[] array = new byte[fileInputStream.available()];
            fileInputStream.read(array);
            return array;
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException ex) {}
            }
        }
    }
}
