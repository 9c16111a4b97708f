package com.tencent.qqlite.activity.phone;

import android.content.Intent;
import android.widget.FrameLayout;

/** Shows one page of the phone contacts (BaseActivityView) in its activity and hands the activity's lifecycle on to it. */
public class PhoneInnerFrame extends FrameLayout {
    private BaseActivityView page;
    /** Whether the activity is between its start and stop, and between its resume and pause. */
    private boolean started, resumed;

    public PhoneInnerFrame(DialogBaseActivity activity) {
        super(activity);
    }

    public BaseActivityView getPage() {
        return page;
    }

    public void show(BaseActivityView view, Intent intent) {
        if (page != null) {
            page.onStop();
            page.onDestroy();
            removeView(page);
        }
        page = view;
        addView(view);
        view.onCreate(intent, this);
        if (started) view.onStart();
        if (resumed) view.onResume();
    }

    public void onStart() {
        started = true;
        if (page != null) page.onStart();
    }

    public void onResume() {
        resumed = true;
        if (page != null) page.onResume();
    }

    public void onPause() {
        resumed = false;
        if (page != null) page.onPause();
    }

    public void onStop() {
        started = false;
        if (page != null) page.onStop();
    }

    public void onDestroy() {
        if (page != null) page.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (page != null) page.onActivityResult(requestCode, resultCode, data);
    }
}
