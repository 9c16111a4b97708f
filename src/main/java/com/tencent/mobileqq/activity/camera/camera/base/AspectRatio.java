/*
 * Represents a width:height ratio that is always stored in lowest terms and shared: the
 * constructor is private and only of() calls it. of() divides both numbers by their gcd and then
 * looks up or creates the instance in a two-level cache. parse, inverse and the Parcelable creator
 * all go through of(). Two equal ratios built any of these ways are therefore the same object.
 * Equality compares the reduced integers, while ordering compares the float quotient.
 */
package com.tencent.mobileqq.activity.camera.camera.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.SparseArray;

public class AspectRatio implements Parcelable, Comparable
{

    /**
     * Maps a reduced width to an inner SparseArray, which maps a reduced height to the single
     * instance for that pair; 16 is only the initial capacity.
     */
    private static final SparseArray cache = new SparseArray(16);
    public static final android.os.Parcelable.Creator CREATOR = new AspectRatio$ParcelCreator();
    private final int height;
    private final int width;

    private AspectRatio(int i, int j)
    {
        width = i;
        height = j;
    }

    @Override
    public int compareTo(@NonNull Object another)
    {
        return compareValue((AspectRatio)another);
    }

    /**
     * Equal ratios give 0; otherwise the sign of the float difference decides, e.g. 16:9 against
     * 4:3 gives 1.7777778 - 1.3333334 > 0, so 1.
     */
    public int compareValue(@NonNull AspectRatio another)
    {
        if (equals(another))
        {
            return 0;
        }
        if (toFloat() - another.toFloat() > 0.0F)
        {
            return 1;
        } else
        {
            return -1;
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof AspectRatio)
        {
            if (width == ((AspectRatio) (obj)).width && height == ((AspectRatio) (obj)).height)
            {
                return true;
            }
        }
        return false;
    }

    // Greatest common divisor (Euclid's algorithm)
    private static int gcd(int i, int j)
    {
        // Example gcd(1920, 1080): 1920 % 1080 = 840, 1080 % 840 = 240, 840 % 240 = 120, 240 % 120
        // = 0, so the result is 120; gcd(0, 5) is 5.
        while (j != 0)
        {
            int k = j;
            j = i % j;
            i = k;
        }
        return i;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    public int hashCode()
    {
        // Rotates width by 16 bits and XORs in height, so 16:9 hashes to 0x00100009 and 9:16 to
        // 0x00090010, keeping a ratio and its inverse apart.
        return height ^ (width << 16 | width >>> 16);
    }

    public AspectRatio inverse()
    {
        return of(height, width);
    }

    public boolean matches(Size size)
    {
        // The size is reduced the same way as in of(), e.g. 1920x1080 becomes 16:9 and matches
        // of(16, 9); a 0x0 size would divide by zero here.
        int i = gcd(size.getWidth(), size.getHeight());
        int j = size.getWidth() / i;
        int k = size.getHeight() / i;
        return width == j && height == k;
    }

    /**
     * Example of(1920, 1080) reduces to 16:9 and returns the cached 16:9 instance if one exists;
     * of(0, 0) throws ArithmeticException because the gcd is 0.
     */
    public static AspectRatio of(int i, int j)
    {
        int k = gcd(i, j);
        i /= k;
        j /= k;
        // First level is keyed by the reduced width.
        SparseArray ratiosByHeight = (SparseArray)cache.get(i);
        if (ratiosByHeight == null)
        {
            // First ratio with this width, so a new inner map is created holding just this
            // instance.
            AspectRatio ratio = new AspectRatio(i, j);
            SparseArray newRatiosByHeight = new SparseArray();
            newRatiosByHeight.put(j, ratio);
            cache.put(i, newRatiosByHeight);
            return ratio;
        }
        // The width is already known, so only a missing height entry needs creating.
        AspectRatio ratio = (AspectRatio)ratiosByHeight.get(j);
        if (ratio == null)
        {
            ratio = new AspectRatio(i, j);
            ratiosByHeight.put(j, ratio);
        }
        return ratio;
    }

    /**
     * Splits at the first colon, so "16:9" gives of(16, 9). Text without a colon, or with a
     * non-integer part such as "1:2:3" or "a:9", throws IllegalArgumentException; for a
     * non-integer part the NumberFormatException is kept as the cause.
     */
    public static AspectRatio parse(String text)
    {
        int i = text.indexOf(':');
        if (i == -1)
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Malformed aspect ratio: ").append(text).toString());
        }
        try
        {
            int j = Integer.parseInt(text.substring(0, i));
            // i is reused here to hold the height.
            i = Integer.parseInt(text.substring(i + 1));
            return of(j, i);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Malformed aspect ratio: ").append(text).toString(), e);
        }
    }

    /**
     * Example: 16:9 gives 1.7777778.
     */
    public float toFloat()
    {
        return (float)width / (float)height;
    }

    public String toString()
    {
        return (new StringBuilder()).append(width).append(":").append(height).toString();
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Width is written first and height second; AspectRatio$ParcelCreator reads them back in
        // the same order.
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

}
