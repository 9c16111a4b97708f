package com.tencent.mobileqq.data;

/** The record of an audio or video call in a chat. */
public class MessageForVideo extends ChatMessage {
    /** The text shown in the bubble, e.g. the call length. */
    public String text;
    public boolean isVideo;
    /** The call event type; 13 is a call that cannot be called back from the bubble. */
    public int type;
    public int extInt;

    @Override
    public void parse() {
        text = msg;
    }
}
