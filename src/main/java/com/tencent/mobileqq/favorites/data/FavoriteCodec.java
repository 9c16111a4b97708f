package com.tencent.mobileqq.favorites.data;

import android.util.Base64;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionSummary;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * The JSON text of the favorite structs (their public fields by name; bytes as Base64): how a
 * favorite's summary and content are stored in its row and sent to and read from the server.
 */
public final class FavoriteCodec {
    private FavoriteCodec() {
    }

    public static String summaryToJson(WeiyunCommonMessage$CollectionSummary s) {
        return s == null ? null : toJson(s).toString();
    }

    public static String contentToJson(WeiyunCommonMessage$CollectionContent c) {
        return c == null ? null : toJson(c).toString();
    }

    public static WeiyunCommonMessage$CollectionSummary summaryFromJson(String json) {
        return parse(json, WeiyunCommonMessage$CollectionSummary.class);
    }

    public static WeiyunCommonMessage$CollectionContent contentFromJson(String json) {
        return parse(json, WeiyunCommonMessage$CollectionContent.class);
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    public static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static <T> T parse(String json, Class<T> c) {
        try {
            return json == null || json.isEmpty() ? null : c.cast(fromJson(new JSONObject(json), c));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad " + c.getSimpleName() + ": " + e);
        }
    }

    static JSONObject toJson(Object o) {
        JSONObject j = new JSONObject();
        try {
            for (Field f : o.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object v = f.get(o);
                if (v == null) continue;
                if (v instanceof List) {
                    JSONArray a = new JSONArray();
                    for (Object e : (List) v) a.put(toJson(e));
                    j.put(f.getName(), a);
                } else if (v instanceof ByteStringMicro) {
                    j.put(f.getName(), Base64.encodeToString(((ByteStringMicro) v).toByteArray(), Base64.NO_WRAP));
                } else if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                    j.put(f.getName(), v);
                } else {
                    j.put(f.getName(), toJson(v));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    static Object fromJson(JSONObject j, Class<?> c) throws Exception {
        Object o = c.newInstance();
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || !j.has(f.getName())) continue;
            Class<?> t = f.getType();
            String n = f.getName();
            if (t == boolean.class) f.setBoolean(o, j.getBoolean(n));
            else if (t == int.class) f.setInt(o, j.getInt(n));
            else if (t == long.class) f.setLong(o, j.getLong(n));
            else if (t == String.class) f.set(o, j.getString(n));
            else if (t == ByteStringMicro.class) f.set(o, ByteStringMicro.copyFrom(Base64.decode(j.getString(n), Base64.NO_WRAP)));
            else if (List.class.isAssignableFrom(t)) {
                Class<?> e = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                List l = (List) f.get(o);
                JSONArray a = j.getJSONArray(n);
                for (int i = 0; i < a.length(); i++) l.add(fromJson(a.getJSONObject(i), e));
            } else f.set(o, fromJson(j.getJSONObject(n), t));
        }
        return o;
    }
}
