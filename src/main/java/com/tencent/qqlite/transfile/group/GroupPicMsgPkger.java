package com.tencent.qqlite.transfile.group;

import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;

/**
 * Packs the commands that a troop file upload posts to its upload server. A packet: 0x02, version
 * (2 bytes), length (2), command (2: 98 announces the file, 100 carries a block), sequence (2),
 * sender uin (4), terminal type (1), 7 reserved bytes, then the signature's length (2) and the
 * signature, the command's fields encrypted with the session key, and 0x03. The server answers in
 * the same frame, its fields encrypted with the same key.
 */
public class GroupPicMsgPkger {
    public static final short CMD_POST_FILE = 98, CMD_FILE_DATA = 100, VERSION = 1;
    public static final int HEAD_LEN = 21;
    static final byte TERMINAL_MOBILE = 2;

    /** Announces the file: its id (0 at first), kind, troop, size, key (md5 of the file and of its name), name and extra data. */
    public byte[] packMessage(long selfUin, short seq, byte[] sigKey, long fileId, short sigLen, byte[] sig, short type, long groupCode,
            long fileSize, byte[] fileKey, short nameLen, byte[] name, short extLen, byte[] ext) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        dword(b, fileId);
        word(b, type);
        dword(b, groupCode);
        dword(b, fileSize);
        b.write(fileKey, 0, fileKey.length);
        word(b, nameLen);
        b.write(name, 0, nameLen);
        word(b, extLen);
        b.write(ext, 0, extLen);
        return frame(CMD_POST_FILE, selfUin, seq, sigKey, sigLen, sig, b.toByteArray());
    }

    /** Block blockIndex of the file fileId, lastFlag 1 on its last one. */
    public byte[] packMessage(long selfUin, short seq, byte[] sigKey, long fileId, short sigLen, byte[] sig, short lastFlag,
            short blockIndex, byte[] data) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        dword(b, fileId);
        word(b, lastFlag);
        word(b, blockIndex);
        word(b, (short) data.length);
        b.write(data, 0, data.length);
        return frame(CMD_FILE_DATA, selfUin, seq, sigKey, sigLen, sig, b.toByteArray());
    }

    /** A packet of cmd whose body is the signature (with its length; none in an answer: sig null) and the fields encrypted with key. */
    public static byte[] frame(short cmd, long uin, short seq, byte[] key, short sigLen, byte[] sig, byte[] fields) {
        byte[] enc = new Cryptor().encrypt(fields, key);
        int sl = sig == null ? 0 : sigLen, off = sig == null ? HEAD_LEN : HEAD_LEN + 2 + sl;
        byte[] p = new byte[off + enc.length + 1];
        p[0] = 2;
        PkgTools.Word2Byte(p, 1, VERSION);
        PkgTools.Word2Byte(p, 3, (short) p.length);
        PkgTools.Word2Byte(p, 5, cmd);
        PkgTools.Word2Byte(p, 7, seq);
        PkgTools.DWord2Byte(p, 9, uin);
        p[13] = TERMINAL_MOBILE;
        if (sig != null) {
            PkgTools.Word2Byte(p, HEAD_LEN, (short) sl);
            PkgTools.copyData(p, HEAD_LEN + 2, sig, sl);
        }
        PkgTools.copyData(p, off, enc, enc.length);
        p[p.length - 1] = 3;
        return p;
    }

    static void word(ByteArrayOutputStream b, short v) {
        b.write(v >> 8);
        b.write(v);
    }

    static void dword(ByteArrayOutputStream b, long v) {
        for (int i = 24; i >= 0; i -= 8) b.write((int) (v >> i));
    }
}
