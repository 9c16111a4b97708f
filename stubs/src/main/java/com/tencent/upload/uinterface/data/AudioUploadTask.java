// Stand-in for the upload SDK of the feeds module: a voice recording to upload (format 1 amr,
// 2 mp3; its length in seconds).
package com.tencent.upload.uinterface.data;

import com.tencent.upload.uinterface.AbstractUploadTask;

public class AudioUploadTask extends AbstractUploadTask {
    public int iSync, format, voice_length, appid;

    public AudioUploadTask(String filePath) {
        super(filePath);
    }

    @Override
    protected String getFileType() {
        return "audio";
    }

    @Override
    protected Object createResult(String url, String id) {
        AudioUploadResult r = new AudioUploadResult();
        r.voice_id = url;
        r.voice_length = voice_length;
        return r;
    }
}
