package com.tencent.mobileqq.addfriend;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlite.R;

/**
 * The face-to-face input: four emoji typed from the ten, shown in the slots as they come; the
 * fourth takes the code (one digit an emoji) to the room and opens the friends found.
 */
public class Face2FaceAddFriendInputEmoFragment extends Fragment implements View.OnClickListener {
    static final int CODE_LENGTH = 4;
    private final Face2FaceAddFriendPresenter presenter;
    private final StringBuilder input = new StringBuilder();
    private LinearLayout slots;

    public Face2FaceAddFriendInputEmoFragment(Face2FaceAddFriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.face2face_input_emo, container, false);
        slots = (LinearLayout) root.findViewById(R.id.face2face_input_slots);
        ((GridView) root.findViewById(R.id.face2face_emoji_grid)).setAdapter(new EmojiAdapter(this));
        showInput();
        return root;
    }

    /** The emoji typed so far, one digit each. */
    public CharSequence getInput() {
        return input;
    }

    /** The code was refused: typing starts over. */
    public void reset() {
        input.setLength(0);
        showInput();
    }

    private void showInput() {
        if (slots == null) {
            return;
        }
        for (int i = 0; i < slots.getChildCount(); i++) {
            ImageView slot = (ImageView) slots.getChildAt(i);
            slot.setImageDrawable(i < input.length() ? EmojiAdapter.getEmojiDrawable(getActivity(), input.charAt(i) - '0') : null);
        }
    }

    @Override
    public void onClick(View v) {
        if (input.length() >= CODE_LENGTH) {
            return;
        }
        input.append(((Integer) v.getTag()).intValue());
        showInput();
        if (input.length() == CODE_LENGTH) {
            ((Face2FaceAddFriendActivity) getActivity()).showSearchFriend();
            presenter.enter(input.toString());
        }
    }
}
