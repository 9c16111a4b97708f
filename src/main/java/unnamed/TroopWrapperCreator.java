package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qqlite.activity.SearchTroopListActivity$StrangeTroopWrapper;

import tencent.im.kqq.searchgroup.SearchGroup$GroupInfo;

/** Reads a found troop back from a parcel: its length, then the troop as the search answered it. */
public class TroopWrapperCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        byte[] bytes = new byte[in.readInt()];
        in.readByteArray(bytes);
        try {
            return new SearchTroopListActivity$StrangeTroopWrapper(SearchGroup$GroupInfo.parseFrom(bytes));
        } catch (InvalidProtocolBufferMicroException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object[] newArray(int size) {
        return new SearchTroopListActivity$StrangeTroopWrapper[size];
    }
}
