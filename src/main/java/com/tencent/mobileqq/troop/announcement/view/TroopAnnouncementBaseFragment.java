package com.tencent.mobileqq.troop.announcement.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page of the troop announcement screen: makes its view, finds its parts, then loads its data. */
public abstract class TroopAnnouncementBaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        initViews(view);
        setupData();
        return view;
    }

    /** The intent that opened the screen. */
    abstract Intent getIntent2();

    abstract View createView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    abstract void initViews(View view);

    abstract void setupData();
}
