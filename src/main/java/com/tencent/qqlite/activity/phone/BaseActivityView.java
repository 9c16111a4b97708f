package com.tencent.qqlite.activity.phone;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.PhoneContactManager;

/**
 * A page of the phone contacts that a PhoneInnerFrame shows inside its activity: a title bar (its
 * title and right button) over the page's content. The frame hands on the activity's lifecycle;
 * the page starts screens, toasts and progress through the activity.
 */
public class BaseActivityView extends FrameLayout {
    public final QQAppInterface app;
    public final PhoneContactManager contactManager;
    public final View titleBar;
    public final TextView titleText;
    public final ImageView rightButton;
    public final ViewGroup contentLayout;
    protected PhoneInnerFrame frame;
    private Toast toast;

    public BaseActivityView(Context context) {
        super(context);
        app = ((DialogBaseActivity) context).app;
        contactManager = (PhoneContactManager) app.getManager(QQAppInterface.CONTACT_MANAGER);
        LayoutInflater.from(context).inflate(R.layout.phone_base_view, this);
        titleBar = findViewById(R.id.phone_title_bar);
        titleText = (TextView) findViewById(R.id.phone_title);
        rightButton = (ImageView) findViewById(R.id.nav_back);
        rightButton.setVisibility(GONE);
        contentLayout = (ViewGroup) findViewById(R.id.phone_content);
    }

    public void setContentView(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, contentLayout);
    }

    private DialogBaseActivity activity() {
        return (DialogBaseActivity) getContext();
    }

    protected void onCreate(Intent intent, PhoneInnerFrame frame) {
        this.frame = frame;
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startActivity(Intent intent) {
        activity().startActivity(intent);
    }

    /** The result comes back to this page (onActivityResult) through its frame. */
    public void startActivityForResult(Intent intent, int requestCode) {
        activity().startActivityForResult(intent, requestCode);
    }

    public boolean isFinishing() {
        return activity().isFinishing();
    }

    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /** A toast of the page; duration in milliseconds (longer than 2 s shows it long). */
    public void showToast(int resId, int duration) {
        dismissToast();
        toast = Toast.makeText(getContext(), resId, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismissToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void showProgressDialog(int msgResId, int delayMillis) {
        activity().showProgressDialog(msgResId, delayMillis);
    }

    public void dismissProgressDialog() {
        activity().dismissProgressDialog();
    }

    /** Reads the phone book again; the contacts that came with it are matched with accounts once the number is bound. */
    public void requestContactUpdate() {
        contactManager.refreshBindState();
    }
}
