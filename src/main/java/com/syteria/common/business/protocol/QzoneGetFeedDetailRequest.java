/*
 * Request for a feed's detail; its getCommand override supplies the command name, "getDetail" from
 * the else branch.
 */
package com.syteria.common.business.protocol;

import android.text.TextUtils;

import com.syteria.common.protocol.request.QZoneRequest;

public class QzoneGetFeedDetailRequest extends QZoneRequest {

	@Override
	public String getCommand() {
		if (requestData != null && !TextUtils.isEmpty("")) {
			return "";
		} else {
			return "getDetail";
		}
	}

}
