/*
 * Collects speech recognition results and posts them as a comment on the feed item passed in the
 * hosting activity's intent. The translater reports partial and final results here, which are
 * joined into recognizedText and shown in the RecordAndTranslateView this fragment creates. A
 * click on the view's action button, a translated text or a record result all lead to
 * submitComment, which checks the network and content, formats the text, sends the comment,
 * reports the send and closes the activity.
 */
package com.tencent.mobileqq.activity.voice.translate.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.common.business.service.QZoneWriteOperationService$CommentParams;
import com.syteria.module.feedcomponent.ui.textlayout.QzoneEmotionUtils;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.tencent.component.app.common.ParcelableWrapper;
import com.tencent.mobileqq.activity.voice.RecordAndTranslateView;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.qqrecord.BaseRecordView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.text.QzoneTextBuilder;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.voice.translate.SpeechToTextTranslater;
import com.tencent.mobileqq.voice.translate.view.RecordAndTranslateFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.modules.qzone.R;

import java.util.UUID;

public class QZoneCommentRecordFragment extends RecordAndTranslateFragment
        implements SpeechToTextTranslater.TranslaterListener {

    private RecordAndTranslateView recordView;
    private StringBuilder recognizedText = new StringBuilder();

    @Override
    public int getRecordMode() {
        // The record mode handed to the base fragment is this string resource id.
        return R.string.h;
    }

    @Override
    public void onTextTranslated(String text) {
        submitComment(text);
    }

    @Override
    public BaseRecordView createRecordView(BaseActivity activity, int recordMode) {
        recordView = new RecordAndTranslateView(activity, recordMode);
        recordView.setActionClickListener(this);
        return recordView;
    }

    @Override
    public void initTranslater() {
        super.initTranslater();
        // Set after the base initialization, so translater is assumed to exist once
        // super.initTranslater returns.
        translater.setTranslaterListener(this);
    }

    @Override
    public void onFinalResult(String resultMode) {
        recognizedText.append(resultMode);
        // Passing true makes the accumulated text the prefix for later dot frames.
        recordView.setRecognizedText(recognizedText.toString(), true);
        recordView.stopTimer();
        recordView.updateState(false);
    }

    @Override
    public void onPartialResult(String resultMode) {
        // Partial results are accumulated and shown together
        recognizedText.append(resultMode);
        // With partials "a" and "b" followed by final "c", the buffer reads "a,b,c".
        recognizedText.append(",");
        recordView.updateState(true);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (!activity.canClick(id)) {
            return;
        }
        // The action view submits everything recognized so far.
        if (id == R.id.N) {
            submitComment(recognizedText.toString());
        }
    }

    protected void submitComment(String content) {
        // Both checks show a toast and return before anything is sent or the activity closes.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            QQToast.makeText(BaseApplication.getContext(), 1, R.string.d, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            QQToast.makeText(BaseApplication.getContext(), R.string.a, Toast.LENGTH_SHORT).showAtOffset(
                    BaseApplication.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.f));
            return;
        }
        // The text is first reduced to plain text, then two emoticon shortcodes are rewritten to
        // other forms before emotion codes are converted.
        content = formatForQzone(content);
        content = content.replaceAll("/钱", "/金钱");
        content = content.replaceAll("/美女", "/MM");
        content = QzoneEmotionUtils.convertEmotion(content);

        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        }

        // The feed item comes from the "FeedData" extra as a wrapped parcelable; its common, user
        // and id info supply the target fields.
        Bundle extra = this.getActivity().getIntent().getExtras();
        if (extra != null) {
            ParcelableWrapper pWrapCellFeedData = extra
                    .getParcelable("FeedData");
            BusinessFeedData feedData = (BusinessFeedData) pWrapCellFeedData.getData();
            final QZoneWriteOperationService$CommentParams params = new QZoneWriteOperationService$CommentParams();
            params.appId = feedData.getFeedCommonInfo().appId;
            params.content = content;
            // A new random UUID is generated for every submission.
            params.uniKey = UUID.randomUUID().toString();
            params.subId = feedData.getFeedCommonInfo().subId;
            params.ugcKey = feedData.getFeedCommonInfo().ugcKey;
            params.isPrivate = false;
            params.extendInfo = feedData.getFeedCommonInfo().getExtendInfo();
            params.hostUin = feedData.getUserInfo().uin;
            params.srcId = feedData.getIdInfo().cellId;
            params.actionType = 1;
            params.feedKey = feedData.getFeedCommonInfo().feedsKey;
            QZoneWriteOperationService.getInstance().addComment(handler, params);
        }

        // After the request is issued, the user is told, a send event is reported and the activity
        // finishes.
        QQToast.showToast(this.getActivity(), com.tencent.qqlite.R.string.pY, Toast.LENGTH_SHORT);
        // track:评论内容发送
        DataReportUtils.submitReport(app, DataReportUtils.buildTreCommdReport()
                .setAction("clk_tre_comsend").build(app));
        this.getActivity().finish();
    }

    private String formatForQzone(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        int iconsize = (int) getActivity().getResources().getDimension(R.dimen.c);
        // The icon size comes from a dimension resource; the builder's plain-text output is what
        // gets sent.
        QzoneTextBuilder tB = new QzoneTextBuilder(text, 3, iconsize);
        return tB.toPlainText();
    }

    @Override
    public void onRecordResult(String content) {
        submitComment(content);
    }

    @Override
    public boolean isTranslateViewRemovable() {
        // Tells the base fragment to keep the translate view.
        return false;
    }
}
