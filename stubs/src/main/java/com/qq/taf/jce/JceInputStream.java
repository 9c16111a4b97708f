// Stand-in for the TARS/JCE runtime library: reads values written by JceOutputStream. A value
// is found by its tag; fields in between are skipped, and a missing optional field leaves the
// caller's default.
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JceInputStream {
    private ByteBuffer bs;
    protected String sServerEncoding = "UTF-8";

    /** One field head: its type and tag. */
    public static class HeadData {
        public byte type;
        public int tag;
    }

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public JceInputStream(byte[] bs, int pos) {
        this(bs);
        this.bs.position(pos);
    }

    public int setServerEncoding(String encoding) {
        sServerEncoding = encoding;
        return 0;
    }

    public static int readHead(HeadData hd, ByteBuffer bb) {
        byte b = bb.get();
        hd.type = (byte) (b & 15);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    private int peekHead(HeadData hd) {
        return readHead(hd, bs.duplicate());
    }

    /** Moves to the field with this tag; false (nothing consumed of it) when the struct has none. */
    public boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            while (bs.hasRemaining()) {
                int len = peekHead(hd);
                if (hd.type == JceStruct.STRUCT_END || tag <= hd.tag) {
                    return tag == hd.tag;
                }
                bs.position(bs.position() + len);
                skipField(hd.type);
            }
        } catch (RuntimeException e) {
            throw new JceDecodeException("skip to tag " + tag + " failed: " + e);
        }
        return false;
    }

    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd, bs);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd, bs);
        skipField(hd.type);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE: skip(1); break;
            case JceStruct.SHORT: skip(2); break;
            case JceStruct.INT: case JceStruct.FLOAT: skip(4); break;
            case JceStruct.LONG: case JceStruct.DOUBLE: skip(8); break;
            case JceStruct.STRING1: skip(bs.get() & 0xFF); break;
            case JceStruct.STRING4: skip(bs.getInt()); break;
            case JceStruct.MAP: {
                int n = read(0, 0, true);
                for (int i = 0; i < n * 2; i++) {
                    skipField();
                }
                break;
            }
            case JceStruct.LIST: {
                int n = read(0, 0, true);
                for (int i = 0; i < n; i++) {
                    skipField();
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd, bs);
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceStruct.STRUCT_END: case JceStruct.ZERO_TAG: break;
            default: throw new JceDecodeException("invalid type: " + type);
        }
    }

    /** Reads the head of the field with this tag, or returns null when it is absent. */
    private HeadData head(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd, bs);
            return hd;
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist, tag: " + tag);
        }
        return null;
    }

    private long readNumber(HeadData hd) {
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            case JceStruct.LONG: return bs.getLong();
            default: throw new JceDecodeException("type mismatch: tag " + hd.tag + ", type " + hd.type);
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        return hd == null ? c : (byte) readNumber(hd);
    }

    public short read(short n, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        return hd == null ? n : (short) readNumber(hd);
    }

    public int read(int n, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        return hd == null ? n : (int) readNumber(hd);
    }

    public long read(long n, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        return hd == null ? n : readNumber(hd);
    }

    public float read(float n, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        if (hd == null) {
            return n;
        }
        return hd.type == JceStruct.ZERO_TAG ? 0 : bs.getFloat();
    }

    public double read(double n, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        if (hd == null) {
            return n;
        }
        switch (hd.type) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.FLOAT: return bs.getFloat();
            case JceStruct.DOUBLE: return bs.getDouble();
            default: throw new JceDecodeException("type mismatch: tag " + tag + ", type " + hd.type);
        }
    }

    public String readString(int tag, boolean isRequire) {
        return read((String) null, tag, isRequire);
    }

    public String read(String s, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        if (hd == null) {
            return s;
        }
        int len;
        if (hd.type == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (hd.type == JceStruct.STRING4) {
            len = bs.getInt();
        } else {
            throw new JceDecodeException("type mismatch: tag " + tag + ", type " + hd.type);
        }
        byte[] b = new byte[len];
        bs.get(b);
        try {
            return new String(b, sServerEncoding);
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(b);
        }
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        if (hd == null) {
            return l;
        }
        if (hd.type == JceStruct.SIMPLE_LIST) {
            readHead(new HeadData(), bs);
            byte[] b = new byte[read(0, 0, true)];
            bs.get(b);
            return b;
        }
        if (hd.type != JceStruct.LIST) {
            throw new JceDecodeException("type mismatch: tag " + tag + ", type " + hd.type);
        }
        byte[] b = new byte[read(0, 0, true)];
        for (int i = 0; i < b.length; i++) {
            b[i] = read(b[0], 0, true);
        }
        return b;
    }

    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        if (hd == null) {
            return null;
        }
        if (hd.type != JceStruct.STRUCT_BEGIN) {
            throw new JceDecodeException("type mismatch: tag " + tag + ", type " + hd.type);
        }
        JceStruct ref = o.newInit();
        ref.readFrom(this);
        skipToStructEnd();
        return ref;
    }

    @SuppressWarnings("unchecked")
    public <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        if (hd == null) {
            return null;
        }
        if (hd.type != JceStruct.MAP) {
            throw new JceDecodeException("type mismatch: tag " + tag + ", type " + hd.type);
        }
        HashMap<K, V> out = new HashMap<K, V>();
        Map.Entry<K, V> proto = m == null || m.isEmpty() ? null : m.entrySet().iterator().next();
        int n = read(0, 0, true);
        for (int i = 0; i < n; i++) {
            K k = (K) readAny(proto == null ? null : proto.getKey(), 0);
            V v = (V) readAny(proto == null ? null : proto.getValue(), 1);
            out.put(k, v);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> readList(List<T> l, int tag, boolean isRequire) {
        HeadData hd = head(tag, isRequire);
        if (hd == null) {
            return null;
        }
        if (hd.type != JceStruct.LIST) {
            throw new JceDecodeException("type mismatch: tag " + tag + ", type " + hd.type);
        }
        Object proto = l == null || l.isEmpty() ? null : l.get(0);
        int n = read(0, 0, true);
        ArrayList<T> out = new ArrayList<T>(n);
        for (int i = 0; i < n; i++) {
            out.add((T) readAny(proto, 0));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] readArray(T[] l, int tag, boolean isRequire) {
        if (l == null || l.length == 0) {
            throw new JceDecodeException("unable to get type of an empty array");
        }
        List<T> list = readList(java.util.Arrays.asList(l), tag, isRequire);
        return list == null ? null : list.toArray((T[]) Array.newInstance(l.getClass().getComponentType(), list.size()));
    }

    /** Reads the field with this tag as the same kind of value as the prototype. */
    @SuppressWarnings("unchecked")
    public <T> Object read(T o, int tag, boolean isRequire) {
        if (o instanceof Byte) {
            return read((byte) 0, tag, isRequire);
        } else if (o instanceof Boolean) {
            return read(false, tag, isRequire);
        } else if (o instanceof Short) {
            return read((short) 0, tag, isRequire);
        } else if (o instanceof Integer) {
            return read(0, tag, isRequire);
        } else if (o instanceof Long) {
            return read(0L, tag, isRequire);
        } else if (o instanceof Float) {
            return read(0f, tag, isRequire);
        } else if (o instanceof Double) {
            return read(0d, tag, isRequire);
        } else if (o instanceof String) {
            return readString(tag, isRequire);
        } else if (o instanceof Map) {
            return readMap((Map<Object, Object>) o, tag, isRequire);
        } else if (o instanceof List) {
            return readList((List<Object>) o, tag, isRequire);
        } else if (o instanceof JceStruct) {
            return read((JceStruct) o, tag, isRequire);
        } else if (o instanceof byte[]) {
            return read((byte[]) null, tag, isRequire);
        } else if (o instanceof Object[]) {
            return readArray((Object[]) o, tag, isRequire);
        }
        return readAny(null, tag);
    }

    /** Without a prototype the value is read by its wire type alone. */
    private Object readAny(Object proto, int tag) {
        if (proto != null) {
            return read(proto, tag, true);
        }
        HeadData hd = new HeadData();
        if (!skipToTag(tag)) {
            throw new JceDecodeException("require field not exist, tag: " + tag);
        }
        peekHead(hd);
        switch (hd.type) {
            case JceStruct.ZERO_TAG: case JceStruct.BYTE: return read((byte) 0, tag, true);
            case JceStruct.SHORT: return read((short) 0, tag, true);
            case JceStruct.INT: return read(0, tag, true);
            case JceStruct.LONG: return read(0L, tag, true);
            case JceStruct.FLOAT: return read(0f, tag, true);
            case JceStruct.DOUBLE: return read(0d, tag, true);
            case JceStruct.STRING1: case JceStruct.STRING4: return readString(tag, true);
            case JceStruct.MAP: return readMap(null, tag, true);
            case JceStruct.LIST: return readList(null, tag, true);
            case JceStruct.SIMPLE_LIST: return read((byte[]) null, tag, true);
            default: throw new JceDecodeException("cannot read a struct without its class, tag: " + tag);
        }
    }
}
