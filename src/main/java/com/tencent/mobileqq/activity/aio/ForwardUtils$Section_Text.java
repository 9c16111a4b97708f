package com.tencent.mobileqq.activity.aio;

import android.os.Parcel;
import android.os.Parcelable;

/** A text piece of a composite forward (extra "forward_composite"). */
public class ForwardUtils$Section_Text implements Parcelable {
    public final String text;

    public ForwardUtils$Section_Text(String text) {
        this.text = text;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
    }

    public static final Creator<ForwardUtils$Section_Text> CREATOR = new Creator<ForwardUtils$Section_Text>() {
        public ForwardUtils$Section_Text createFromParcel(Parcel in) {
            return new ForwardUtils$Section_Text(in.readString());
        }

        public ForwardUtils$Section_Text[] newArray(int size) {
            return new ForwardUtils$Section_Text[size];
        }
    };
}
