package com.tencent.mobileqq.data;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/** An avatar action message; msgData holds the serialized ApolloMessage. */
public class MessageForApollo extends ChatMessage {
    public ApolloMessage mApolloMessage;
    public boolean hasDownload;

    /** The text that stands for the action in lists and notifications, e.g. "[wave] @Tom". */
    public static String getApolloDescMsg(MessageForApollo message) {
        ApolloMessage apollo = message.mApolloMessage;
        if (apollo == null || apollo.name == null) {
            return "[]";
        }
        String desc = "[" + new String(apollo.name) + "]";
        return apollo.text == null ? desc : desc + " " + new String(apollo.text);
    }

    @Override
    public void parse() {
        mApolloMessage = null;
        if (msgData != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(msgData));
                mApolloMessage = (ApolloMessage) in.readObject();
                in.close();
            } catch (Exception e) {
                mApolloMessage = null;
            }
        }
    }
}
