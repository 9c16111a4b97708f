package com.tencent.mobileqq.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture message; it travels between processes as a Parcelable. */
public class MessageForPic extends ChatMessage implements Parcelable {
    /** The local path of the picture. */
    public String path;
    public String md5;

    /** A picture's text is its transfer record (TransfileUtile): its local path and, when known, its md5; other text is the path itself. */
    @Override
    public void parse() {
        path = msg;
        if (msg != null && msg.length() > 0 && msg.charAt(0) == '\u0016') {
            String[] f = msg.substring(1).split("\\|");
            path = f[0];
            md5 = f.length > 5 && f[5].length() > 0 ? f[5] : md5;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(msgId);
        out.writeLong(uniseq);
        out.writeString(selfuin);
        out.writeString(frienduin);
        out.writeString(senderuin);
        out.writeString(msg);
        out.writeLong(time);
        out.writeInt(msgtype);
        out.writeInt(istroop);
        out.writeInt(issend);
        out.writeLong(shmsgseq);
        out.writeString(path);
        out.writeString(md5);
    }

    public static final Parcelable.Creator<MessageForPic> CREATOR = new Parcelable.Creator<MessageForPic>() {
        @Override
        public MessageForPic createFromParcel(Parcel in) {
            MessageForPic pic = new MessageForPic();
            pic.setId(in.readLong());
            pic.uniseq = in.readLong();
            pic.selfuin = in.readString();
            pic.frienduin = in.readString();
            pic.senderuin = in.readString();
            pic.msg = in.readString();
            pic.time = in.readLong();
            pic.msgtype = in.readInt();
            pic.istroop = in.readInt();
            pic.issend = in.readInt();
            pic.shmsgseq = in.readLong();
            pic.path = in.readString();
            pic.md5 = in.readString();
            return pic;
        }

        @Override
        public MessageForPic[] newArray(int size) {
            return new MessageForPic[size];
        }
    };
}
