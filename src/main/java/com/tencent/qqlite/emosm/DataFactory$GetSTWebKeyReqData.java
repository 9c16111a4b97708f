package com.tencent.qqlite.emosm;

import java.io.Serializable;

/** Asks for the web key of the signed-in account, for the pages of domain (any when empty). */
public class DataFactory$GetSTWebKeyReqData implements Serializable {
	public final String domain;

	public DataFactory$GetSTWebKeyReqData(String domain) {
		this.domain = domain;
	}
}
