/*
 * Concrete record view that inflates its own layout and binds the record button and hint text into
 * fields held by BaseRecordView. It also maps the base hooks onto the volume view's animation.
 * Recognised text is forwarded to the caller's callback. Tapping the close icon hands the action
 * "feedback" to handleAction.
 */
package com.tencent.mobileqq.qqrecord;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.modify.view.ModifyNicknameVolumeView;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.R;

public class RecordView extends BaseRecordView implements View.OnClickListener {
    private ModifyNicknameVolumeView volumeView;
    private TextView titleText;
    private ImageView closeIcon;

    public RecordView(BaseActivity baseActivity, int source) {
        super(baseActivity, source);
    }

    @Override
    protected void initView(Context context) {
        rootLayout = (RelativeLayout) View.inflate(activity, R.layout.record_view, null);
        titleText = (TextView) rootLayout.findViewById(R.id.record_title);
        recordButton = (Button) rootLayout.findViewById(R.id.record_button);
        closeIcon = (ImageView) rootLayout.findViewById(R.id.close_icon);
        volumeView = (ModifyNicknameVolumeView) rootLayout.findViewById(R.id.volume_view);
        hintText = (TextView) rootLayout.findViewById(R.id.record_hint);
        titleText.setText(defaultTitle);
        // The record button is driven by touch events that this object handles, not by clicks.
        recordButton.setOnTouchListener(this);
        setClickListener(closeIcon, this);
    }

    @Override
    protected void startVolumeAnimation() {
        volumeView.startAnimation();
    }

    @Override
    protected void resetView() {
        // Stops the animation before reset so the volume view returns to its idle state; the title
        // goes back to defaultTitle.
        volumeView.stopAnimation();
        volumeView.reset();
        titleText.setText(defaultTitle);
    }

    @Override
    protected void onResult(String path, String result) {
        // The recorded file path is dropped and only the result text reaches the callback; nothing
        // happens when no callback is set.
        if (recordCallback != null) {
            recordCallback.onResult(result);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_icon) {
            handleAction("feedback");
        }
    }

    public void hideCloseIcon() {
        closeIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onDismiss() {
    }
}
