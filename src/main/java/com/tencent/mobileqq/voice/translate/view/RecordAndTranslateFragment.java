/*
 * Adds a speech-to-text translator to the record fragment. When recorded text arrives, it goes to
 * a translator that is created on first use, and if allowed, the translator's view is added to the
 * record container. A click on the retranslate button hands the translator's result to the
 * subclass. A click on the language switcher removes the translated view.
 */
package com.tencent.mobileqq.voice.translate.view;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.qqrecord.BaseRecordView$ImeListener;
import com.tencent.mobileqq.qqrecord.BaseRecordView$RecordListener;
import com.tencent.mobileqq.voice.translate.SpeechToTextTranslater;
import com.tencent.qqlite.R;

/**
 * 录音和翻译
 *
 */

public abstract class RecordAndTranslateFragment extends QQRecordFragment implements View.OnClickListener, BaseRecordView$ImeListener, BaseRecordView$RecordListener {

    /**
     * 语音转文字翻译器
     */
    protected SpeechToTextTranslater translater;

    /**
     * 翻译视图,添加到recordContainer中
     */
    protected View translateView;

    @Override
    protected void onRecordText(String text) {
        // The show flag is the removable flag, so a view is added here only when
        // removeTranslateView can also take it away.
        translateAndShow(recordContainer, recordView.getRecordText(), isTranslateViewRemovable());
    }

    @Override
    public void initViews(View contentView) {
        // Replaces the parent's initViews and registers the fragment for both recording events and
        // IME events.
        recordView.setRecordListener((BaseRecordView$RecordListener) this);
        recordView.setImeListener((BaseRecordView$ImeListener) this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!activity.canClick(id)) return;// 防止连点

        if (id == R.id.analyse_again) {
            onTextTranslated(translater.getResultText());
        } else if (id == R.id.language_switcher) {
            removeTranslateView();
        }
    }

    /**
     * 移除翻译视图
     */
    protected void removeTranslateView() {
        if (!isTranslateViewRemovable()) return;
        recordContainer.removeView(translateView);
    }

    /**
     * 处理翻译器给出的结果文字
     *
     * @param translateViewResult 结果文字
     */
    protected abstract void onTextTranslated(String translateViewResult);

    public boolean isTranslateViewRemovable() {
        return true;
    }

    protected void initTranslater() {
        if (translater != null) return;
        // isAutoTranslate is read only when the translator is first built, not on later calls.
        translater = new SpeechToTextTranslater(app, this, isAutoTranslate());
    }

    protected void translateAndShow(ViewGroup container, String text, boolean show) {
        initTranslater();
        translater.setText(text);
        // Without show, the text is still set but no view is added to the container.
        if (!show) return;

        translater.setHintText(R.string.check_text_retranslate);
        translateView = translater.getView();
        container.addView(translateView);
    }

    protected boolean isAutoTranslate() {
        return true;
    }

}
