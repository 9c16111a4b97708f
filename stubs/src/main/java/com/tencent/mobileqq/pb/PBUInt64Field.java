// Stand-in for the protobuf-micro runtime: a 64-bit integer (unsigned varint on the wire) field.
package com.tencent.mobileqq.pb;

public final class PBUInt64Field extends PBPrimitiveField<Long> {
    private long value;

    PBUInt64Field(long v) {
        super(UINT64);
        value = v;
    }

    public long get() { return value; }

    public void set(long v) {
        value = v;
        setHasFlag(true);
    }

    Object boxed() { return value; }

    void unbox(Object v) { value = (Long) v; }
}
