/*
 * Abstract base for messages carried in a Wearable DataMap: subclasses supply a command name,
 * write themselves to a DataMap and rebuild from one, while shared fields hold the message kind,
 * the peer flag and the request id.
 */
package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

abstract public class DataBase {
    public final static int REQUEST = 1;
    public final static int RESULT = 2;
    public String cmd = "";
    /**
     * Holds REQUEST (1) or RESULT (2); new instances start as REQUEST.
     */
    public int dataType = REQUEST;
    public boolean requirePeer = true;
    public final static int REQUEST_ID_AUTO = -1;
    /**
     * Starts at the REQUEST_ID_AUTO value of -1.
     */
    public long requestId = REQUEST_ID_AUTO;

    abstract public String getCmd();
    
    public void setDataType(int dt) {
        dataType = dt;
    }
    
    public int getDataType() {
        return dataType;
    }

    abstract public DataMap getDataMap();
    
    abstract public void initWithDataMap(GoogleApiClient googleApiClient, DataMap dataMap);
}
