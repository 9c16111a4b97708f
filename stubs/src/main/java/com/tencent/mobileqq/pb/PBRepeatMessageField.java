// Stand-in for the protobuf-micro runtime: a repeated message field.
package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBField<List<T>> {
    private final Class<T> cls;
    private List<T> value = new ArrayList<T>();

    PBRepeatMessageField(Class<T> cls) {
        this.cls = cls;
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
            out.writeTag(fieldNumber, WIRE_LENGTH_DELIMITED);
            out.writeBytes(v.toByteArray());
        }
    }

    void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        T v = MessageMicro.newInstance(cls);
        v.mergeFrom(in.readBytes());
        value.add(v);
    }
}
