// Stand-in for the upload SDK of the feeds module: an uploaded video; its id is the address it is
// served at.
package com.tencent.upload.uinterface.data;

public class VideoUploadResult {
    public String sVid;
    public int iBusiNessType;
    public byte[] vBusiNessData;
}
