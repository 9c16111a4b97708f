// Stand-in for the protobuf-micro runtime: a string field.
package com.tencent.mobileqq.pb;

public final class PBStringField extends PBPrimitiveField<String> {
    private String value;

    PBStringField(String v) {
        super(STRING);
        value = v;
    }

    public String get() { return value; }

    public void set(String v) {
        value = v;
        setHasFlag(true);
    }

    Object boxed() { return value; }

    void unbox(Object v) { value = (String) v; }
}
