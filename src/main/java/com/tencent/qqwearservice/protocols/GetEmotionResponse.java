/*
 * Reply to GetEmotionRequest with the same identifying fields. The result travels either as a
 * Bitmap under key emotion or as raw bytes under key marketface, both sent as Wearable assets.
 * fromDataMap resolves each asset through AssetUtil, which blocks the calling thread until the
 * asset stream is ready.
 */
package com.tencent.qqwearservice.protocols;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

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
	/**
	 * This is mutable like the request's command and returned by getCommand, but it is never
	 * written into the map.
	 */
	public String command = "get_emotion_result";
	
	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void fromDataMap(GoogleApiClient googleApiClient, DataMap dataMap) {
		emotionId = dataMap.getInt("emotionId", (int)-1);
		host = dataMap.getString("host");
		file = dataMap.getString("file");
		// Each asset is fetched only when present, so a reply without images leaves emotion and
		// marketFace null. A fetch that fails also leaves the field null.
		Asset emo = dataMap.getAsset("emotion");
		if(emo != null)
			emotion = AssetUtil.assetToBitmap(googleApiClient, emo);
		
		Asset face = dataMap.getAsset("marketface");
		if(face != null)
			marketFace = AssetUtil.assetToBytes(googleApiClient, face);
		eId = dataMap.getString("eId", "");
		epId = dataMap.getString("epId", "");
		encryptKey = dataMap.getString("encryptKey", "");
		
		bigExist = dataMap.getBoolean("isBigExist");
		jobType = dataMap.getInt("jobType");
	}

	@Override
	public DataMap toDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putInt("emotionId", emotionId);
		dataMap.putString("host", host);
		dataMap.putString("file", file);
		// The Bitmap is re-encoded as PNG by bitmapToAsset, while the marketFace bytes are wrapped
		// as they are, without re-encoding.
		if(emotion != null)
			dataMap.putAsset("emotion", AssetUtil.bitmapToAsset(emotion));
		if(marketFace != null)
			dataMap.putAsset("marketface", Asset.createFromBytes(marketFace));
		// Null strings are left out instead of being written. The reader's empty-string defaults
		// then restore them as "".
		if(eId != null)
			dataMap.putString("eId", eId);
		if(epId != null)
			dataMap.putString("epId", epId);
		if(encryptKey != null)
			dataMap.putString("encryptKey", encryptKey);
		
		dataMap.putBoolean("isBigExist", bigExist);
		dataMap.putInt("jobType", jobType);
		return dataMap;
	}

	
}
