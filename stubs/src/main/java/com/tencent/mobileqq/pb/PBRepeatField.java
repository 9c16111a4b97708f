// Stand-in for the protobuf-micro runtime: a repeated scalar field; reads packed and unpacked runs.
package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

public final class PBRepeatField<T> extends PBField<List<T>> {
    private final int kind;
    private List<T> value = new ArrayList<T>();

    PBRepeatField(int kind) {
        this.kind = kind;
    }

    public List<T> get() { return value; }
    public T get(int index) { return value.get(index); }
    public int size() { return value.size(); }
    public boolean has() { return !value.isEmpty(); }
    public void add(T v) { value.add(v); }

    public void set(List<T> v) {
        value = new ArrayList<T>(v);
    }

    public void clear(Object defaultValue) {
        value.clear();
    }

    void writeTo(CodedOutputStreamMicro out, int fieldNumber) {
        for (T v : value) {
            out.writeTag(fieldNumber, wireType(kind));
            writeValue(out, kind, v);
        }
    }

    @SuppressWarnings("unchecked")
    void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        if (wireType == WIRE_LENGTH_DELIMITED && wireType(kind) != WIRE_LENGTH_DELIMITED) {
            int old = in.pushLimit();
            while (!in.isAtEnd()) {
                value.add((T) readValue(in, kind));
            }
            in.popLimit(old);
        } else {
            value.add((T) readValue(in, kind));
        }
    }
}
