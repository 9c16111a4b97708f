package com.tencent.mobileqq.ocr;

import com.tencent.mobileqq.ocr.data.TranslateResult;
import com.tencent.mobileqq.ocr.data.TranslateResult$Record;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.Arrays;

/**
 * Asks the server to recognise and translate (app.getBusinessHandler(OCR_HANDLER)): a picture's
 * answer goes to every OCRObserver, a text's to the observer of its request.
 */
public class OCRHandler extends BusinessHandler {
    public static final int OCR_HANDLER = 45;
    public static final String CMD_IMAGE = "OcrSvc.ImageTranslate", CMD_TEXT = "OcrSvc.TextTranslate";
    public static final int TYPE_IMAGE_TRANSLATE = 1, TYPE_TEXT_TRANSLATE = 2;

    public OCRHandler(QQAppInterface app) {
        super(app);
    }

    @Override
    protected Class observerClass() {
        return OCRObserver.class;
    }

    /** The picture (JPEG) to recognise, into dstLang from srcLang (null: the server chooses); withLanguages asks for the languages it can go into. */
    public void requestImageTranslate(byte[] image, String srcLang, String dstLang, boolean withLanguages) {
        ToServiceMsg msg = createToServiceMsg(CMD_IMAGE);
        msg.extraData.putByteArray("image", image);
        msg.extraData.putString("srcLang", srcLang);
        msg.extraData.putString("dstLang", dstLang);
        msg.extraData.putBoolean("withLanguages", withLanguages);
        send(msg);
    }

    /** The text (lines) to translate from srcLang into dstLang. */
    public void requestTextTranslate(String text, String srcLang, String dstLang, BusinessObserver observer) {
        ToServiceMsg msg = createToServiceMsg(CMD_TEXT, observer);
        msg.extraData.putString("text", text);
        msg.extraData.putString("srcLang", srcLang);
        msg.extraData.putString("dstLang", dstLang);
        send(msg);
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
        if (CMD_IMAGE.equals(res.getServiceCmd())) {
            notifyUI(TYPE_IMAGE_TRANSLATE, res.isSuccess(), result(res, TranslateResult.TYPE_IMAGE));
        } else if (CMD_TEXT.equals(res.getServiceCmd())) {
            notifyUI(req, TYPE_TEXT_TRANSLATE, res.isSuccess(), result(res, TranslateResult.TYPE_TEXT));
        }
    }

    private static TranslateResult result(FromServiceMsg res, int type) {
        TranslateResult r = new TranslateResult();
        r.resultType = type;
        if (!res.isSuccess()) {
            r.errorCode = res.getResultCode();
            r.errorMsg = res.toString();
            return r;
        }
        r.srcLang = res.extraData.getString("srcLang");
        r.dstLang = res.extraData.getString("dstLang");
        String[] src = res.extraData.getStringArray("srcTexts"), dst = res.extraData.getStringArray("dstTexts");
        for (int i = 0; i < src.length; i++) {
            TranslateResult$Record rec = new TranslateResult$Record();
            rec.srcText = src[i];
            rec.dstText = dst[i];
            r.records.add(rec);
        }
        String[] languages = res.extraData.getStringArray("languages");
        if (languages != null) {
            r.supportLanguages.addAll(Arrays.asList(languages));
        }
        return r;
    }
}
