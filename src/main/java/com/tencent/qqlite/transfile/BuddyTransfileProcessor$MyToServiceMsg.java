/*
 * Extends ToServiceMsg with an observer and an untyped extras map that starts empty; the
 * constructor passes its strings straight to the superclass.
 */
package com.tencent.qqlite.transfile;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessObserver;

import java.util.HashMap;

public class BuddyTransfileProcessor$MyToServiceMsg extends ToServiceMsg {
	
	public BusinessObserver observer;
	public HashMap extras = new HashMap();
	
	public BuddyTransfileProcessor$MyToServiceMsg(String app, String uin, String main) {
		super(app, uin, main);
	}
}
