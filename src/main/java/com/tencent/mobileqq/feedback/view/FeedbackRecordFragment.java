package com.tencent.mobileqq.feedback.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.mobileqq.feedback.IFeedbackContracts$IUploadView;
import com.tencent.mobileqq.feedback.model.FeedbackUploadResponseModel;
import com.tencent.mobileqq.feedback.model.IFeedbackConsumer;
import com.tencent.mobileqq.feedback.presenter.FeedbackUploadPresenter;
import com.tencent.mobileqq.voice.translate.view.RecordAndTranslateFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

/**
 * Feedback said aloud: the recording's text (the server's) is shown by the translater; sending it
 * (its send button, or the result handed on again) posts it to the feedback board, unless it is
 * empty. The screen closes once the board took it; back presses wait while it is being posted.
 */
public class FeedbackRecordFragment extends RecordAndTranslateFragment implements IFeedbackContracts$IUploadView {
    private FeedbackUploadPresenter presenter;
    private boolean uploading;

    @Override
    public int getRecordMode() {
        return R.string.feedback_record_title;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        presenter = new FeedbackUploadPresenter(app);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aP) {
            onTextTranslated(translater.getResultText());
        } else if (v.getId() == R.id.aL) {
            removeTranslateView();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onTextTranslated(String text) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            QQToast.makeText(activity, R.string.feedback_empty, 0).show();
            return;
        }
        if (uploading) {
            return;
        }
        uploading = true;
        presenter.upload(text.trim(), new IFeedbackConsumer() {
            public boolean onResponse(Object response) {
                FeedbackUploadResponseModel model = (FeedbackUploadResponseModel) response;
                if (model == null || model.getStatus() == null || model.getStatus() != 0) {
                    return false;
                }
                handler.post(new Runnable() {
                    public void run() {
                        uploading = false;
                        QQToast.makeText(activity, R.string.feedback_sent, 0).show();
                        activity.finish();
                    }
                });
                return true;
            }

            public void onError(int code, Object result) {
                handler.post(new Runnable() {
                    public void run() {
                        uploading = false;
                        QQToast.makeText(activity, R.string.feedback_failed, 0).show();
                    }
                });
            }
        });
    }

    @Override
    public boolean isInterceptingBack() {
        return uploading;
    }
}
