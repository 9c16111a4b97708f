package unnamed;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.service.profile.ProfileUtil;

/** The own card came: the profile shows its face, nick, gender, birthday, signature and tags. */
public class DetailProfileCardObserver extends CardObserver {
    private final DetailProfileActivity a;

    public DetailProfileCardObserver(DetailProfileActivity a) {
        this.a = a;
    }

    @Override
    protected void onCardDownload(boolean isSuccess, Object data) {
        if (!isSuccess || !(data instanceof Card) || !a.app.getCurrentAccountUin().equals(((Card) data).uin)) {
            return;
        }
        Card card = (Card) data;
        a.nickname = card.strNick;
        a.gender = (byte) card.shGender;
        a.birthday = (int) card.lBirthday;
        a.signature = card.strSign;
        a.avatarType = card.nFaceID;
        a.updateAvatar(a.avatarType);
        a.setNickname(a.nickname);
        a.setGender(a.gender);
        a.setBirthday(a.birthday);
        a.setSignature(a.signature);
        a.setTags(ProfileUtil.parseTags(card.getTagInfoArray()));
    }

    @Override
    protected void onSetNick(boolean isSuccess, String nick) {
        if (isSuccess) {
            a.nickname = nick;
            a.setNickname(nick);
        } else {
            a.setNickname(a.nickname);
        }
    }
}
