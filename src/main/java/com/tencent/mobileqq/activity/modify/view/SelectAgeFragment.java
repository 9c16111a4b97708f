package com.tencent.mobileqq.activity.modify.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.tencent.mobileqq.activity.EditProfileActivity;
import com.tencent.qqlite.R;

import java.util.Calendar;

/**
 * The age step of EditProfileActivity, its last: the age is picked, and the birthday saved with it
 * is today's date that many years back, packed as (year << 16) | (month << 8) | day.
 */
public class SelectAgeFragment extends ModifyInformationBaseFragment implements View.OnClickListener {
    static final int MIN_AGE = 1, MAX_AGE = 100;
    private NumberPicker agePicker;

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.select_age_fragment, container, false);
    }

    @Override
    void initViews(View view) {
        agePicker = (NumberPicker) view.findViewById(R.id.age_picker);
        agePicker.setMinValue(MIN_AGE);
        agePicker.setMaxValue(MAX_AGE);
        view.findViewById(R.id.age_confirm).setOnClickListener(this);
    }

    @Override
    void initData() {
        int year = (int) (((EditProfileActivity) getActivity()).getCurrentBirthday() >> 16);
        if (year > 0) {
            agePicker.setValue(Calendar.getInstance().get(Calendar.YEAR) - year);
        }
    }

    /** The birthday of someone age years old today. */
    static int birthdayOf(int age, Calendar today) {
        return ((today.get(Calendar.YEAR) - age) << 16) | ((today.get(Calendar.MONTH) + 1) << 8) | today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View view) {
        EditProfileActivity activity = (EditProfileActivity) getActivity();
        int age = agePicker.getValue();
        activity.saveAgeBirthday(age, birthdayOf(age, Calendar.getInstance()));
        // The last step of every mode: the screen closes.
        activity.finish();
    }
}
