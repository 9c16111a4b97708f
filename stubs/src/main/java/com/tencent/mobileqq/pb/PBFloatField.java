// Stand-in for the protobuf-micro runtime: a float field.
package com.tencent.mobileqq.pb;

public final class PBFloatField extends PBPrimitiveField<Float> {
    private float value;

    PBFloatField(float v) {
        super(FLOAT);
        value = v;
    }

    public float get() { return value; }

    public void set(float v) {
        value = v;
        setHasFlag(true);
    }

    Object boxed() { return value; }

    void unbox(Object v) { value = (Float) v; }
}
