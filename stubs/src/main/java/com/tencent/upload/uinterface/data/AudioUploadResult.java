// Stand-in for the upload SDK of the feeds module: an uploaded recording; its id is the address
// it is served at.
package com.tencent.upload.uinterface.data;

public class AudioUploadResult {
    public String voice_id;
    public int voice_length;
}
