package com.tencent.mobileqq.activity.aio;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture piece of a composite forward (extra "forward_composite"): its file and its thumbnail. */
public class ForwardUtils$Section_Pic implements Parcelable {
    public int type;
    public String imagePath;
    public String thumbPath;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(imagePath);
        out.writeString(thumbPath);
    }

    public static final Creator<ForwardUtils$Section_Pic> CREATOR = new Creator<ForwardUtils$Section_Pic>() {
        public ForwardUtils$Section_Pic createFromParcel(Parcel in) {
            ForwardUtils$Section_Pic p = new ForwardUtils$Section_Pic();
            p.type = in.readInt();
            p.imagePath = in.readString();
            p.thumbPath = in.readString();
            return p;
        }

        public ForwardUtils$Section_Pic[] newArray(int size) {
            return new ForwardUtils$Section_Pic[size];
        }
    };
}
