/*
 * Gives every notification detail fragment a shared outer layout, so subclasses supply only the
 * inner view. onCreateView inflates mine_notification_base_fragment, asks createContentView for
 * the content, and appends it as the last child of the outer root, which must therefore be a
 * ViewGroup.
 */
package com.tencent.mobileqq.activity.contact.minenotification.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlite.R;

public abstract class MineNofiticationBaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.mine_notification_base_fragment, container, false);
        View content = createContentView(inflater, container);
        v.addView(content);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Package-private, so only subclasses in this package can implement it; the returned view must
     * not have a parent yet, because addView attaches it.
     */
    abstract View createContentView(LayoutInflater inflater, ViewGroup container);
}
