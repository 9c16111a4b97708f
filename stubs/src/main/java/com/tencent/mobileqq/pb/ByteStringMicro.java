// Stand-in for the protobuf-micro runtime: an immutable run of bytes.
package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);
    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] b) {
        return copyFrom(b, 0, b.length);
    }

    public static ByteStringMicro copyFrom(byte[] b, int offset, int size) {
        return new ByteStringMicro(Arrays.copyOfRange(b, offset, offset + size));
    }

    public static ByteStringMicro copyFromUtf8(String s) {
        return new ByteStringMicro(s.getBytes(StandardCharsets.UTF_8));
    }

    public int size() { return bytes.length; }
    public byte[] toByteArray() { return bytes.clone(); }
    public String toStringUtf8() { return new String(bytes, StandardCharsets.UTF_8); }

    public boolean equals(Object o) {
        return o instanceof ByteStringMicro && Arrays.equals(bytes, ((ByteStringMicro) o).bytes);
    }

    public int hashCode() { return Arrays.hashCode(bytes); }
}
