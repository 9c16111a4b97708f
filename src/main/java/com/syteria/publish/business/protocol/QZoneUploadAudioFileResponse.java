package com.syteria.publish.business.protocol;

/** An uploaded recording of a post: its id at the server and its length in seconds. */
public class QZoneUploadAudioFileResponse {
    public String voice_id;
    public int audioLength;
}
