// Stand-in for the messaging framework's TEA cryptor: the same 16-byte-key TEA as the app's own lbsapi Cryptor.
package com.tencent.qphone.base.util;

public class Cryptor extends com.tencent.lbsapi.core.Cryptor {
}
