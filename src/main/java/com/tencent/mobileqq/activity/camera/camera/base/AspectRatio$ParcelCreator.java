/*
 * Rebuilds AspectRatio values from a Parcel by reading two ints and passing them through
 * AspectRatio.of, so unparcelled ratios come from the same shared cache.
 */
package com.tencent.mobileqq.activity.camera.camera.base;

import android.os.Parcel;
import android.os.Parcelable;

final class AspectRatio$ParcelCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readRatio(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newRatioArray(size);
    }

    public AspectRatio readRatio(Parcel parcel)
    {
        // Java evaluates arguments left to right, so the first int read is the width and the
        // second the height, matching the order writeToParcel writes them.
        return AspectRatio.of(parcel.readInt(), parcel.readInt());
    }

    public AspectRatio[] newRatioArray(int size)
    {
        return new AspectRatio[size];
    }

    AspectRatio$ParcelCreator()
    {
    }
}
