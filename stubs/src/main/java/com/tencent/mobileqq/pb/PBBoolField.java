// Stand-in for the protobuf-micro runtime: a bool field.
package com.tencent.mobileqq.pb;

public final class PBBoolField extends PBPrimitiveField<Boolean> {
    private boolean value;

    PBBoolField(boolean v) {
        super(BOOL);
        value = v;
    }

    public boolean get() { return value; }

    public void set(boolean v) {
        value = v;
        setHasFlag(true);
    }

    Object boxed() { return value; }

    void unbox(Object v) { value = (Boolean) v; }
}
