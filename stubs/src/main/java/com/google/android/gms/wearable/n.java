// Stand-in for the play services' obfuscated DataMap (com.google.android.gms.wearable.n), under both its plain and its obfuscated
// member names. Every map the data layer hands out is a DataMap, the plain name, so that code of either name reads it.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class n {
    final Map<String, Object> map = new HashMap<>();

    /** A copy whose maps are DataMaps, as the other side of the data layer reads them. */
    static DataMap copyOf(n src) {
        DataMap out = new DataMap();
        for (Map.Entry<String, Object> e : src.map.entrySet()) out.map.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }

    private static Object copyValue(Object v) {
        if (v instanceof n) return copyOf((n) v);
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
    public void putDataMap(String key, n v) { map.put(key, copyOf(v)); }
    public String getString(String key, String def) { return get(key, def); }
    public int getInt(String key, int def) { return get(key, def); }
    public long getLong(String key, long def) { return get(key, def); }
    public byte getByte(String key, byte def) { return get(key, def); }
    public double getDouble(String key, double def) { return get(key, def); }
    public Asset getAsset(String key) { return get(key, null); }
    public DataMap getDataMap(String key) { return get(key, null); }

    /** putAll */
    public void a(n other) { map.putAll(copyOf(other).map); }
    public void a(String key, String v) { putString(key, v); }
    public void a(String key, int v) { putInt(key, v); }
    public void a(String key, long v) { putLong(key, v); }
    public void a(String key, boolean v) { putBoolean(key, v); }
    public void a(String key, byte v) { putByte(key, v); }
    public void a(String key, Asset v) { putAsset(key, v); }
    public void a(String key, n v) { putDataMap(key, v); }
    /** putDataMapArrayList */
    public void a(String key, ArrayList<DataMap> v) { map.put(key, copyValue(v)); }
    /** putStringArrayList */
    public void c(String key, ArrayList<String> v) { map.put(key, new ArrayList<>(v)); }
    /** getBoolean */
    public boolean b(String key) { return get(key, false); }
    public boolean b(String key, boolean def) { return get(key, def); }
    public String b(String key, String def) { return getString(key, def); }
    public int b(String key, int def) { return getInt(key, def); }
    public long b(String key, long def) { return getLong(key, def); }
    public byte b(String key, byte def) { return getByte(key, def); }
    /** getByte */
    public byte c(String key) { return getByte(key, (byte) 0); }
    /** getInt */
    public int d(String key) { return getInt(key, 0); }
    /** getLong */
    public long e(String key) { return getLong(key, 0L); }
    /** getString */
    public String f(String key) { return getString(key, null); }
    /** getAsset */
    public Asset g(String key) { return getAsset(key); }
    /** getDataMap */
    public n h(String key) { return getDataMap(key); }
    /** getStringArrayList */
    public ArrayList<String> i(String key) { return get(key, null); }
    /** getDataMapArrayList */
    public ArrayList<DataMap> j(String key) { return get(key, null); }

    @Override
    public String toString() { return map.toString(); }
}
