// Stand-in for the protobuf-micro runtime: a message. Each message class lists its fields in a
// static __fieldMap__ (keys = field number << 3 | wire type, field names, defaults); the message
// writes and reads those fields in the protobuf wire format, and skips unknown ones.
package com.tencent.mobileqq.pb;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {
    private static final ConcurrentHashMap<Class<?>, FieldMap> MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();

    public static final class FieldMap {
        final int[] tags;
        final Object[] defaults;
        final Field[] fields;

        FieldMap(int[] tags, String[] names, Object[] defaults, Class<?> cls) {
            this.tags = tags;
            this.defaults = defaults;
            fields = new Field[names.length];
            try {
                for (int i = 0; i < names.length; i++) {
                    fields[i] = cls.getDeclaredField(names[i]);
                    fields[i].setAccessible(true);
                }
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("field map of " + cls.getName() + " names a missing field", e);
            }
        }
    }

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> cls) {
        return new FieldMap(tags, names, defaults, cls);
    }

    static <M> M newInstance(Class<M> cls) {
        try {
            java.lang.reflect.Constructor<M> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    private FieldMap fieldMap() {
        FieldMap m = MAPS.get(getClass());
        if (m == null) {
            try {
                Field f = getClass().getDeclaredField("__fieldMap__");
                f.setAccessible(true);
                m = (FieldMap) f.get(null);
            } catch (Exception e) {
                throw new IllegalStateException(getClass().getName() + " declares no __fieldMap__", e);
            }
            MAPS.put(getClass(), m);
        }
        return m;
    }

    private PBField<?> field(FieldMap m, int i) {
        try {
            return (PBField<?>) m.fields[i].get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    /** Makes this message a copy of the other one. */
    public void set(T other) {
        clear(null);
        try {
            mergeFrom(other.toByteArray());
        } catch (InvalidProtocolBufferMicroException e) {
            throw new IllegalStateException(e);
        }
        setHasFlag(true);
    }

    /** A message is present once it was set or read, or once one of its fields is. */
    public boolean has() {
        if (super.has()) {
            return true;
        }
        FieldMap m = fieldMap();
        for (int i = 0; i < m.fields.length; i++) {
            if (field(m, i).has()) {
                return true;
            }
        }
        return false;
    }

    public void clear(Object defaultValue) {
        FieldMap m = fieldMap();
        for (int i = 0; i < m.fields.length; i++) {
            field(m, i).clear(m.defaults[i]);
        }
        setHasFlag(false);
    }

    public void writeTo(CodedOutputStreamMicro out) {
        FieldMap m = fieldMap();
        for (int i = 0; i < m.fields.length; i++) {
            field(m, i).writeTo(out, m.tags[i] >>> 3);
        }
    }

    public byte[] toByteArray() {
        CodedOutputStreamMicro out = new CodedOutputStreamMicro();
        writeTo(out);
        return out.toByteArray();
    }

    public int getSerializedSize() {
        return toByteArray().length;
    }

    @SuppressWarnings("unchecked")
    public T mergeFrom(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        FieldMap m = fieldMap();
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int i = m.tags.length - 1;
            while (i >= 0 && (m.tags[i] >>> 3) != (tag >>> 3)) {
                i--;
            }
            if (i < 0) {
                in.skipField(tag);
            } else {
                field(m, i).readFrom(in, tag & 7);
            }
        }
        setHasFlag(true);
        return (T) this;
    }

    public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        if (data == null) {
            throw new InvalidProtocolBufferMicroException("no data");
        }
        return mergeFrom(new CodedInputStreamMicro(data));
    }

    void writeTo(CodedOutputStreamMicro out, int fieldNumber) {
        if (has()) {
            out.writeTag(fieldNumber, WIRE_LENGTH_DELIMITED);
            out.writeBytes(toByteArray());
        }
    }

    void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        mergeFrom(in.readBytes());
    }
}
