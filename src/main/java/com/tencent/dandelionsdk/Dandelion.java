/*
 * Wraps a native routine from the "poxy" library that turns request bytes into result bytes, using
 * the app and device IDs set at construction. fly calls the routine and returns an empty array if
 * it throws. If the library fails to load, the error is only printed, so later native calls fail
 * and fall back to that empty array.
 */
package com.tencent.dandelionsdk;

import android.content.Context;

import com.tencent.secframework.TsakDispatchSrv;

public class Dandelion extends TsakDispatchSrv
{
    public String mAppID = "";
    public String mDevID = "";
    public static final String sVersion = "0.0.3";
    
    static
    {
        try
        {
            System.loadLibrary("poxy");
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
    }
    
    public Dandelion(Context context,String appID,String devID)
    {
        setTerminalInfo(context, appID, devID, null);
        this.mAppID = appID;
        this.mDevID = devID;
    }
    
    /**
     * Leaves both IDs as empty strings and skips setTerminalInfo.
     */
    public Dandelion()
    {
    }
    
    private native byte[] energy(Object appID, Object devID, Object reqData);
    
    public byte[] fly(byte[] data)
    {
        byte[] result = "".getBytes();
        try
        {
           result = energy(mAppID,mDevID,data);
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public String getVersion()
    {
        return sVersion;
    }
}
