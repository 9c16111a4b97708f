package com.tencent.qqwearservice.protocols;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

/**
 * Base of every message. getCommand names the message, and each subclass's fromDataMap must read
 * exactly the keys, spelled the same, that its toDataMap writes.
 */
public abstract class Protocol {

	public String sessionId = "";
	public int priority = 1;
	public boolean needsReply = true;
	public long timestamp = -1;

    /**
     * @return the command string for this protocol message
     */
    public abstract String getCommand();

    /**
     * Initializes all member variables with the fields within the data map
     * 
     * @param dataMap
     *            the data map with all message fields included in it
     */
    public abstract void fromDataMap(GoogleApiClient googleApiClient,DataMap dataMap);

    /**
     * Returns the current state of the protocol message in the form of a
     * data map
     * 
     * @return the data map representing this message
     */
    public abstract DataMap toDataMap();

}
