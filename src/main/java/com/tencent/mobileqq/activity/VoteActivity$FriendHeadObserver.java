/*
 * Refreshes avatars on the vote screen when a custom head finishes updating. The creator's avatar
 * is replaced when the uin matches the creator. Otherwise the uin is looked up in the voter list,
 * and if it is found at one of the first three positions, the matching voter slot is updated.
 */
package com.tencent.mobileqq.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.R;

class VoteActivity$FriendHeadObserver extends FriendListObserver {
    final VoteActivity activity;

    VoteActivity$FriendHeadObserver(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateCustomHead(boolean success, String uin) {
        // Updates are ignored until the first successful parse, because detailHolder is still null
        // before then.
        if (success && activity.detailHolder != null) {
            if (uin.equals(activity.detailHolder.creatorUin)) {
                activity.headView.setImageDrawable(activity.app.getFaceDrawable(activity.detailHolder.creatorUin));
            } else if (activity.detailHolder.voterUins != null) {
                for (int index = 0; index < activity.detailHolder.voterUins.size(); index++) {
                    if (((String) activity.detailHolder.voterUins.get(index)).equals(uin)) {
                        Drawable headdrwa = activity.app.getFaceDrawable(uin);
                        // Only indices 0 to 2 have an image slot, matching the three voter avatars
                        // that updateUi fills.
                        if (index == 0) {
                            ((ImageView) activity.findViewById(R.id.voter1)).setImageDrawable(headdrwa);
                        } else if (index == 1) {
                            ((ImageView) activity.findViewById(R.id.voter2)).setImageDrawable(headdrwa);
                        } else if (index == 2) {
                            ((ImageView) activity.findViewById(R.id.voter3)).setImageDrawable(headdrwa);
                        }
                    }
                }
            }
        }
    }
}
