// Stand-in for the protobuf-micro runtime: one field of a message, with the codec of each scalar
// kind and the factories that generated messages declare their fields with.
package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;

public abstract class PBField<T> {
    public static final int WIRE_VARINT = 0, WIRE_FIXED64 = 1, WIRE_LENGTH_DELIMITED = 2, WIRE_FIXED32 = 5;
    static final int UINT32 = 0, UINT64 = 1, BOOL = 2, STRING = 3, BYTES = 4;

    private boolean hasFlag;

    public boolean has() {
        return hasFlag;
    }

    public void setHasFlag(boolean has) {
        hasFlag = has;
    }

    /** Resets the value to the given default and marks the field unset. */
    public abstract void clear(Object defaultValue);

    abstract void writeTo(CodedOutputStreamMicro out, int fieldNumber);

    abstract void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException;

    static int wireType(int kind) {
        return kind == STRING || kind == BYTES ? WIRE_LENGTH_DELIMITED : WIRE_VARINT;
    }

    static void writeValue(CodedOutputStreamMicro out, int kind, Object v) {
        switch (kind) {
            case UINT32: out.writeRawVarint64(((Integer) v) & 0xFFFFFFFFL); break;
            case UINT64: out.writeRawVarint64((Long) v); break;
            case BOOL: out.writeRawVarint64((Boolean) v ? 1 : 0); break;
            case STRING: out.writeBytes(((String) v).getBytes(StandardCharsets.UTF_8)); break;
            default: out.writeBytes(((ByteStringMicro) v).toByteArray()); break;
        }
    }

    static Object readValue(CodedInputStreamMicro in, int kind) throws InvalidProtocolBufferMicroException {
        switch (kind) {
            case UINT32: return (int) in.readRawVarint64();
            case UINT64: return in.readRawVarint64();
            case BOOL: return in.readRawVarint64() != 0;
            case STRING: return new String(in.readBytes(), StandardCharsets.UTF_8);
            default: return ByteStringMicro.copyFrom(in.readBytes());
        }
    }

    public static PBUInt32Field initUInt32(int v) { return new PBUInt32Field(v); }
    public static PBUInt64Field initUInt64(long v) { return new PBUInt64Field(v); }
    public static PBBoolField initBool(boolean v) { return new PBBoolField(v); }
    public static PBStringField initString(String v) { return new PBStringField(v); }
    public static PBBytesField initBytes(ByteStringMicro v) { return new PBBytesField(v); }

    public static <E> PBRepeatField<E> initRepeat(PBPrimitiveField<E> element) {
        return new PBRepeatField<E>(element.kind);
    }

    public static <E extends MessageMicro<E>> PBRepeatMessageField<E> initRepeatMessage(Class<E> c) {
        return new PBRepeatMessageField<E>(c);
    }
}
