// Stand-in for the protobuf-micro runtime: a bytes field.
package com.tencent.mobileqq.pb;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {
    private ByteStringMicro value;

    PBBytesField(ByteStringMicro v) {
        super(BYTES);
        value = v;
    }

    public ByteStringMicro get() { return value; }

    public void set(ByteStringMicro v) {
        value = v;
        setHasFlag(true);
    }

    Object boxed() { return value; }

    void unbox(Object v) { value = (ByteStringMicro) v; }
}
