package com.tencent.qqlite.utils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import ActionMsg.MsgBody;

/**
 * Messages that carry an action (a link of a sharing app): the record's text holds the shown
 * text, the action and, for shares, the share app id and its content, joined after a marker.
 */
public class ActionMsgUtil {
    private static final char MARK = '\u0014', SEP = '\u0016';

    /** The cookie a sharing app sends with its message: share type and data, action data, cookie data. */
    public static class AppShareCookie extends JceStruct {
        public int shareType;
        public String shareData = "";
        public String actionData = "";
        public String cookieData = "";

        public void writeTo(JceOutputStream os) {
            os.write(shareType, 0);
            os.write(shareData, 1);
            os.write(actionData, 2);
            os.write(cookieData, 3);
        }

        public void readFrom(JceInputStream is) {
            shareType = is.read(shareType, 0, false);
            shareData = is.read(shareData, 1, false);
            actionData = is.read(actionData, 2, false);
            cookieData = is.read(cookieData, 3, false);
        }
    }

    /** The cookie in the bytes; an empty cookie when there are none or they can't be read. */
    public static AppShareCookie decodeAppShareCookie(byte[] bytes) {
        AppShareCookie cookie = new AppShareCookie();
        if (bytes != null && bytes.length > 0) {
            try {
                cookie.readFrom(new JceInputStream(bytes));
            } catch (RuntimeException e) {
                return new AppShareCookie();
            }
        }
        return cookie;
    }

    /** Share actions of apps: the general one (-3000) and the game shares (-3004, -3005). */
    public static boolean isShareAppActionMsg(int msgType) {
        return msgType == -3000 || msgType == -3004 || msgType == -3005;
    }

    public static boolean isMarketFaceMsg(int msgType) {
        return msgType == -2007;
    }

    /** The request of a video chat. */
    public static boolean isVideoMsg(int msgType) {
        return msgType == -1001;
    }

    public static String encode(String msg, String action) {
        return MARK + orEmpty(msg) + SEP + orEmpty(action);
    }

    public static String encode(String msg, String action, long shareAppId) {
        return encode(msg, action) + SEP + shareAppId;
    }

    public static String encode(String msg, String action, long shareAppId, String contentValue) {
        return encode(msg, action, shareAppId) + SEP + orEmpty(contentValue);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The parts of an encoded text; a plain text is all message. */
    public static MsgBody decode(String text) {
        MsgBody body = new MsgBody();
        if (text == null || text.isEmpty() || text.charAt(0) != MARK) {
            body.msg = orEmpty(text);
            return body;
        }
        String[] parts = text.substring(1).split(String.valueOf(SEP), 4);
        body.msg = parts[0];
        if (parts.length > 1) body.action = parts[1];
        if (parts.length > 2) {
            try {
                body.shareAppID = Long.parseLong(parts[2]);
            } catch (NumberFormatException ignored) {
            }
        }
        if (parts.length > 3) body.actMsgContentValue = parts[3];
        return body;
    }
}
