package com.tencent.qqlite.app.utils;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MarketFaceMessageRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import MessageSvcPack.stConfMsgRecord;

/**
 * The market face (sticker) element of troop and discussion messages: a TLV of type 12 whose
 * value holds the face (info, sub type, item type and tab id as in MarkFaceMessage, its size,
 * then its key and id, each after a two-byte length), followed by a text TLV (type 1) with the
 * face's name in brackets for clients that show no faces.
 */
public class MessagePkgUtils {
	private static final int TLV_TEXT = 1, TLV_MARKET_FACE = 12;

	public static byte[] serialize(Object o) {
		return getBytesFromObject(o);
	}

	/** The Java serialization of a message's extra data (msgData). */
	public static byte[] getBytesFromObject(Object o) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			QLog.e("MessagePkgUtils", 1, "getBytesFromObject " + e);
			return null;
		}
	}

	/** The object that getBytesFromObject wrote. */
	public static Object getObjectFromBytes(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/** The face that a market face value holds; null when the bytes hold none. */
	public static MarkFaceMessage getMarkFaceMessage(byte[] value) {
		if (value == null) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(value));
			MarkFaceMessage m = new MarkFaceMessage();
			m.cFaceInfo = in.readUnsignedByte();
			m.cSubType = in.readUnsignedByte();
			m.dwMSGItemType = in.readInt();
			m.dwTabID = in.readInt();
			m.wSize = in.readUnsignedShort();
			m.sbfKey = new byte[in.readUnsignedShort()];
			in.readFully(m.sbfKey);
			m.sbufID = new byte[in.readUnsignedShort()];
			in.readFully(m.sbufID);
			return m;
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] faceValue(MarkFaceMessage m) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(m.cFaceInfo);
		out.writeByte(m.cSubType);
		out.writeInt(m.dwMSGItemType);
		out.writeInt(m.dwTabID);
		out.writeShort(m.wSize);
		byte[] key = m.sbfKey == null ? new byte[0] : m.sbfKey, id = m.sbufID == null ? new byte[0] : m.sbufID;
		out.writeShort(key.length);
		out.write(key);
		out.writeShort(id.length);
		out.write(id);
		return bytes.toByteArray();
	}

	private static void tlv(DataOutputStream out, int type, byte[] value) throws IOException {
		out.writeByte(type);
		out.writeShort(value.length);
		out.write(value);
	}

	/** The market face element (and its name as text) of a message to a troop or discussion. */
	public static byte[] makeTroopMarketFaceTlv(long toUin, MarkFaceMessage m, String name) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			tlv(out, TLV_MARKET_FACE, faceValue(m));
			tlv(out, TLV_TEXT, ("[" + (name == null ? "" : name) + "]").getBytes("UTF-8"));
			return bytes.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] makeDisMarketFaceTlv(long toUin, MarkFaceMessage m, String name) {
		return makeTroopMarketFaceTlv(toUin, m, name);
	}

	/** The record of a market face that a troop or discussion message carried, as the index-th face of it. */
	public static MarketFaceMessageRecord decodeMarketFace(String selfUin, byte[] value, stConfMsgRecord confMsg, int msgType,
			QQAppInterface app, long index) {
		MarkFaceMessage m = getMarkFaceMessage(value);
		if (m == null) {
			return null;
		}
		m.index = (int) index;
		MarketFaceMessageRecord r = new MarketFaceMessageRecord();
		r.init(selfUin, String.valueOf(confMsg.lConfUin), String.valueOf(confMsg.lSendUin), "", confMsg.uMsgTime, msgType, 3000,
				confMsg.uMsgSeq);
		r.shmsgseq = confMsg.uMsgSeq;
		r.issend = selfUin.equals(String.valueOf(confMsg.lSendUin)) ? 2 : 0;
		r.mMarkFaceMessage = m;
		r.msgData = getBytesFromObject(m);
		return r;
	}
}
