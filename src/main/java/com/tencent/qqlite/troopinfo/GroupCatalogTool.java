package com.tencent.qqlite.troopinfo;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.tencent.qqlite.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * The troop catalog, read once from res/xml/group_catalog.xml (nested catalog elements with id and
 * name), and the class last chosen in TroopClassChoiceActivity. release drops both.
 */
public class GroupCatalogTool {
    private static GroupCatalogTool instance;
    private final Context context;
    private ArrayList<GroupCatalogBean> roots;
    private GroupCatalogBean current;

    private GroupCatalogTool(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GroupCatalogTool getInstance(Context context) {
        if (instance == null) {
            instance = new GroupCatalogTool(context);
        }
        return instance;
    }

    /** The top classes of the catalog. */
    public synchronized ArrayList<GroupCatalogBean> getRoots() {
        if (roots == null) {
            roots = new ArrayList<GroupCatalogBean>();
            XmlResourceParser p = context.getResources().getXml(R.xml.group_catalog);
            try {
                GroupCatalogBean parent = null;
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == XmlPullParser.START_TAG && "catalog".equals(p.getName())) {
                        GroupCatalogBean b = new GroupCatalogBean(p.getAttributeValue(null, "id"), p.getAttributeValue(null, "name"), parent);
                        (parent == null ? roots : parent.children).add(b);
                        parent = b;
                    } else if (e == XmlPullParser.END_TAG && "catalog".equals(p.getName())) {
                        parent = parent.parent;
                    }
                }
            } catch (Exception e) {
                roots.clear();
            } finally {
                p.close();
            }
        }
        return roots;
    }

    /** The class of the id anywhere in the catalog, or null. */
    public GroupCatalogBean findCatalogById(Context context, String id) {
        return find(getRoots(), id);
    }

    private static GroupCatalogBean find(ArrayList<GroupCatalogBean> list, String id) {
        for (GroupCatalogBean b : list) {
            GroupCatalogBean found = b.id.equals(id) ? b : find(b.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public synchronized GroupCatalogBean getCurrentCatalog() {
        return current;
    }

    public synchronized void setCurrentCatalog(GroupCatalogBean bean) {
        current = bean;
    }

    public synchronized void release() {
        roots = null;
        current = null;
    }
}
