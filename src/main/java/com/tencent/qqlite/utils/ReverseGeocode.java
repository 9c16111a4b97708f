package com.tencent.qqlite.utils;

import android.content.Context;
import android.location.Address;

import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The addresses at a position, from the geocoding web service (its JSON "results", each with a
 * "formatted_address"); null when the service can't be reached or knows none.
 */
public class ReverseGeocode {
	/** The service; a test points it at a server of its own. */
	public static String serviceUrl = "http://maps.google.com/maps/api/geocode/json";
	private static final int TIMEOUT = 10000;

	public static List<Address> getFromLocation(Context context, double latitude, double longitude, int maxResults) {
		HttpURLConnection conn = null;
		try {
			Locale locale = Locale.getDefault();
			conn = (HttpURLConnection) new URL(serviceUrl + "?latlng=" + latitude + "," + longitude + "&language="
					+ locale.getLanguage() + "&sensor=false").openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			JSONArray results = new JSONObject(body.toString("UTF-8")).optJSONArray("results");
			if (results == null || results.length() == 0) {
				return null;
			}
			List<Address> list = new ArrayList<Address>();
			for (int i = 0; i < results.length() && list.size() < maxResults; i++) {
				Address address = new Address(locale);
				address.setLatitude(latitude);
				address.setLongitude(longitude);
				address.setAddressLine(0, results.getJSONObject(i).optString("formatted_address"));
				list.add(address);
			}
			return list;
		} catch (Exception e) {
			QLog.d("ReverseGeocode", 2, "getFromLocation " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
