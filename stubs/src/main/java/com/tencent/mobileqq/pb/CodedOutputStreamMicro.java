// Stand-in for the protobuf-micro runtime: writes keys and values in the protobuf wire format
// (varints and length-delimited bytes).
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

    public void writeBytes(byte[] b) {
        writeRawVarint64(b.length);
        out.write(b, 0, b.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
