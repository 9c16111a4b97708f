// Stand-in for the protobuf-micro runtime: one field of a message, with the codec of each scalar
// kind and the factories that generated messages declare their fields with.
package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;

public abstract class PBField<T> {
    public static final int WIRE_VARINT = 0, WIRE_FIXED64 = 1, WIRE_LENGTH_DELIMITED = 2, WIRE_FIXED32 = 5;
    static final int UINT32 = 0, INT32 = 1, SINT32 = 2, UINT64 = 3, INT64 = 4, SINT64 = 5, BOOL = 6, ENUM = 7,
            FIXED32 = 8, SFIXED32 = 9, FIXED64 = 10, SFIXED64 = 11, FLOAT = 12, DOUBLE = 13, STRING = 14, BYTES = 15;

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
        switch (kind) {
            case FIXED32: case SFIXED32: case FLOAT: return WIRE_FIXED32;
            case FIXED64: case SFIXED64: case DOUBLE: return WIRE_FIXED64;
            case STRING: case BYTES: return WIRE_LENGTH_DELIMITED;
            default: return WIRE_VARINT;
        }
    }

    static void writeValue(CodedOutputStreamMicro out, int kind, Object v) {
        switch (kind) {
            case UINT32: out.writeRawVarint64(((Integer) v) & 0xFFFFFFFFL); break;
            case INT32: case ENUM: out.writeRawVarint64((Integer) v); break;
            case SINT32: { int n = (Integer) v; out.writeRawVarint64(((n << 1) ^ (n >> 31)) & 0xFFFFFFFFL); break; }
            case UINT64: case INT64: out.writeRawVarint64((Long) v); break;
            case SINT64: { long n = (Long) v; out.writeRawVarint64((n << 1) ^ (n >> 63)); break; }
            case BOOL: out.writeRawVarint64((Boolean) v ? 1 : 0); break;
            case FIXED32: case SFIXED32: out.writeRawLittleEndian((Integer) v, 4); break;
            case FIXED64: case SFIXED64: out.writeRawLittleEndian((Long) v, 8); break;
            case FLOAT: out.writeRawLittleEndian(Float.floatToIntBits((Float) v), 4); break;
            case DOUBLE: out.writeRawLittleEndian(Double.doubleToLongBits((Double) v), 8); break;
            case STRING: out.writeBytes(((String) v).getBytes(StandardCharsets.UTF_8)); break;
            default: out.writeBytes(((ByteStringMicro) v).toByteArray()); break;
        }
    }

    static Object readValue(CodedInputStreamMicro in, int kind) throws InvalidProtocolBufferMicroException {
        switch (kind) {
            case UINT32: case INT32: case ENUM: return (int) in.readRawVarint64();
            case SINT32: { int n = (int) in.readRawVarint64(); return (n >>> 1) ^ -(n & 1); }
            case UINT64: case INT64: return in.readRawVarint64();
            case SINT64: { long n = in.readRawVarint64(); return (n >>> 1) ^ -(n & 1); }
            case BOOL: return in.readRawVarint64() != 0;
            case FIXED32: case SFIXED32: return (int) in.readRawLittleEndian(4);
            case FIXED64: case SFIXED64: return in.readRawLittleEndian(8);
            case FLOAT: return Float.intBitsToFloat((int) in.readRawLittleEndian(4));
            case DOUBLE: return Double.longBitsToDouble(in.readRawLittleEndian(8));
            case STRING: return new String(in.readBytes(), StandardCharsets.UTF_8);
            default: return ByteStringMicro.copyFrom(in.readBytes());
        }
    }

    public static PBUInt32Field initUInt32(int v) { return new PBUInt32Field(UINT32, v); }
    public static PBUInt32Field initInt32(int v) { return new PBUInt32Field(INT32, v); }
    public static PBUInt32Field initSInt32(int v) { return new PBUInt32Field(SINT32, v); }
    public static PBUInt32Field initFixed32(int v) { return new PBUInt32Field(FIXED32, v); }
    public static PBEnumField initEnum(int v) { return new PBEnumField(v); }
    public static PBUInt64Field initUInt64(long v) { return new PBUInt64Field(UINT64, v); }
    public static PBUInt64Field initInt64(long v) { return new PBUInt64Field(INT64, v); }
    public static PBUInt64Field initSInt64(long v) { return new PBUInt64Field(SINT64, v); }
    public static PBUInt64Field initFixed64(long v) { return new PBUInt64Field(FIXED64, v); }
    public static PBBoolField initBool(boolean v) { return new PBBoolField(v); }
    public static PBFloatField initFloat(float v) { return new PBFloatField(v); }
    public static PBDoubleField initDouble(double v) { return new PBDoubleField(v); }
    public static PBStringField initString(String v) { return new PBStringField(v); }
    public static PBBytesField initBytes(ByteStringMicro v) { return new PBBytesField(v); }

    public static <E> PBRepeatField<E> initRepeat(PBPrimitiveField<E> element) {
        return new PBRepeatField<E>(element.kind);
    }

    public static <E extends MessageMicro<E>> PBRepeatMessageField<E> initRepeatMessage(Class<E> c) {
        return new PBRepeatMessageField<E>(c);
    }
}
