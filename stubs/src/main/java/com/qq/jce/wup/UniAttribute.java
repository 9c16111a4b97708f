// Stand-in for the TARS/JCE request-packet library: named values, each kept as the JCE bytes of
// the value at tag 0, so that what put() stores decodes again under its own class.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;

public class UniAttribute {
    protected HashMap<String, byte[]> _data = new HashMap<String, byte[]>();
    protected String encodeName = "UTF-8";

    public void setEncodeName(String name) {
        encodeName = name;
    }

    public <T> void put(String name, T t) {
        if (name == null || t == null) {
            throw new IllegalArgumentException("put key or value can not be null");
        }
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(t, 0);
        _data.put(name, out.toByteArray());
    }

    public void clearCacheData() {
        _data.clear();
    }

    /** The value stored under the name, read as the same kind as the prototype, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proto) {
        byte[] b = _data.get(name);
        if (b == null) {
            return null;
        }
        JceInputStream in = new JceInputStream(b);
        in.setServerEncoding(encodeName);
        return (T) in.read(proto, 0, true);
    }

    public byte[] encode() {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(_data, 0);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] buffer) {
        JceInputStream in = new JceInputStream(buffer);
        in.setServerEncoding(encodeName);
        HashMap<String, byte[]> proto = new HashMap<String, byte[]>();
        proto.put("", new byte[0]);
        _data = in.readMap(proto, 0, false);
        if (_data == null) {
            _data = new HashMap<String, byte[]>();
        }
    }
}
