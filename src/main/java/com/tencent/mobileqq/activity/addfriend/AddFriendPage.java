/*
 * Builds one profile card view. init inflates the layout, caches its child views, starts the
 * avatar and sets the name, uin and single action button. Avatar work flows from chooseAvatar to
 * updateAvatar, which either reuses a cached avatarBitmap or runs an AvatarLoader on a sub thread.
 * The loader posts AvatarSetter back to the UI thread, and AvatarSetter fills avatarBitmap and
 * avatarView. The button's click goes through ButtonClickListener to the hosting activity, using
 * profileInfo as read at click time.
 */
package com.tencent.mobileqq.activity.addfriend;

import com.tencent.qqlite.activity.ProfileActivity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.AddFriendByTouchActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.profile.DataTag;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

/**
 * Card for one profile, showing avatar, name, uin and one action button. The button's DataTag type
 * tells AddFriendPage$ButtonClickListener which activity call to make.
 */
public class AddFriendPage extends RelativeLayout
{
  static final String TAG = "qqble_" + AddFriendByTouchActivity.class.getSimpleName();
  private Button actionButton;
  ImageView avatarView;
  /**
   * Set only by AvatarSetter on the UI thread; once it is set, updateAvatar shows it without
   * loading again.
   */
  Bitmap avatarBitmap;
  /**
   * One listener instance serves the button. It reads the page's profileInfo when clicked, not
   * when created, so it sees the value init assigns later.
   */
  private OnClickListener clickListener = new AddFriendPage$ButtonClickListener(this);
  private TextView nameView;
  private TextView uinView;
  AddFriendByTouchActivity activity;
  QQAppInterface app;
  ProfileActivity.AllInOne profileInfo;
  View rootView;
  private TextView tipView;

  public AddFriendPage(AddFriendByTouchActivity activity, ProfileActivity.AllInOne profileInfo)
  {
    super(activity);
    init(activity, profileInfo);
  }

  public static AddFriendPage create(AddFriendByTouchActivity activity, ProfileActivity.AllInOne profileInfo)
  {
    return new AddFriendPage(activity, profileInfo);
  }

  private void init(AddFriendByTouchActivity activity, ProfileActivity.AllInOne profileInfo)
  {
    this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.n, this, true);
    this.nameView = ((TextView)this.rootView.findViewById(R.id.ex));
    this.uinView = ((TextView)this.rootView.findViewById(R.id.ey));
    this.avatarView = ((ImageView)this.rootView.findViewById(R.id.ew));
    this.actionButton = ((Button)this.rootView.findViewById(R.id.ao));
    this.tipView = ((TextView)this.rootView.findViewById(R.id.ly));
    this.activity = activity;
    this.app = this.activity.app;
    // With a null profile only the views, activity and app are set. profileInfo stays null, no
    // avatar is loaded, and the button gets no tag or listener.
    if (profileInfo == null)
      return;
    this.profileInfo = profileInfo;
    chooseAvatar(profileInfo);
    String name = this.profileInfo.nickname;
    // The name falls back to the uin when the nickname is empty and the uin is valid, else to a
    // single space. For example, an empty nickname with uin "12345" shows "12345" in both text
    // views.
    if (TextUtils.isEmpty(name))
    {
      if (ProfileActivity.AllInOne.hasValidUin(this.profileInfo))
        name = String.valueOf(this.profileInfo.uin);
      else
        name = " ";
    }
    this.nameView.setText(name);
    this.uinView.setText(this.profileInfo.uin);
    boolean canAdd = ProfileActivity.AllInOne.canAddFriend(this.profileInfo);
    boolean canSend = ProfileActivity.AllInOne.canSendMessage(this.profileInfo);
    // Adding wins over messaging. When neither is allowed, setupButton is never called. Tag types
    // 7 and 8 must match the cases in AddFriendPage$ButtonClickListener.
    if (canAdd)
      setupButton(7, R.string.fM, R.drawable.kD, R.string.bM);
    else if (canSend)
      setupButton(8, R.string.pX, R.drawable.kD, R.string.bN);
  }

  /**
   * Makes the button visible and gives it the tag that ButtonClickListener switches on, plus
   * label, listener, accessibility description and background. It does nothing if the layout has
   * no such button.
   */
  private void setupButton(int tagType, int textRes, int backgroundRes, int descriptionRes)
  {
    if (this.actionButton != null)
    {
      DataTag dataTag = new DataTag(tagType, null);
      this.actionButton.setVisibility(View.VISIBLE);
      this.actionButton.setTag(dataTag);
      this.actionButton.setText(textRes);
      this.actionButton.setOnClickListener(this.clickListener);
      this.actionButton.setContentDescription(this.activity.getString(descriptionRes));
      this.actionButton.setBackgroundResource(backgroundRes);
    }
  }

  /**
   * If a bitmap is already cached, it is shown and type and key are ignored. Until the first load
   * finishes avatarBitmap stays null, so each call starts another loader.
   */
  private void updateAvatar(ProfileActivity.AllInOne profileInfo, int type, String key)
  {
    if (QLog.isColorLevel())
      QLog.d(TAG, 2, "updateAvatar() type = " + type + "key = " + key);
    if (this.avatarBitmap != null)
    {
      if (this.avatarView != null)
        this.avatarView.setImageBitmap(this.avatarBitmap);
      return;
    }
    // the bitmap is loaded off the UI thread and set back on it
    ThreadManager.executeOnSubThread(new AddFriendPage$AvatarLoader(this, type, profileInfo, key));
  }

  /**
   * Swaps the action button and the tip text: true hides the button and shows the tip, false does
   * the reverse.
   */
  public void setTipShown(boolean shown)
  {
    if (shown)
    {
      this.actionButton.setVisibility(View.GONE);
      this.tipView.setVisibility(View.VISIBLE);
      return;
    }
    this.actionButton.setVisibility(View.VISIBLE);
    this.tipView.setVisibility(View.GONE);
  }

  // type 0: avatar by uin, 1: avatar by profile key, 2: fixed drawable
  private void chooseAvatar(ProfileActivity.AllInOne profileInfo)
  {
    // sourceType 33 uses the fixed drawable before any uin check is made.
    if (profileInfo.sourceType == 33)
    {
      updateAvatar(profileInfo, 2, profileInfo.uin);
      return;
    }
    if (ProfileActivity.AllInOne.hasUinAvatar(profileInfo))
    {
      // For sourceType 41 with a uin of exactly "0", a non-empty alternateUin becomes the lookup
      // key instead of the uin.
      if ((profileInfo.sourceType == 41) && (!TextUtils.isEmpty(profileInfo.uin)) && (profileInfo.uin.equals("0")) && (!TextUtils.isEmpty(profileInfo.alternateUin)))
      {
        updateAvatar(profileInfo, 0, profileInfo.alternateUin);
        return;
      }
      updateAvatar(profileInfo, 0, profileInfo.uin);
      return;
    }
    // Without a uin avatar, a non-empty avatar key selects type 1. A null or empty key falls back
    // to the fixed drawable, keyed by uin.
    String key = ProfileCardUtil.getAvatarKey(profileInfo);
    if ((key != null) && (key.length() > 0))
    {
      updateAvatar(profileInfo, 1, key);
      return;
    }
    updateAvatar(profileInfo, 2, profileInfo.uin);
  }
}
