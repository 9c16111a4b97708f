package com.tencent.mobileqq.activity.modify.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.EditProfileActivity;
import com.tencent.qqlite.R;

/** The gender step of EditProfileActivity: a tap on male (0) or female (1) saves it and ends the step. */
public class SelectGenderFragment extends ModifyInformationBaseFragment implements View.OnClickListener {
    private View maleButton, femaleButton;

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.select_gender_fragment, container, false);
    }

    @Override
    void initViews(View view) {
        maleButton = view.findViewById(R.id.gender_male);
        femaleButton = view.findViewById(R.id.gender_female);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
    }

    /** The gender held now is shown selected. */
    @Override
    void initData() {
        short gender = ((EditProfileActivity) getActivity()).getCurrentGender();
        maleButton.setSelected(gender == 0);
        femaleButton.setSelected(gender == 1);
    }

    @Override
    public void onClick(View view) {
        EditProfileActivity activity = (EditProfileActivity) getActivity();
        activity.saveGender(Byte.valueOf(view == femaleButton ? (byte) 1 : (byte) 0));
        activity.onStepComplete();
    }
}
