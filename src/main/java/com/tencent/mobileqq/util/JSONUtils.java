/*
 * Builds an object from a JSON object by reflection, setting each declared field from the key of
 * the same name, and offers a string lookup with a default. Failing to instantiate, or to read or
 * set any field, yields null rather than a partly filled object.
 */
package com.tencent.mobileqq.util;

import com.tencent.qphone.base.util.QLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类
 */
@Deprecated
public class JSONUtils {

	/**
	 * 把JsonNode中的内容填充到一个对象中去
	 * 目前只支持字段类型int boolean long double String String[]
	 */
	public static Object fromJson(JSONObject node, Class clazz) {
		if (node == null || clazz == null) {
			return null;
		}
		Object result = null;
		try {
			// Needs an accessible no-argument constructor; either reflection failure leaves result
			// null, so null is returned below.
			result = clazz.newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		if (null == result) {
			return null;
		}
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			String name = field.getName();
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) { // 静态常量,忽略
				continue;
			}
			Class<?> cls = field.getType();
			// Types are matched by simple name, so boxed fields such as Integer or Long are never
			// set.
			String type = cls.getSimpleName();
			try {
				if (node.has(name)) { // 找到与字段名一样的名字
					field.setAccessible(true);
					if (type.equals("int")) {
						field.set(result, node.getInt(name));
					} else if (type.equals("boolean")) {
						field.set(result, node.getBoolean(name));
					} else if (type.equals("long")) {
						field.set(result, node.getLong(name));
					} else if (type.equals("double")) {
						field.set(result, node.getDouble(name));
					} else if (type.equals("String")) {
						field.set(result, node.getString(name));
					} else if (type.equals("String[]")) { // 目前只支持一维数组
						JSONArray jsonArr = node.getJSONArray(name);
						// An empty array leaves the field at its default instead of a zero-length
						// array.
						if (jsonArr.length() > 0) {
							String[] strArr = new String[jsonArr.length()];
							for (int i = 0; i < jsonArr.length(); i++) {
								strArr[i] = jsonArr.getString(i);
							}
							field.set(result, strArr);
						}
					}
				}
			} catch (JSONException e) {
				if (QLog.isDevelopLevel()) {
					e.printStackTrace();
				}
				// The first failing field stops the loop and discards the object, including fields
				// already set.
				result = null;
				break;
			} catch (IllegalAccessException e) {
				if (QLog.isDevelopLevel()) {
					e.printStackTrace();
				}
				result = null;
				break;
			}
		}
		return result;
	}

	/**
	 * 如果没有对应的key时，返回默认值。
	 */
	public static String optString(JSONObject json, String key, String def) throws JSONException {
		// Only an absent key yields def; a present key goes to getString, whose JSONException
		// reaches the caller.
		return json.has(key) ? json.getString(key) : def;
	}
}
