package com.tencent.qqlite.data;

/** The session key and signature of the signed-in account. */
public class SigInfo {
    public byte[] sessionKey;
    public byte[] signature;
    public short wSignatureLen;
}
