/*
 * Listens for avatar updates and repaints the matching rows of the adapter's list in place. Both
 * callbacks go through one helper. The only difference is the drawable it asks the app for:
 * getMobileFaceDrawable for mobile heads and getFaceDrawable for custom heads. It reads the
 * adapter's paused flag, list view and contact list directly, so it must be built with the adapter
 * it serves.
 */
package com.tencent.mobileqq.activity;

import android.widget.ImageView;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.mobileqq.recommend.RecommendContact;
import com.tencent.qqlite.R;

class RecommendContactAdapter$MyFriendListObserver extends FriendListObserver {
    final RecommendContactAdapter adapter;

    RecommendContactAdapter$MyFriendListObserver(RecommendContactAdapter adapter) {
    	this.adapter = adapter;
    }

    @Override
    protected void onUpdateMobileQQHead(boolean isSuccess, String uin) {
        updateAvatar(uin, isSuccess, true);
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        updateAvatar(uin, isSuccess, false);
    }

    // Refreshes the avatar of every visible row that shows the given uin.
    private void updateAvatar(String uin, boolean isSuccess, boolean isMobileHead) {
        int i = 0;
        // Nothing is redrawn while the adapter is paused or when the update failed. Only rows
        // currently attached to the list are visited, so off-screen rows get their face when
        // getView binds them later.
        if (!adapter.paused && isSuccess) {
            int firstPosition = adapter.listView.getFirstVisibleItemIndex();
            int childCount = adapter.listView.getChildCount();
            while (true) {
                int index = i;
                if (index < childCount) {
                    // Child views are counted from the first visible row, so child index plus the
                    // first visible item index gives the adapter position. For example, if item 5
                    // is the first visible row, child 2 is contact 7.
                    if (((RecommendContact) adapter.getItem(index + firstPosition)).uin.equals(uin)) {
                        ImageView imageView = (ImageView) adapter.listView.getChildAt(index).findViewById(R.id.recommend_avatar);
                        if (isMobileHead) {
                            // Uses the same byte argument as getView, so a refreshed row looks the
                            // same as a freshly bound one.
                            imageView.setImageDrawable(adapter.app.getMobileFaceDrawable(uin, (byte) 2));
                        } else {
                            imageView.setImageDrawable(adapter.app.getFaceDrawable(uin));
                        }
                    }
                    i = index + 1;
                } else {
                    return;
                }
            }
        }
    }
}
