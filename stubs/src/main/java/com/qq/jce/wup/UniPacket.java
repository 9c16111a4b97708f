// Stand-in for the TARS/JCE request-packet library: a request or answer to one servant's function,
// framed as a 4-byte length and the packet's fields (version 1, request id 4, servant 5,
// function 6, named values 7) in the JCE format.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.nio.ByteBuffer;

public class UniPacket extends UniAttribute {
    private short version = 3;
    private int requestId;
    private String servantName = "";
    private String funcName = "";

    public UniPacket() {
    }

    public UniPacket(boolean useVersion3) {
        version = (short) (useVersion3 ? 3 : 2);
    }

    public void setRequestId(int id) { requestId = id; }
    public void setServantName(String name) { servantName = name; }
    public String getServantName() { return servantName; }
    public void setFuncName(String name) { funcName = name; }
    public String getFuncName() { return funcName; }

    @Override
    public byte[] encode() {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(version, 1);
        out.write(requestId, 4);
        out.write(servantName, 5);
        out.write(funcName, 6);
        out.write(super.encode(), 7);
        byte[] body = out.toByteArray();
        return ByteBuffer.allocate(body.length + 4).putInt(body.length + 4).put(body).array();
    }

    @Override
    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new IllegalArgumentException("decode package must include size head");
        }
        JceInputStream in = new JceInputStream(buffer, 4);
        in.setServerEncoding(encodeName);
        version = in.read(version, 1, false);
        requestId = in.read(0, 4, false);
        servantName = in.read("", 5, false);
        funcName = in.read("", 6, false);
        byte[] data = in.read(new byte[0], 7, true);
        super.decode(data);
    }
}
