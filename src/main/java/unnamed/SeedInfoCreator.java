package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlite.activity.TroopSeedActivity$TroopSeedInfo;

/**
 * Reads a troop seed back from a parcel in the order it was written, through the address form
 * that a seed is made from (the arguments of a create_group address).
 */
public class SeedInfoCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        Uri.Builder b = Uri.parse("app://seed/create_group").buildUpon();
        b.appendQueryParameter("gn", in.readString());
        b.appendQueryParameter("gc", String.valueOf(in.readInt()));
        b.appendQueryParameter("d", in.readString());
        b.appendQueryParameter("t", String.valueOf(in.readInt()));
        b.appendQueryParameter("tn", String.valueOf(in.readInt()));
        b.appendQueryParameter("v", String.valueOf(in.readInt()));
        b.appendQueryParameter("mn", String.valueOf(in.readInt()));
        String[] members = in.createStringArray();
        if (members != null) {
            b.appendQueryParameter("m", TextUtils.join("|", members));
        }
        b.appendQueryParameter("mf", String.valueOf(in.readInt()));
        b.appendQueryParameter("pf", String.valueOf(in.readInt()));
        b.appendQueryParameter("af", String.valueOf(in.readInt()));
        b.appendQueryParameter("f", String.valueOf(in.readInt()));
        String location = in.readString();
        if (location != null) {
            b.appendQueryParameter("location", location);
        }
        return TroopSeedActivity$TroopSeedInfo.createTroopSeedInfoFromUrl(b.build().toString());
    }

    public Object[] newArray(int size) {
        return new TroopSeedActivity$TroopSeedInfo[size];
    }
}
