package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlite.R;
import com.tencent.qqlite.utils.ReverseGeocode;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ChatViewHolder;

/** The map: a given place is shown with its name; without one the device is located, and the place under the pin goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {
    private HttpServer geocoder;

    @After
    public void stop() {
        if (geocoder != null) geocoder.stop(0);
    }

    @Test
    public void locationMessageShowsItsPlace() throws Exception {
        login("10001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        chat.sendText("http://maps.google.com/maps?q=22.54,113.93(Science%20Park)");
        View row = chat.adapter.getView(chat.listView.getCount() - 1, null, chat.listView);
        ((ChatViewHolder) row.getTag()).bubbleLayout.performClick();
        Intent i = shadowOf(chat).getNextStartedActivity();
        assertEquals(QQMapActivity.class.getName(), i.getComponent().getClassName());
        QQMapActivity map = Robolectric.buildActivity(QQMapActivity.class, i).setup().get();
        assertEquals(22540000, map.mapView.getMapCenter().getLatitudeE6());
        TextView bubble = (TextView) map.bubbleView.findViewById(R.id.popup_text);
        assertEquals("Science Park", bubble.getText().toString());
        assertEquals(View.INVISIBLE, map.pinImage.getVisibility());
    }

    @Test
    public void locatesAndSendsThePlaceUnderThePin() throws Exception {
        geocoder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        geocoder.createContext("/geocode", ex -> {
            byte[] body = ("{\"results\":[{\"formatted_address\":\"" + ex.getRequestURI().getQuery().split("&")[0] + " Road\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        geocoder.start();
        ReverseGeocode.serviceUrl = "http://127.0.0.1:" + geocoder.getAddress().getPort() + "/geocode";
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        login("10001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        chat.findViewById(R.id.chat_location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        QQMapActivity map = Robolectric.buildActivity(QQMapActivity.class, pick.intent).setup().get();
        assertEquals(View.VISIBLE, map.pinImage.getVisibility());
        TextView confirm = (TextView) map.findViewById(R.id.top_bar_right_btn);
        await(() -> confirm.getVisibility() == View.VISIBLE && map.address.length() > 0);
        assertEquals(39900000, map.mapView.getMapCenter().getLatitudeE6());
        assertEquals("latlng=39.9,116.4 Road", map.address);
        assertEquals("latlng=39.9,116.4 Road", map.addressText.getText().toString());
        confirm.performClick();
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("39.9", result.getStringExtra("lat"));
        assertEquals("116.4", result.getStringExtra("lon"));
        assertEquals("latlng=39.9,116.4 Road", result.getStringExtra("loc"));
        // the chat sends the place as a location message
        shadowOf(chat).receiveResult(pick.intent, QQMapActivity.RESULT_OK, result);
        View row = chat.adapter.getView(chat.listView.getCount() - 1, null, chat.listView);
        ChatViewHolder holder = (ChatViewHolder) row.getTag();
        assertEquals("39.9", holder.latitude);
        assertEquals("latlng=39.9,116.4 Road", holder.placeName);
    }

    @Test
    public void noPositionShowsTheFailureAndRetries() throws Exception {
        login("10001");
        QQMapActivity map = Robolectric.buildActivity(QQMapActivity.class,
                new Intent().putExtra("uin", "10001").putExtra("leftViewText", "back")).setup().get();
        await(() -> map.locateFailed);
        TextView right = (TextView) map.findViewById(R.id.top_bar_right_btn);
        assertEquals(map.getString(R.string.qb_map_retry), right.getText().toString());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
