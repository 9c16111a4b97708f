package com.tencent.qqlite.data;

import QQService.TagInfo;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The profile card of a uin, and for the account itself its zan, album and avatar-dress settings. */
public class Card extends Entity {
    /** Separates the hex file keys in strJoinHexAlbumFileKey. */
    public static final String FILE_KEY_SEPARATOR = ";";

    @unique
    public String uin;
    public String strNick;
    public String strReMark;
    public String strSign;
    public String strCity;
    public String strProvince;
    public String location;
    public String pyFaceUrl;
    public short shGender;
    public short shType;
    public int age;
    public byte bSingle;
    public int nFaceID;
    public int iFaceNum;
    public int iVoteIncrement;
    public long lBirthday;
    public long uFaceTimeStamp;
    public byte[] vContent;
    public byte[] vQQFaceID;
    /** The tags as a JCE list of TagInfo. */
    public byte[] vTagInfo;
    public String strJoinHexAlbumFileKey;
    public boolean bShowZan = true;
    public int experience;
    public int integration;
    public int roleID;
    /** The dress ids as JSON text, e.g. "[3,7]". */
    public String strDressIds;
    public String strSuitIds;
    public long watchConfigTimeStamp;
    /** The reward actions the account got, as JSON text, e.g. "[961,1643]". */
    public String strCmshowActionIds;

    public boolean isShowZan() {
        return bShowZan;
    }

    public void setZanShowFlag(boolean show) {
        bShowZan = show;
    }

    /** How many album photos the profile reports. */
    public int getPicCountInAlbum() {
        return iFaceNum;
    }

    public String getStrJoinHexAlbumFileKey() {
        return strJoinHexAlbumFileKey;
    }

    /** How many album file keys are held here. */
    public int getLocalPicKeysCount() {
        if (strJoinHexAlbumFileKey == null || strJoinHexAlbumFileKey.length() == 0) {
            return 0;
        }
        int n = 0;
        for (String key : strJoinHexAlbumFileKey.split(FILE_KEY_SEPARATOR)) {
            n += key.length() > 0 ? 1 : 0;
        }
        return n;
    }

    public ArrayList<TagInfo> getTagInfoArray() {
        ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
        if (vTagInfo != null && vTagInfo.length > 0) {
            ArrayList<TagInfo> prototype = new ArrayList<TagInfo>();
            prototype.add(new TagInfo());
            JceInputStream in = new JceInputStream(vTagInfo);
            in.setServerEncoding("UTF-8");
            tags.addAll(in.readList(prototype, 0, false));
        }
        return tags;
    }

    public int[] getRoleDressIds() {
        ArrayList<Integer> ids = readIds(strDressIds);
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    public void setRoleDressIds(int[] ids) {
        JSONArray array = new JSONArray();
        for (int id : ids) {
            array.put(id);
        }
        strDressIds = array.toString();
    }

    public ArrayList<Integer> getSuitIds() {
        return readIds(strSuitIds);
    }

    /** Records a suit as owned, once. */
    public void addSuitIds(int id) {
        ArrayList<Integer> ids = readIds(strSuitIds);
        if (!ids.contains(id)) {
            ids.add(id);
            strSuitIds = new JSONArray(ids).toString();
        }
    }

    public ArrayList<Integer> getCmshowActionIds() {
        return readIds(strCmshowActionIds);
    }

    public void updateWatchConfigTimeStamp() {
        watchConfigTimeStamp = System.currentTimeMillis();
    }

    /** The avatar settings that the watch takes: role, dress, suits and their time stamp. */
    public JSONObject buildWatchConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("roleID", roleID);
            config.put("dressIds", new JSONArray(readIds(strDressIds)));
            config.put("suitIds", new JSONArray(readIds(strSuitIds)));
            config.put("timeStamp", watchConfigTimeStamp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return config;
    }

    private static ArrayList<Integer> readIds(String json) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        if (json != null && json.length() > 0) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getInt(i));
                }
            } catch (JSONException e) {
                ids.clear();
            }
        }
        return ids;
    }
}
