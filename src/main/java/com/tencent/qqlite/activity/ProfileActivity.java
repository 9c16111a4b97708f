package com.tencent.qqlite.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.FriendManager;

/**
 * The profile card of a person, opened with the AllInOne that its caller fills (openProfileCard):
 * the face, the name and the number, the location, and a button that opens the chat with the
 * person. The troop card is TroopInfoActivity (openTroopProfile). Subclasses that show the own
 * profile (DetailProfileActivity) start without an AllInOne and build their own view.
 */
public class ProfileActivity extends IphoneTitleBarActivity implements View.OnClickListener {
	public static final String KEY_ALL_IN_ONE = "AllInOne";
	protected AllInOne allInOne;
	protected float mDensity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDensity = getResources().getDisplayMetrics().density;
		allInOne = getIntent().getParcelableExtra(KEY_ALL_IN_ONE);
		if (allInOne == null || allInOne.uin == null) {
			return;
		}
		setContentView(R.layout.profile_card);
		if (allInOne.getDisplayName().equals(allInOne.uin) && (AllInOne.isFriend(allInOne) || AllInOne.isSelf(allInOne))) {
			allInOne.nickname = app.getDisplayName(allInOne.uin, 0); // a friend's card, or the own one, that carries no name takes his
		}
		String name = allInOne.getDisplayName();
		setTitle(name);
		((ImageView) findViewById(R.id.icon)).setImageDrawable(app.getFaceDrawable(allInOne.uin, allInOne.faceId));
		((TextView) findViewById(R.id.name)).setText(name);
		((TextView) findViewById(R.id.profile_uin)).setText(allInOne.uin);
		((TextView) findViewById(R.id.profile_info)).setText(allInOne.location != null ? allInOne.location : "");
		findViewById(R.id.profile_action).setOnClickListener(this);
	}

	/** The button opens the chat with the card's person, of the chat type the card implies. */
	public void onClick(View v) {
		startActivity(new Intent(this, ChatActivity.class).putExtra("uin", allInOne.uin)
				.putExtra("uintype", ProfileCardUtil.getUinType(allInOne)).putExtra("uinname", allInOne.getDisplayName()));
	}

	public static void openProfileCard(Context context, AllInOne allInOne) {
		Intent intent = new Intent(context, ProfileActivity.class).putExtra(KEY_ALL_IN_ONE, allInOne);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openProfile(Activity activity, AllInOne allInOne) {
		openProfileCard(activity, allInOne);
	}

	public static void openProfileForResult(Activity activity, AllInOne allInOne, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ProfileActivity.class).putExtra(KEY_ALL_IN_ONE, allInOne), requestCode);
	}

	public static void openTroopProfile(Activity activity, AllInOne allInOne) {
		activity.startActivity(new Intent(activity, TroopInfoActivity.class).putExtra(KEY_ALL_IN_ONE, allInOne));
	}

	public static void openTroopProfileForResult(Activity activity, AllInOne allInOne, int requestCode) {
		activity.startActivityForResult(new Intent(activity, TroopInfoActivity.class).putExtra(KEY_ALL_IN_ONE, allInOne), requestCode);
	}

	/**
	 * The picture that the camera took (photoUri), or that the album returned in data, goes to the
	 * preview that crops it as the avatar of uin (request type 5); the preview hands it back
	 * to the profile screen.
	 */
	public static void enterPhotoPreivew(Activity activity, int requestCode, Intent data, Uri photoUri, String uin) {
		Uri uri = data != null && data.getData() != null ? data.getData() : photoUri;
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(activity, NewPhotoPreview.class).setData(uri).putExtra("requestType", 5).putExtra("friendUin", uin)
				.putExtra("portrait_from", 0).putExtra("imageUri", uri.getPath());
		activity.startActivity(intent);
	}

	/** A phone contact of a card: its name and number. */
	public static class CardContactInfo implements Parcelable {
		public String name, mobileCode, nationCode;

		public CardContactInfo(String name, String mobileCode, String nationCode) {
			this.name = name;
			this.mobileCode = mobileCode;
			this.nationCode = nationCode;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(mobileCode);
			dest.writeString(nationCode);
		}

		public int describeContents() {
			return 0;
		}

		public static final Parcelable.Creator<CardContactInfo> CREATOR = new Parcelable.Creator<CardContactInfo>() {
			public CardContactInfo createFromParcel(Parcel in) {
				return new CardContactInfo(in.readString(), in.readString(), in.readString());
			}

			public CardContactInfo[] newArray(int size) {
				return new CardContactInfo[size];
			}
		};
	}

	/**
	 * What a card shows of a person or a troop, filled by the screen that opens it: uin and the
	 * entry type (where the card was opened from; the troop card reads it as entryMode) first, the
	 * rest as the caller knows it.
	 */
	public static class AllInOne implements Parcelable {
		public String uin, nickname, uinName, remark, faceUrl, location, troopUin, troopCode, discussUin, alternateUin, contactName, name,
				administrators, troopOwnerUin, ownerUin, ownerNick, fingerMemo, fingerTroopMemo, troopName, troopMemo, troopLocation, troopIntro,
				intro, chatUin, returnAddress, className;
		public int entryType, entryMode, profileEntryType, profileType, sourceType, subSourceType, sourceId, subSourceId, chatType, troopFlag;
		public long groupClassExt;
		public byte groupOption, troopOption;
		public short faceId, troopFace, troopMemberCount;
		public boolean fromChatOption, hasAbility, classChanged, inTroop;
		public ArrayList<CardContactInfo> contactArray;
		/** Where the card was reached from, told to the add-friend request; the signature that lets a stranger be added. */
		public int entrance;
		public byte[] secureSig;

		public AllInOne(String uin, int entryType) {
			this.uin = uin;
			this.entryType = this.entryMode = entryType;
		}

		/** Whether the card's person is a friend of the signed-in account. */
		public static boolean isFriend(AllInOne a) {
			Object rt = BaseApplicationImpl.getApplication() == null ? null : BaseApplicationImpl.getApplication().getRuntime();
			return rt instanceof QQAppInterface && a.uin != null && ((FriendManager) ((QQAppInterface) rt).getManager("FRIEND_MANAGER")).isFriend(a.uin);
		}

		/** Whether uin names an account (a number of at least five digits). */
		public static boolean hasValidUin(AllInOne a) {
			if (a == null || TextUtils.isEmpty(a.uin)) {
				return false;
			}
			try {
				return Long.parseLong(a.uin) >= 10000;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		private static boolean isSelf(AllInOne a) {
			Object rt = BaseApplicationImpl.getApplication() == null ? null : BaseApplicationImpl.getApplication().getRuntime();
			return rt instanceof QQAppInterface && a.uin != null && a.uin.equals(((QQAppInterface) rt).getCurrentAccountUin());
		}

		/** An account that is neither the signed-in one nor its friend. */
		public static boolean isStranger(AllInOne a) {
			return hasValidUin(a) && !isSelf(a) && !isFriend(a);
		}

		public static boolean canAddFriend(AllInOne a) {
			return isStranger(a);
		}

		/** Any account but the own one can be written to. */
		public static boolean canSendMessage(AllInOne a) {
			return hasValidUin(a) && !isSelf(a);
		}

		/** Whether the face can be looked up by number: a valid uin, or the alternate one of a card found by it. */
		public static boolean hasUinAvatar(AllInOne a) {
			return hasValidUin(a) || (a.sourceType == 41 && !TextUtils.isEmpty(a.alternateUin));
		}

		/** The remark, else the name the caller gave, else the nickname, else the number. */
		public String getDisplayName() {
			for (String s : new String[] { remark, uinName, nickname, contactName, uin }) {
				if (!TextUtils.isEmpty(s)) {
					return s;
				}
			}
			return "";
		}

		public void writeToParcel(Parcel d, int flags) {
			d.writeStringArray(new String[] { uin, nickname, uinName, remark, faceUrl, location, troopUin, troopCode, discussUin, alternateUin, contactName,
					name, administrators, troopOwnerUin, ownerUin, ownerNick, fingerMemo, fingerTroopMemo, troopName, troopMemo, troopLocation, troopIntro,
					intro, chatUin, returnAddress, className });
			d.writeIntArray(new int[] { entryMode, profileEntryType, sourceType, subSourceType, chatType, troopFlag, groupOption, troopOption, faceId,
					troopFace, troopMemberCount, fromChatOption ? 1 : 0, hasAbility ? 1 : 0, classChanged ? 1 : 0, inTroop ? 1 : 0, profileType, sourceId,
					subSourceId, entryType });
			d.writeLong(groupClassExt);
			d.writeTypedList(contactArray);
			d.writeInt(entrance);
			d.writeByteArray(secureSig);
		}

		AllInOne(Parcel p) {
			String[] s = p.createStringArray();
			uin = s[0]; nickname = s[1]; uinName = s[2]; remark = s[3]; faceUrl = s[4]; location = s[5]; troopUin = s[6]; troopCode = s[7];
			discussUin = s[8]; alternateUin = s[9]; contactName = s[10]; name = s[11]; administrators = s[12]; troopOwnerUin = s[13]; ownerUin = s[14];
			ownerNick = s[15]; fingerMemo = s[16]; fingerTroopMemo = s[17]; troopName = s[18]; troopMemo = s[19]; troopLocation = s[20];
			troopIntro = s[21]; intro = s[22]; chatUin = s[23]; returnAddress = s[24]; className = s[25];
			int[] n = p.createIntArray();
			entryMode = n[0]; profileEntryType = n[1]; sourceType = n[2]; subSourceType = n[3]; chatType = n[4]; troopFlag = n[5];
			groupOption = (byte) n[6]; troopOption = (byte) n[7]; faceId = (short) n[8]; troopFace = (short) n[9]; troopMemberCount = (short) n[10];
			fromChatOption = n[11] != 0; hasAbility = n[12] != 0; classChanged = n[13] != 0; inTroop = n[14] != 0; profileType = n[15];
			sourceId = n[16]; subSourceId = n[17]; entryType = n[18];
			groupClassExt = p.readLong();
			contactArray = p.createTypedArrayList(CardContactInfo.CREATOR);
			entrance = p.readInt();
			secureSig = p.createByteArray();
		}

		public int describeContents() {
			return 0;
		}

		public static final Parcelable.Creator<AllInOne> CREATOR = new Parcelable.Creator<AllInOne>() {
			public AllInOne createFromParcel(Parcel in) {
				return new AllInOne(in);
			}

			public AllInOne[] newArray(int size) {
				return new AllInOne[size];
			}
		};
	}
}
