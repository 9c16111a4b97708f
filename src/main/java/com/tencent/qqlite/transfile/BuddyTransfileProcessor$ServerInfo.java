/*
 * Holds candidate servers as parallel IP and port lists with a shared cursor, plus the keys and
 * sizes needed to build transfer URLs. nextIp moves the cursor and returns the same object, so a
 * caller can chain it into getUrl or getBaseUrl, which read the entry at the cursor. Both builders
 * return an empty string when invalid is set or building throws.
 */
package com.tencent.qqlite.transfile;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.util.List;

public class BuddyTransfileProcessor$ServerInfo {
	public List ipList;
	public List portList;
	
	public String fallbackHost;	
	public String pathSuffix;
	
	public boolean invalid;

	public String uin;
	public String ukey;
	public String fileKey;
	public long fileSize;
	public boolean useCgi = false;	
	/**
	 * The cursor wraps to 0 after the last IP, so with 3 IPs index 2 moves to 0. With a null
	 * ipList it keeps counting up.
	 */
	public BuddyTransfileProcessor$ServerInfo nextIp() {
		int old = ipIndex;
		ipIndex++;
		if (ipList != null && ipIndex >= ipList.size()) {
			ipIndex = 0;
		}
		
		QLog.d("c2c_file", "ipIndex from " + old + " to " + ipIndex);
		return this;
	}
	public int ipIndex = 0;
	
	public String getUrl(long offset, String bmd5) {
		String result = "";
		if (invalid == true) {
			return result;
		}
		
		// The port is read with the same index, so both lists are bounds-checked, and an index
		// past either gives an empty string.
		if (ipIndex >= ipList.size() || ipIndex >= portList.size()) {
			return result;
		}
		
        try {
        	StringBuilder sb = new StringBuilder();
        	sb.append("http://");
        	// the stored int is an unsigned IPv4 address
        	long ip = ((Integer)ipList.get(ipIndex)).intValue() & 0xFFFFFFFFL;
            long port = ((Integer)portList.get(ipIndex)).intValue();
            sb.append(PkgTools.int2IPNet(ip));
            sb.append(":");
            sb.append(String.valueOf(port));
            // The CGI form sends uin and the offset as range, while the other form sends filekey
            // and bmd5 and leaves offset unused.
            if (useCgi == true) {
        		sb.append("/cgi-bin/httpconn?htcmd=0x6ff0070&ver=5345");                		
        		sb.append("&ukey=" + ukey);
        		sb.append("&filesize=" + fileSize);
        		sb.append("&uin=" + uin);
        		sb.append("&range=" + offset);
            } else {
                sb.append("/?ver2");
                sb.append("&ukey=" + ukey);
                sb.append("&filekey=" + fileKey);
                sb.append("&filesize=" + fileSize);
                sb.append("&bmd5=" + bmd5);                
            }
            result = sb.toString();
        } catch (Exception e) {
        	e.printStackTrace();
        	QLog.e("c2c_file", 2, "getUrlFailed");
        	result = "";
		}
		
        return result;
	}
	
	public String getBaseUrl() {
		String ret = "";
		if (invalid == true) {
			return ret;
		}
		
		try {
	    	// With no IPs the fallback host is used. The cursor is not range-checked here, so an
	    	// out-of-range index lands in the catch and gives an empty string.
	    	boolean backup = (ipList == null || ipList.size() <= 0);
	        
	    	StringBuilder sb = new StringBuilder();
	    	sb.append("http://");
	    	if (backup) {
	    		sb.append(fallbackHost);
	    	} else {
	        	long ip = ((Integer)ipList.get(ipIndex)).intValue() & 0xFFFFFFFFL;
	            long port = ((Integer)portList.get(ipIndex)).intValue();
	            sb.append(PkgTools.int2IPNet(ip));
	            sb.append(":");
	            sb.append(String.valueOf(port));
	    	}
	    	sb.append(pathSuffix);
	    	ret = sb.toString();
		} catch (Exception e) {
			
			e.printStackTrace();
        	QLog.e("c2c_file", 2, "getUrlFailed");
        	ret = "";
		}
		
		return ret;
	}

	public boolean usedBackup = false;
  }
