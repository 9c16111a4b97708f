package com.tencent.qqlite.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.util.Xml;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The items of the origin config that ConfigHandler stores (files/origin_config.xml), grouped by
 * type (8: the banners of the conversation list):
 * {@code <item type="8" id="1" name="" url="" img="picture file">data</item>}.
 * The file is read once per process, until destroy.
 */
public class Config {
    private static SparseArray<ArrayList<String[]>> groups;
    private final QQAppInterface app;

    public Config(QQAppInterface app) {
        this.app = app;
    }

    /** Forgets the items read, so the next use reads the stored file again. */
    public static synchronized void destroy() {
        groups = null;
    }

    private ArrayList<String[]> items(int type) {
        synchronized (Config.class) {
            if (groups == null) {
                groups = read(new File(app.getApp().getFilesDir(), "origin_config.xml"));
            }
            ArrayList<String[]> list = groups.get(type);
            return list != null ? list : new ArrayList<String[]>();
        }
    }

    private static SparseArray<ArrayList<String[]>> read(File file) {
        SparseArray<ArrayList<String[]>> result = new SparseArray<ArrayList<String[]>>();
        if (!file.exists()) {
            return result;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                        continue;
                    }
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    String[] item = {parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "url"), parser.getAttributeValue(null, "img"), parser.nextText()};
                    if (result.get(type) == null) {
                        result.put(type, new ArrayList<String[]>());
                    }
                    result.get(type).add(item);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            QLog.e("Config", 1, "origin config unreadable: " + e);
        }
        return result;
    }

    public int getItemCount(int type) {
        return items(type).size();
    }

    private String field(int type, int index, int field) {
        ArrayList<String[]> list = items(type);
        String value = index >= 0 && index < list.size() ? list.get(index)[field] : null;
        return value != null ? value : "";
    }

    /** The item's id, 0 when it has none. */
    public int getItemId(int type, int index) {
        try {
            return Integer.parseInt(field(type, index, 0));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getItemName(int type, int index) {
        return field(type, index, 1);
    }

    public String getItemUrl(int type, int index) {
        return field(type, index, 2);
    }

    public String getItemData(int type, int index) {
        return field(type, index, 4);
    }

    /** The item's picture, or null when it has none on the device. */
    public Bitmap getItemImage(int type, int index) {
        String path = field(type, index, 3);
        return path.length() > 0 ? BitmapFactory.decodeFile(path) : null;
    }
}
