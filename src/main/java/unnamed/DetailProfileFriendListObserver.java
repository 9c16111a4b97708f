package unnamed;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** The own signature or face changed: the profile shows it; a finished face upload lets the face be changed again. */
public class DetailProfileFriendListObserver extends FriendListObserver {
    private final DetailProfileActivity a;

    public DetailProfileFriendListObserver(DetailProfileActivity a) {
        this.a = a;
    }

    @Override
    protected void onChangeSignature(boolean isSuccess, String signature) {
        if (isSuccess) {
            a.signature = signature;
        }
        a.setSignature(a.signature);
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (uin != null && uin.equals(a.app.getCurrentAccountUin())) {
            a.setAvatarEnabled(true);
            a.updateAvatar(a.avatarType);
        }
    }
}
