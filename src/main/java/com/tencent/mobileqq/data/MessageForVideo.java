package com.tencent.mobileqq.data;

/** The record of an audio or video call in a chat. */
public class MessageForVideo extends ChatMessage {
    /** The text shown in the bubble, e.g. the call length. */
    public String text;
    public boolean isVideo;
    /** The call event type; 13 is a call that cannot be called back from the bubble. */
    public int type;
    public int extInt;

    /** A call record (TransfileUtile.buildMsgContent) gives its text, type and video flag; other text is shown as it is. */
    @Override
    public void parse() {
        text = msg;
        if (msg != null && msg.length() > 0 && msg.charAt(0) == '\u0016') {
            String[] f = msg.substring(1).split("\\|");
            text = f[0];
            type = (int) Long.parseLong(f[1]);
            isVideo = "1".equals(f[3]);
        }
    }
}
