// Stand-in for the play services' wearable DataMap.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataMap {
    final Map<String, Object> map = new HashMap<>();

    /** A deep copy: the nested maps, lists and byte arrays are copied too. */
    static DataMap copyOf(DataMap src) {
        DataMap out = new DataMap();
        for (Map.Entry<String, Object> e : src.map.entrySet()) out.map.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }

    private static Object copyValue(Object v) {
        if (v instanceof DataMap) return copyOf((DataMap) v);
        if (v instanceof ArrayList) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object o : (ArrayList<?>) v) list.add(copyValue(o));
            return list;
        }
        return v instanceof byte[] ? ((byte[]) v).clone() : v;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T def) {
        Object v = map.get(key);
        return v == null ? def : (T) v;
    }

    public boolean isEmpty() { return map.isEmpty(); }

    public void putString(String key, String v) { map.put(key, v); }
    public void putInt(String key, int v) { map.put(key, v); }
    public void putLong(String key, long v) { map.put(key, v); }
    public void putBoolean(String key, boolean v) { map.put(key, v); }
    public void putByte(String key, byte v) { map.put(key, v); }
    public void putDouble(String key, double v) { map.put(key, v); }
    public void putAsset(String key, Asset v) { map.put(key, v); }
    public void putDataMap(String key, DataMap v) { map.put(key, copyOf(v)); }
    public String getString(String key, String def) { return get(key, def); }
    public int getInt(String key, int def) { return get(key, def); }
    public long getLong(String key, long def) { return get(key, def); }
    public byte getByte(String key, byte def) { return get(key, def); }
    public double getDouble(String key, double def) { return get(key, def); }
    public Asset getAsset(String key) { return get(key, null); }
    public DataMap getDataMap(String key) { return get(key, null); }

    public void putAll(DataMap other) { map.putAll(copyOf(other).map); }
    public void putDataMapArrayList(String key, ArrayList<DataMap> v) { map.put(key, copyValue(v)); }
    public void putStringArrayList(String key, ArrayList<String> v) { map.put(key, new ArrayList<>(v)); }
    public boolean getBoolean(String key) { return get(key, false); }
    public boolean getBoolean(String key, boolean def) { return get(key, def); }
    public byte getByte(String key) { return getByte(key, (byte) 0); }
    public int getInt(String key) { return getInt(key, 0); }
    public long getLong(String key) { return getLong(key, 0L); }
    public String getString(String key) { return getString(key, null); }
    public ArrayList<String> getStringArrayList(String key) { return get(key, null); }
    public ArrayList<DataMap> getDataMapArrayList(String key) { return get(key, null); }

    @Override
    public String toString() { return map.toString(); }
}
