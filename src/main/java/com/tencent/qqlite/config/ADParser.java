package com.tencent.qqlite.config;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Reads an ad push (xml): its ad type and its content type, the attributes "type" and "content_type" of its root element. */
public class ADParser {
    /** -1 when the push can't be read. */
    public static int parseADType(String xml) {
        String type = rootAttribute(xml, "type");
        try {
            return type == null ? -1 : Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String parseADContentType(String xml) {
        return rootAttribute(xml, "content_type");
    }

    private static String rootAttribute(String xml, String name) {
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            while (p.next() != XmlPullParser.START_TAG) {
            }
            return p.getAttributeValue(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
