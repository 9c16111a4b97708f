package com.tencent.mobileqq.addfriend;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mobileqq.widget.HorizontalPickerView;
import com.tencent.qqlite.R;

/** The friends found with the same emoji code (the "digits" argument), and whether it still looks. */
public class Face2FaceAddFriendSearchFragment extends Fragment {
    private final Face2FaceAddFriendAdapter adapter;
    private View searching;
    private TextView hint;
    private int friendCount;

    public Face2FaceAddFriendSearchFragment(Face2FaceAddFriendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.face2face_search_friend, container, false);
        searching = root.findViewById(R.id.face2face_searching);
        hint = (TextView) root.findViewById(R.id.face2face_hint);
        HorizontalPickerView picker = (HorizontalPickerView) root.findViewById(R.id.face2face_friend_picker);
        picker.setAdapter(adapter);
        adapter.setPickerView(picker);
        setFriendCount(adapter.getCount());
        updateHint();
        return root;
    }

    /** The search goes on until a friend is found. */
    public void refreshSearchState() {
        if (searching != null) {
            searching.setVisibility(friendCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void setFriendCount(int count) {
        this.friendCount = count;
        refreshSearchState();
    }

    public void updateHint() {
        if (hint != null) {
            hint.setText(friendCount == 0 ? getString(R.string.face2face_searching) : getString(R.string.face2face_found, friendCount));
        }
    }
}
