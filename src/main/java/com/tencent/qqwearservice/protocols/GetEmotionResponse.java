package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.n;

public class GetEmotionResponse extends Response {
	
	public int emotionId;
	
	public String host;
	public String file;
	public String eId = "";
	public String epId = "";
	public String encryptKey = "";
	public boolean bigExist = false;
	
	public int jobType = 0;
	
	public byte[] marketFace = null;
	public Bitmap emotion = null;
	public String command = "get_emotion_result";
	
	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void fromDataMap(h googleApiClient, n dataMap) {
		emotionId = dataMap.b("emotionId", (int)-1);
		host = dataMap.f("host");
		file = dataMap.f("file");
		// Images are optional: each asset is turned into a value only when present, and the field
		// stays null otherwise.
		Asset emo = dataMap.g("emotion");
		if(emo != null)
			emotion = AssetUtil.assetToBitmap(googleApiClient, emo);
		
		// The key is lowercase "marketface", and its content is kept as raw bytes rather than
		// decoded as a bitmap.
		Asset face = dataMap.g("marketface");
		if(face != null)
			marketFace = AssetUtil.assetToBytes(googleApiClient, face);
		eId = dataMap.b("eId", "");
		epId = dataMap.b("epId", "");
		encryptKey = dataMap.b("encryptKey", "");
		
		bigExist = dataMap.b("isBigExist");
		jobType = dataMap.d("jobType");
	}

	@Override
	public n toDataMap() {
		n dataMap = new n();
		dataMap.a("emotionId", emotionId);
		dataMap.a("host", host);
		dataMap.a("file", file);
		// Assets are added only when set, so an image that was null on the sending side comes back
		// as null.
		if(emotion != null)
			dataMap.a("emotion", AssetUtil.bitmapToAsset(emotion));
		if(marketFace != null)
			dataMap.a("marketface", Asset.createFromBytes(marketFace));
		if(eId != null)
			dataMap.a("eId", eId);
		if(epId != null)
			dataMap.a("epId", epId);
		if(encryptKey != null)
			dataMap.a("encryptKey", encryptKey);
		
		dataMap.a("isBigExist", bigExist);
		dataMap.a("jobType", jobType);
		return dataMap;
	}

	
}
