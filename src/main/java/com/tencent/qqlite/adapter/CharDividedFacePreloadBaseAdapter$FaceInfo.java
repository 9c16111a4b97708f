/*
 * Carries the uin and face type that the preload loop passes to requestFace for one row returned
 * by getFaceInfo.
 */
package com.tencent.qqlite.adapter;

public class CharDividedFacePreloadBaseAdapter$FaceInfo
	{
        public int faceType;
        public String faceUin;
		
		final CharDividedFacePreloadBaseAdapter adapter; 

        public CharDividedFacePreloadBaseAdapter$FaceInfo(CharDividedFacePreloadBaseAdapter adapter) {
			this.adapter = adapter;
        }
    }
