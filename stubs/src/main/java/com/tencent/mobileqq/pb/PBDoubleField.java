// Stand-in for the protobuf-micro runtime: a double field.
package com.tencent.mobileqq.pb;

public final class PBDoubleField extends PBPrimitiveField<Double> {
    private double value;

    PBDoubleField(double v) {
        super(DOUBLE);
        value = v;
    }

    public double get() { return value; }

    public void set(double v) {
        value = v;
        setHasFlag(true);
    }

    Object boxed() { return value; }

    void unbox(Object v) { value = (Double) v; }
}
