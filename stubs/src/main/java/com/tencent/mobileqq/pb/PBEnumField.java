// Stand-in for the protobuf-micro runtime: a enum field.
package com.tencent.mobileqq.pb;

public final class PBEnumField extends PBPrimitiveField<Integer> {
    private int value;

    PBEnumField(int v) {
        super(ENUM);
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
