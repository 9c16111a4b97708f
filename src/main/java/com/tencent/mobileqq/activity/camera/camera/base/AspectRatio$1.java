package com.tencent.mobileqq.activity.camera.camera.base;

import android.os.Parcel;
import android.os.Parcelable;

final class AspectRatio$1
    implements android.os.Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readRatio(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newRatioArray(i);
    }

    public AspectRatio readRatio(Parcel parcel)
    {
        // Java evaluates the arguments left to right, so width is read before height, matching
        // writeToParcel. The result goes through of(), so it is the cached instance.
        return AspectRatio.of(parcel.readInt(), parcel.readInt());
    }

    public AspectRatio[] newRatioArray(int i)
    {
        return new AspectRatio[i];
    }

    AspectRatio$1()
    {
    }
}
