// Stand-in for the protobuf-micro runtime: reads keys and values of the protobuf wire format.
package com.tencent.mobileqq.pb;

public final class CodedInputStreamMicro {
    private final byte[] buf;
    private int pos;
    private int limit;

    public CodedInputStreamMicro(byte[] buf) {
        this.buf = buf;
        this.limit = buf.length;
    }

    public boolean isAtEnd() {
        return pos >= limit;
    }

    /** The next key, or 0 at the end. */
    public int readTag() throws InvalidProtocolBufferMicroException {
        if (isAtEnd()) {
            return 0;
        }
        int tag = (int) readRawVarint64();
        if ((tag >>> 3) == 0) {
            throw new InvalidProtocolBufferMicroException("invalid tag " + tag);
        }
        return tag;
    }

    private byte readRawByte() throws InvalidProtocolBufferMicroException {
        if (pos >= limit) {
            throw new InvalidProtocolBufferMicroException("truncated message");
        }
        return buf[pos++];
    }

    public long readRawVarint64() throws InvalidProtocolBufferMicroException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidProtocolBufferMicroException("malformed varint");
    }

    public long readRawLittleEndian(int size) throws InvalidProtocolBufferMicroException {
        long v = 0;
        for (int i = 0; i < size; i++) {
            v |= (readRawByte() & 0xFFL) << (8 * i);
        }
        return v;
    }

    public byte[] readBytes() throws InvalidProtocolBufferMicroException {
        int size = (int) readRawVarint64();
        if (size < 0 || size > limit - pos) {
            throw new InvalidProtocolBufferMicroException("truncated message");
        }
        byte[] b = new byte[size];
        System.arraycopy(buf, pos, b, 0, size);
        pos += size;
        return b;
    }

    /** Starts reading a length-delimited run; returns the limit to give back to popLimit. */
    public int pushLimit() throws InvalidProtocolBufferMicroException {
        int size = (int) readRawVarint64();
        if (size < 0 || size > limit - pos) {
            throw new InvalidProtocolBufferMicroException("truncated message");
        }
        int old = limit;
        limit = pos + size;
        return old;
    }

    public void popLimit(int old) {
        limit = old;
    }

    public void skipField(int tag) throws InvalidProtocolBufferMicroException {
        switch (tag & 7) {
            case PBField.WIRE_VARINT: readRawVarint64(); break;
            case PBField.WIRE_FIXED64: readRawLittleEndian(8); break;
            case PBField.WIRE_LENGTH_DELIMITED: readBytes(); break;
            case PBField.WIRE_FIXED32: readRawLittleEndian(4); break;
            default: throw new InvalidProtocolBufferMicroException("invalid wire type " + (tag & 7));
        }
    }
}
