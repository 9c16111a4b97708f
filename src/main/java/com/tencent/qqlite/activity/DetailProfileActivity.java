/*
 * Shows the signed-in account's own profile (avatar, nickname, gender, birthday, signature and
 * tags) as clickable rows and lets the user edit each field. onCreate gets the card and
 * friend-list handlers, registers two observers and a portrait transfer handler, resets the cached
 * values, builds the rows and then asks for the account's card. Row clicks open an action sheet, a
 * date picker or an edit screen started for a result. onActivityResult, onNewIntent and
 * onBirthdaySet compare what comes back with the cached fields and send a change request only when
 * the value differs. The observers and handler are removed again in onDestroy.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.service.profile.ProfileUtil;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.TCWDatePickerDialogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import unnamed.DetailProfileDateSetListener;
import unnamed.DetailProfileGenderSheetListener;
import unnamed.DetailProfileAvatarSheetListener;
import unnamed.DetailProfileTransProcessorHandler;
import unnamed.DetailProfileFriendListObserver;
import unnamed.DetailProfileCardObserver;

public class DetailProfileActivity extends ProfileActivity implements View.OnClickListener {

	/**
	 * Minimum gap in milliseconds between two accepted clicks on the avatar icon; onClick checks
	 * it against lastClickTime.
	 */
	private static final long MIN_CLICK_SCAP = 1000;
	
	/**
	 * Values passed to showEditSheet to choose which buttons the sheet gets.
	 */
	private static final int MENU_TYPE_UPLOAD_PORTRAIT = 0;
	private static final int MENU_TYPE_SEL_GENDER = 1;
	
	/**
	 * Time of the last accepted icon click. It starts at 0, so the first click always passes (now
	 * minus 0 is at least 1000).
	 */
	private long lastClickTime;
	
	private View contentView;
	private RelativeLayout avatarLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout genderLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout signatureLayout;
	private RelativeLayout tagsLayout;
	private RelativeLayout moreLayout;
	
	private QQToastNotifier toastNotifier;
	
	/**
	 * Cached profile values. New values are compared against these before a change request is
	 * sent; gender -1 stands for "not known yet".
	 */
	public int avatarType;
	public String nickname;
	public byte gender;
	public int birthday;
	public String signature;
	/**
	 * Handed to enterPhotoPreivew when request 5 returns; onCreate resets it to null.
	 */
	public Uri photoUri;
	
	public CardHandler cardHandler;
	private FriendListHandler friendListHandler;
	/**
	 * Each one is built with this activity, registered in onCreate and removed in onDestroy.
	 */
	private TransProcessorHandler portraitHandler = new DetailProfileTransProcessorHandler(this);
	private FriendListObserver friendListObserver = new DetailProfileFriendListObserver(this);
	private CardObserver cardObserver = new DetailProfileCardObserver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both handlers must be fetched here, because requestCard below and the later edit results
		// call into them.
		cardHandler = (CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER);
		friendListHandler = (FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
		
		addObserver(cardObserver);
		addObserver(friendListObserver);
		// The filter is added before the handler is registered with addHandler.
		portraitHandler.addFilter(PortraitTransfileProcessor.class);
		addHandler(portraitHandler);
		
		// Resets the cache on every creation. With gender -1, the gender sheet checks neither
		// radio button, since showEditSheet only compares against 0 and 1.
		avatarType = 0;
		signature = null;
		nickname = null;
		birthday = 0;
		gender = -1;
		photoUri = null;
		
		// Must run before anything calls the setters, which look up views through the layout
		// fields assigned in initView.
		initView();
		cardHandler.requestCard(this.app.getCurrentAccountUin(), false, hashCode());
	}
	
	private void initView() {
		contentView = setContentViewB(R.layout.detail_profile);
		setTitle(R.string.contact_info);
		
		mDensity = getResources().getDisplayMetrics().density;
		
		avatarLayout = (RelativeLayout) contentView.findViewById(R.id.avatar_layout);
		avatarLayout.setOnClickListener(this);
		ImageView avatarIcon = (ImageView) avatarLayout.findViewById(R.id.icon);
		avatarIcon.setOnClickListener(this);
		// While an upload is running, the avatar row starts out disabled and shows its progress
		// bar.
		setAvatarEnabled(!AvatarUtil.isUploadingAvatar());
		
		nicknameLayout = (RelativeLayout) contentView.findViewById(R.id.nickname_layout);
		nicknameLayout.setOnClickListener(this);
		genderLayout = (RelativeLayout) contentView.findViewById(R.id.gender_layout);
		genderLayout.setOnClickListener(this);
		birthdayLayout = (RelativeLayout) contentView.findViewById(R.id.birthday_layout);
		birthdayLayout.setOnClickListener(this);
		signatureLayout = (RelativeLayout) contentView.findViewById(R.id.signature_layout);
		signatureLayout.setOnClickListener(this);
		tagsLayout = (RelativeLayout) contentView.findViewById(R.id.tag_layout);
		tagsLayout.setOnClickListener(this);
		moreLayout = (RelativeLayout) contentView.findViewById(R.id.more_layout);
		moreLayout.setOnClickListener(this);
	}
	
	public void onClick(View view) {
		// Read for every click, but only the icon case uses it.
		long currentTime = System.currentTimeMillis();
		switch (view.getId()) {
		case R.id.avatar_layout:
			// A click on the row while an upload is running only shows a toast, so a second upload
			// cannot be started.
			if (AvatarUtil.isUploadingAvatar()) {
				showToast(R.string.update_portrait_wait);
			} else {
				showEditSheet(MENU_TYPE_UPLOAD_PORTRAIT);
			}
			break;
		case R.id.nickname_layout:
			editNickname();
			break;
		case R.id.gender_layout:
			showEditSheet(MENU_TYPE_SEL_GENDER);
			break;
		case R.id.birthday_layout:
			showBirthdayPicker();
			break;
		case R.id.signature_layout:
			editSignature();
			break;
		case R.id.tag_layout:
			editTags();
			break;
		case R.id.more_layout:
			viewMoreDetail2();
			break;
		case R.id.icon:
			// Only accepted clicks move lastClickTime. With last = 5000, a click at 5600 gives 600
			// and is ignored; a click at 6000 gives 1000, is accepted, and becomes the new last.
			// Math.abs also keeps the check working if the clock goes backwards.
			if (Math.abs(currentTime - lastClickTime) >= MIN_CLICK_SCAP) {
				lastClickTime = currentTime;
				if (AvatarUtil.isUploadingAvatar()) {
					showToast(R.string.update_portrait_wait);
				} else {
					AvatarUtil.viewAvatar(this, view, this.app.getCurrentAccountUin());
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		removeObserver(cardObserver);
        removeObserver(friendListObserver);
        removeHandler(portraitHandler);
        
        // showToast creates the notifier lazily, so it is null if no toast was ever shown.
        if (toastNotifier != null) {
        	toastNotifier.cancel();
        	toastNotifier = null;
        }
	}
	
	/**
	 * Disabling affects both the icon and the whole row. The progress bar shows only while
	 * disabled and the video view only while enabled; each view is null-checked before use.
	 */
	public void setAvatarEnabled(boolean enabled) {
		ImageView icon = (ImageView) avatarLayout.findViewById(R.id.icon);
		icon.setEnabled(enabled);
		avatarLayout.setEnabled(enabled);
		ProgressBar progressBar = (ProgressBar) avatarLayout.findViewById(R.id.progress);
		if (progressBar != null) {
			progressBar.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
		}
		ImageView video = (ImageView) avatarLayout.findViewById(R.id.video);
		if (video != null) {
			video.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	public void updateAvatar(int avatarType) {
		Drawable updatingAvatar = null;
		ImageView avatarIcon = (ImageView) avatarLayout.findViewById(R.id.icon);
		
		// While an upload runs, the local temp file is shown instead of the stored face, so the
		// new picture appears at once.
		if (AvatarUtil.isUploadingAvatar()) {
			try {
				String uploadingAvatarPath = AvatarUtil.getTempAvatarFilePath();
				File file = new File(uploadingAvatarPath);
				// Target size is 76 dp in pixels, e.g. 152 px at density 2.0. The file is opened
				// once only to work out the sample ratio, then closed and decoded again by path
				// with that ratio.
				int expectedWidth = (int) (getResources().getDisplayMetrics().density * 76.0F);
				BitmapFactory.Options options = new BitmapFactory.Options();
				InputStream image = new FileInputStream(file);
				try {
					options.inSampleSize = (int) ImageUtil.getOptRatio(image, expectedWidth, expectedWidth);
				} finally {
					image.close();
				}
				
				Bitmap mCurrentAvatarBitmap = BitmapManager.decodeFile(uploadingAvatarPath, options);
				updatingAvatar = app.createRoundFaceDrawable(mCurrentAvatarBitmap);
			} catch (Exception e) {
				QLog.d(AvatarUtil.TAG, e.toString());
			}
		}
		
		Drawable avatar = updatingAvatar == null ? 
			app.getFaceDrawable(avatarType, app.getCurrentAccountUin(), false, true) : updatingAvatar;
		avatarIcon.setImageDrawable(avatar);
	}
	
	public void setNickname(String s) {
		TextView value = (TextView) nicknameLayout.findViewById(R.id.value);
		value.setText(s);
	}
	
	public void setGender(byte gender) {
		TextView value = (TextView) genderLayout.findViewById(R.id.value);
		// 0 shows male and 1 shows female; every other value, including the initial -1, shows
		// "unfilled".
		if (gender == 0) value.setText(R.string.gender_male);
		else if (gender == 1) value.setText(R.string.gender_female);
		else value.setText(R.string.unfilled);
	}
	
	public void setBirthday(int birthday) {
		TextView value = (TextView) birthdayLayout.findViewById(R.id.value);
		value.setText(ProfileUtil.parseBirthday(birthday));
	}
	
	public void setSignature(String signature) {
		TextView value = (TextView) signatureLayout.findViewById(R.id.value);
        value.setText(signature);
	}
	
	public void setTags(String tags) {
		TextView value = (TextView) tagsLayout.findViewById(R.id.value);
		value.setText(tags);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Picked images come back through this extra. Only the first entry is used, and an intent
		// without the extra is ignored.
		List<ImageInfo> list = intent.getParcelableArrayListExtra("imageInfos");
		if (list == null) return;
		ImageInfo info = list.get(0);
		// Only when onAvatarChanged returns true is the row disabled. updateAvatar then shows the
		// temp file while isUploadingAvatar still reports true.
		if (AvatarUtil.onAvatarChanged(app, info.path)) {
			setAvatarEnabled(false);
			updateAvatar(avatarType);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for every request code.
		if (resultCode != RESULT_OK) return;
		
		switch (requestCode) {
		case 5: {
			// start preview avatar
			enterPhotoPreivew(this, requestCode, data, photoUri, 
				this.app.getCurrentAccountUin());
			return;
		}
		case 1005: {
			// update nickname or viewing the profile detail info succeed
			String currentNickname = data != null ? data.getStringExtra("result") : null;
			if (currentNickname == null) {
				currentNickname = "";
			}
			
			// Blank input is ignored. For example, a result of "  " trims to "" and nothing is
			// sent, which matches canPostNull false in editNickname.
			if (!currentNickname.trim().equals("") && !currentNickname.equals(nickname)) {
				// Without a network the cache is left unchanged, so the same value still counts as
				// a change on the next try.
				if (NetworkUtil.isNetSupport(BaseApplication.getContext())) {
					nickname = currentNickname;
					cardHandler.modifyNickname(nickname, null);
			        setNickname(nickname);
				} else {
					showToast(R.string.network_error);
				}
			}
			return;
		}
		case 1002: {
			// update signature result
			String currentSignature = data != null ? data.getStringExtra("result") : null;
			if (currentSignature == null) {
				currentSignature = "";
			}
			
			// Unlike the nickname, an empty signature is allowed. While the cached signature is
			// still null, an empty result counts as a change and is sent.
			if (!currentSignature.equals(signature)) {
				if (NetworkUtil.isNetSupport(BaseApplication.getContext())) {
					signature = currentSignature;
					friendListHandler.modifySignature(signature);
					setSignature(signature);
				} else {
					showToast(R.string.network_error);
				}
			}
			return;
		}
		case 1004: {
			// update tags
			FriendManager fm = (FriendManager) this.app.getManager("FRIEND_MANAGER");
			Card myCard = fm.findCard(this.app.getAccount());
			if (myCard != null) {
				String tags = ProfileUtil.parseTags(myCard.getTagInfoArray());
				setTags(tags);
			}
			return;
		}
		case 800: {
			// avatar changed after cropping
			if (data != null && data.getBooleanExtra("avatar_changed", false)) {
				String filePath = data.getStringExtra("avatar_filepath");
				if (AvatarUtil.onAvatarChanged(app, filePath)) {
					setAvatarEnabled(false);
					updateAvatar(avatarType);
				}
			}
			return;
		}
		}
	}
	
	private void editNickname() {
		Intent intent = new Intent(this, EditActivity.class);
		// Nickname input is single-line with a 24 limit and may not be empty; the edit screen's
		// text comes back under "result" for request 1005.
		intent.putExtra("title", R.string.nickname)
		.putExtra("limit", 24)
		.putExtra("hint", getResources().getString(2131493918))
		.putExtra("current", nickname)
		.putExtra("action", 101)
		.putExtra("canPostNull", false)
		.putExtra("multiLine", false);
		startActivityForResult(intent, 1005);
	}
	
	private void showBirthdayPicker() {
		// The stored int is split into parts to seed the picker, and onBirthdaySet joins them back
		// into the same int form.
		int year = ProfileUtil.parseYear(birthday);
		int month = ProfileUtil.parseMonth(birthday);
		int day = ProfileUtil.parseDayOfMonth(birthday);
		
		try {
			TCWDatePickerDialogHelper.showTCWDatePickerDialog(this, year, month, day, new DetailProfileDateSetListener(this));
		} catch (Exception e) {
		    showToast(R.string.app_version_under_three);
		}
	}
	
	public void onBirthdaySet(int year, int month, int dayOfMonth) {
		int newBirthday = ProfileUtil.parseBirthday(year, month, dayOfMonth);
		// A change request is sent and the row redrawn only when the picked date gives a different
		// int than the cached one.
		if (newBirthday != birthday) {
			birthday = newBirthday;
			cardHandler.modifyBirthday(birthday, null);
			setBirthday(birthday);
		}
	}
	
	private void editSignature() {
		Intent intentSignature = new Intent(this, EditActivity.class);
		// Signature input is multi-line with a 150 limit; the result comes back under request
		// 1002.
		intentSignature.putExtra("title", R.string.signature)
		.putExtra("limit", 150)
		.putExtra("hint", getResources().getString(R.string.signature_hint))
		.putExtra("current", signature)
		.putExtra("multiLine", true)
		.putExtra("action", 100);
		startActivityForResult(intentSignature, 1002);
	}
	
	private void editTags() {
		Intent intent = new Intent(this, EditTagActivity.class);
		// CLEAR_TOP removes any activities above an existing tag screen in the task when it is
		// started again.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1004);
	}
	
	private void viewMoreDetail2() {
		String url = String.format("https://profile.example/mobile/info_wap20.jsp" + 
				"?sid=%s" + "&qq=%s" + "&appid=%s" + "&version=%s", 
				this.app.getSid(), this.app.getCurrentAccountUin(), String.valueOf(this.app.getAppid()), "android-" + this.app.getVersion());
		// the url carries the session id, so it is not logged
		QLog.i(DetailProfileActivity.class.getSimpleName(), "viewMoreDetail()");
		
		Intent intent = new Intent(this, QQBrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("uin", this.app.getCurrentAccountUin());
		intent.putExtra("broadcastAction", "com.tencent.mobileqq.card.modify");
		intent.putExtra("reqType", 1);
		// Reuses request code 1005, so a "result" extra from the browser is handled as a nickname
		// change by onActivityResult.
		startActivityForResult(intent, 1005);
	}
	
	private void showEditSheet(int menuType) {
		// The sheet is filled according to menuType. Every sheet gets a cancel button at the end.
		ActionSheet as = (ActionSheet) ActionSheetHelper.createDialog(this, null);

		switch (menuType) {
		case MENU_TYPE_UPLOAD_PORTRAIT:
			String[] avatar_menu = getResources().getStringArray(R.array.avatar_list);
			as.addButton(avatar_menu[0], 1);
			as.addButton(avatar_menu[1], 1);
			as.setOnButtonClickListener(new DetailProfileAvatarSheetListener(this, as));
			break;
		case MENU_TYPE_SEL_GENDER:
			String[] gender_menu = getResources().getStringArray(R.array.gender_list);
			// The checked radio button follows the cached gender; with gender -1, neither is
			// checked.
			as.addRadioButton(gender_menu[0], gender == 0);
			as.addRadioButton(gender_menu[1], gender == 1);
			as.setOnButtonClickListener(new DetailProfileGenderSheetListener(this, as));
			break;
		}
		
		as.addCancelButton(R.string.signature_cancel);
		as.show();
	}
	
	public void showToast(int stringId) {
		// One notifier is created lazily and reused for every toast; onDestroy cancels it and
		// clears the field.
		if (toastNotifier == null) {
			toastNotifier = new QQToastNotifier(this);
		}
		toastNotifier.notifyUser(stringId, getTitleBarHeight());
	}
}
