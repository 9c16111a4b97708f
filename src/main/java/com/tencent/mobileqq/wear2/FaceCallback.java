/*
 * FaceResponseListener calls this with each face reply whose shape is 1, without posting to the
 * main thread.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.protocols.GetFaceResponse;

public interface FaceCallback {

    void onFaceUpdated(GetFaceResponse faceResponse);

}
