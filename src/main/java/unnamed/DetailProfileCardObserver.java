package unnamed;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.service.profile.ProfileUtil;

/** The own card came: the profile shows its face, nick, gender, birthday, signature and tags. */
public class DetailProfileCardObserver extends CardObserver {
    private final DetailProfileActivity activity;

    public DetailProfileCardObserver(DetailProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCardDownload(boolean isSuccess, Object data) {
        if (!isSuccess || !(data instanceof Card) || !activity.app.getCurrentAccountUin().equals(((Card) data).uin)) {
            return;
        }
        Card card = (Card) data;
        activity.nickname = card.strNick;
        activity.gender = (byte) card.shGender;
        activity.birthday = (int) card.lBirthday;
        activity.signature = card.strSign;
        activity.avatarType = card.nFaceID;
        activity.updateAvatar(activity.avatarType);
        activity.setNickname(activity.nickname);
        activity.setGender(activity.gender);
        activity.setBirthday(activity.birthday);
        activity.setSignature(activity.signature);
        activity.setTags(ProfileUtil.parseTags(card.getTagInfoArray()));
    }

    @Override
    protected void onSetNick(boolean isSuccess, String nick) {
        if (isSuccess) {
            activity.nickname = nick;
            activity.setNickname(nick);
        } else {
            activity.setNickname(activity.nickname);
        }
    }
}
