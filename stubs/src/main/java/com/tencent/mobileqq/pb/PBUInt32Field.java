// Stand-in for the protobuf-micro runtime: a 32-bit integer (unsigned varint on the wire) field.
package com.tencent.mobileqq.pb;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {
    private int value;

    PBUInt32Field(int v) {
        super(UINT32);
        value = v;
    }

    public int get() { return value; }

    public void set(int v) {
        value = v;
        setHasFlag(true);
    }

    Object boxed() { return value; }

    void unbox(Object v) { value = (Integer) v; }
}
