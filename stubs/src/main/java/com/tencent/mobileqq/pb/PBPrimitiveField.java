// Stand-in for the protobuf-micro runtime: a field holding one scalar value.
package com.tencent.mobileqq.pb;

public abstract class PBPrimitiveField<T> extends PBField<T> {
    final int kind;

    PBPrimitiveField(int kind) {
        this.kind = kind;
    }

    abstract Object boxed();

    abstract void unbox(Object v);

    public void clear(Object defaultValue) {
        unbox(defaultValue);
        setHasFlag(false);
    }

    void writeTo(CodedOutputStreamMicro out, int fieldNumber) {
        if (has()) {
            out.writeTag(fieldNumber, wireType(kind));
            writeValue(out, kind, boxed());
        }
    }

    void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        unbox(readValue(in, kind));
        setHasFlag(true);
    }
}
