// Stand-in for the protobuf-micro runtime: writes keys and values in the protobuf wire format
// (varints, little-endian fixed 32/64-bit values, length-delimited bytes).
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

public final class CodedOutputStreamMicro {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeTag(int fieldNumber, int wireType) {
        writeRawVarint64((fieldNumber << 3) | wireType);
    }

    public void writeRawVarint64(long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    public void writeRawLittleEndian(long v, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (v >>> (8 * i)) & 0xFF);
        }
    }

    public void writeBytes(byte[] b) {
        writeRawVarint64(b.length);
        out.write(b, 0, b.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
