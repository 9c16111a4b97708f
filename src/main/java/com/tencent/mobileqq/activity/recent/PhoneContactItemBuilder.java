/*
 * Builds rows for a phone-contact list. getContactView reuses a row whose tag is a
 * PhoneContactViewHoler or inflates a new one, then fills in the avatar, name, fixed status text,
 * background and added/add icon from a RecommendContact. The two base-builder overrides build and
 * bind nothing. The friends manager is fetched from the app interface once and kept for later
 * calls.
 */
package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.recent.cur.DragFrameLayout$OnDragModeChangedListener;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.recommend.RecommendContact;
import com.tencent.qqlite.R;

public class PhoneContactItemBuilder extends RecentItemBaseBuilder {
    FriendsManager friendsManager;

    @Override
    public View getView(int position, Object cookie, Drawable mGrayBitmapDrawable, View view,
                  ViewGroup parent, Context mContext, View.OnClickListener mClicklistener,
                  View.OnLongClickListener mMenuLongListener, DragFrameLayout$OnDragModeChangedListener mDragModeChangedListener) {
        return null;
    }

    @Override
    public void bindView(View view, RecentBaseData data, Context mContext, Drawable mGrayBitmapDrawable) {

    }

    public View getContactView(int position, Object cookie, View view, Context context, QQAppInterface appRuntime, View.OnClickListener listener) {
        if (friendsManager == null) {
            // The manager is fetched by id 43 on the first call and cached, so later calls use
            // appRuntime only for faces.
            friendsManager = (FriendsManager) appRuntime.getManager(43);
        }
        // A recycled view without a holder tag is not reused, and a fresh row is inflated in its
        // place.
        PhoneContactItemBuilder$PhoneContactViewHoler holder = view != null
                && view.getTag() instanceof PhoneContactItemBuilder$PhoneContactViewHoler ? (PhoneContactItemBuilder$PhoneContactViewHoler) view
                .getTag() : null;
        if (holder == null) {
            holder = new PhoneContactItemBuilder$PhoneContactViewHoler(this);
            view = View.inflate(context, R.layout.phone_contact_item, null);
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.statusView = (TextView) view.findViewById(R.id.status);
            holder.actionIcon = (ImageView) view.findViewById(R.id.action_icon);
            view.setTag(holder);
        }

        // cookie must be a RecommendContact; any other type throws ClassCastException here.
        RecommendContact contact = (RecommendContact) cookie;
        if (contact.hasQQFace) {
            // The contact's own face is used only when it has one; otherwise the row gets the
            // default face for that uin.
            holder.avatar.setImageDrawable((appRuntime).getFaceDrawable(contact.uin, (byte) 2));
        } else {
            holder.avatar.setImageDrawable((appRuntime).getDefaultFaceDrawable(contact.uin));
        }

        // Holder fields are rewritten on every bind, so a reused row never keeps the previous
        // contact's identity.
        holder.flags = contact.flags;
        holder.contactUin = contact.uin;

        holder.nameView.setText(contact.name);

        holder.statusView.setText(R.string.phone_contact_desc);
        holder.uin = contact.uin;
        holder.nickname = contact.name;

        // The background is set in both branches, so a reused highlighted row is reset to the
        // normal background.
        if (contact.highlighted) {
            view.setBackgroundResource(R.drawable.phone_contact_item_bg_highlight);
        } else {
            view.setBackgroundResource(R.drawable.phone_contact_item_bg);
        }

        // Friendship is checked on every bind, so the icon follows the manager's current state.
        boolean isFriend = friendsManager.isFriend(contact.uin);
        if(isFriend){
            holder.actionIcon.setImageResource(R.drawable.icon_friend_added);
        }else{
            holder.actionIcon.setImageResource(R.drawable.icon_add_friend);

        }
        // The row and its action icon share one listener, and the icon's Integer tag carries the
        // position so the listener can tell which row's icon was clicked.
        view.setOnClickListener(listener);

        holder.actionIcon.setOnClickListener(listener);
        holder.actionIcon.setTag(Integer.valueOf(position));
        return view;

    }
}
