package com.tencent.extension.pubaccount.util;

import android.util.Xml;

import com.tencent.qqlite.data.PAMessage;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;

/** A public account message between its stored bytes and the xml its server sends (items of title, cover, url, action, digest). */
public class PAMessageUtil {
    public static byte[] toByteArray(PAMessage msg) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(msg);
            os.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static PAMessage fromByteArray(byte[] data) {
        try {
            return (PAMessage) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns null when the xml can't be read. */
    public static PAMessage fromXML(String xml) {
        PAMessage msg = new PAMessage();
        msg.items = new ArrayList<PAMessage.Item>();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            PAMessage.Item item = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String tag = p.getName();
                if ("msg".equals(tag)) {
                    String type = p.getAttributeValue(null, "type");
                    msg.type = type == null ? 0 : Integer.parseInt(type);
                } else if ("item".equals(tag)) {
                    msg.items.add(item = new PAMessage.Item());
                    item.digestList = new ArrayList<String>();
                } else if (item != null) {
                    String text = p.nextText();
                    if ("title".equals(tag)) item.title = text;
                    else if ("cover".equals(tag)) item.cover = text;
                    else if ("url".equals(tag)) item.url = text;
                    else if ("action".equals(tag)) item.actionUrl = text;
                    else if ("digest".equals(tag)) item.digestList.add(text);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return msg;
    }
}
