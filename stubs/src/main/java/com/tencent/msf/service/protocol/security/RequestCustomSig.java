// Stand-in for the messaging framework's custom signature request: which signature (flag, type) an app asks the sign-in server for.
package com.tencent.msf.service.protocol.security;

public class RequestCustomSig {
    public long ulCustumFlag;
    public long ulSType;
    public byte[] reserved;
}
