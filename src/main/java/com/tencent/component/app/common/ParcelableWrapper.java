package com.tencent.component.app.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a Parcelable in a Bundle or Intent under any key: parcelled as its class name and its
 * own parcel, read back through its class's CREATOR.
 */
public class ParcelableWrapper implements Parcelable {
    private final Parcelable data;

    private ParcelableWrapper(Parcelable data) {
        this.data = data;
    }

    public static ParcelableWrapper obtain(Parcelable data) {
        return new ParcelableWrapper(data);
    }

    public Object getData() {
        return data;
    }

    public static void putDataToBundle(Bundle bundle, String key, Parcelable data) {
        bundle.putParcelable(key, obtain(data));
    }

    /** The data of the first wrapper in the bundle, or null; creator names the kind of data looked for. */
    public static Object getDataFromBudle(Bundle bundle, Parcelable.Creator creator) {
        if (bundle == null) {
            return null;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof ParcelableWrapper && isMadeBy(((ParcelableWrapper) value).data, creator)) {
                return ((ParcelableWrapper) value).data;
            }
        }
        return null;
    }

    private static boolean isMadeBy(Parcelable data, Parcelable.Creator creator) {
        if (creator == null) {
            return true;
        }
        if (data == null) {
            return false;
        }
        try {
            return data.getClass().getField("CREATOR").get(null) == creator;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data.getClass().getName());
        data.writeToParcel(dest, flags);
    }

    public static final Creator<ParcelableWrapper> CREATOR = new Creator<ParcelableWrapper>() {
        @Override
        public ParcelableWrapper createFromParcel(Parcel in) {
            try {
                Creator<?> creator = (Creator<?>) Class.forName(in.readString()).getField("CREATOR").get(null);
                return new ParcelableWrapper((Parcelable) creator.createFromParcel(in));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ParcelableWrapper[] newArray(int size) {
            return new ParcelableWrapper[size];
        }
    };
}
