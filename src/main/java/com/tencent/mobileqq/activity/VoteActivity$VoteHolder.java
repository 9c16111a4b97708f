package com.tencent.mobileqq.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one option row of a vote. */
class VoteActivity$VoteHolder {
    TextView optionText;
    TextView countText;
    ImageView checkIcon;
    /** Marks the options the account chose, sized to the row once it is laid out. */
    View backgroundView;
}
