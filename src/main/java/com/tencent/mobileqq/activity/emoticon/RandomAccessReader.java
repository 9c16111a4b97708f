/*
 * A RandomAccessFile whose reads pass every byte through FileUtils.transformBytes, keyed by the
 * byte's position in the file. All three read methods end in the three-argument version, so
 * single-byte and whole-buffer reads are transformed too.
 */
package com.tencent.mobileqq.activity.emoticon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessReader extends RandomAccessFile {
    private final byte[] singleByte = new byte[8];

    public RandomAccessReader(File file, String mode) throws FileNotFoundException {
        super( file, mode );
    }

    public RandomAccessReader(String path, String mode) throws FileNotFoundException {
        this( new File( path ), mode );
    }

    @Override
    public int read() throws IOException {
        // Reads into a scratch array and masks the byte to 0..255, so a byte of -1 comes back as
        // 255; a result of -1 means end of file.
        return this.read( this.singleByte, 0, 1 ) != -1 ? this.singleByte[0] & 255 : -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return this.read( buffer, 0, buffer.length );
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // The pointer is taken before reading, so the position passed on is that of the first byte
        // read. Reading 16 bytes at pointer 100 transforms them with offset 100.
        long offset = this.getFilePointer();
        int result = super.read( buffer, byteOffset, byteCount );
        if (result > -1) {
            // transform the bytes just read, using their position in the file
            FileUtils.transformBytes( buffer, byteOffset, result, offset );
        }
        return result;
    }
}
