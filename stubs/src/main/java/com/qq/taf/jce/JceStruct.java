// Stand-in for the TARS/JCE runtime library: a struct that writes and reads itself by tag.
package com.qq.taf.jce;

public abstract class JceStruct implements java.io.Serializable {
    public static final byte BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6,
            STRING4 = 7, MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO_TAG = 12, SIMPLE_LIST = 13;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public JceStruct newInit() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + getClass().getName() + ": " + e);
        }
    }

    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    public String toString() {
        return getClass().getSimpleName() + "@" + HexUtil.bytes2HexStr(toByteArray());
    }
}
