package com.tencent.mobileqq.activity.cmshow;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlite.R;

/** The avatar's first page of its host CmShowActivity: a word on the avatar; a tap goes on to the gender. */
public class CmShowGuideFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView guide = new TextView(getActivity());
        guide.setGravity(Gravity.CENTER);
        guide.setText(R.string.cmshow_guide_text);
        guide.setOnClickListener(this);
        return guide;
    }

    @Override
    public void onClick(View v) {
        ((CmShowActivity) getActivity()).setMode(CmShowActivity.MODE_GENDER);
    }
}
