/*
 * Builds and sends feedback posts as JSON. The constructor creates one anonymous POST client that
 * every upload call reuses; its parser reads status and message from the reply into a response
 * model. upload signs the request with a timestamp in seconds, assembles user and data objects
 * from app and device values, stores the body on the client and sends it, leaving the reply to the
 * given consumer.
 */
package com.tencent.mobileqq.feedback.presenter;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.feedback.IFeedbackContracts$IUploadPresenter;
import com.tencent.mobileqq.feedback.model.FeedbackAbstractHttpClient;
import com.tencent.mobileqq.feedback.model.FeedbackUploadResponseModel;
import com.tencent.mobileqq.feedback.model.IFeedbackConsumer;
import com.tencent.mobileqq.util.FaceDrawable;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.open.base.MD5Utils;
import com.tencent.qphone.base.util.QLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackUploadPresenter implements IFeedbackContracts$IUploadPresenter {
    private QQAppInterface app;
    private FeedbackAbstractHttpClient httpClient;
    private final String tag = "FeedbackUploadPresenter";

    public FeedbackUploadPresenter(QQAppInterface app) {
        this.app = app;
        createClient();
    }

    private void createClient() {
        // Subclassed inline so the parser, method and URL are defined here; the client's params
        // bundle persists across uploads, and each upload overwrites the timestamp.
        this.httpClient = new FeedbackAbstractHttpClient(this.app) {
            @Override
            protected Object parseResponse(String content) {
                return parseUploadResponse(content);
            }

            protected FeedbackUploadResponseModel parseUploadResponse(String content) {
                FeedbackUploadResponseModel feedbackUploadResponseModel = new FeedbackUploadResponseModel();
                // On a parse error the model is still returned with whatever fields were set
                // before the failure, for example status without message when message is absent,
                // and decode passes it on to the consumer.
                try {
                    JSONObject jSONObject = new JSONObject(content);
                    feedbackUploadResponseModel.setStatus(Integer.valueOf(jSONObject.getInt("status")));
                    feedbackUploadResponseModel.setMessage(jSONObject.getString("message"));
                } catch (JSONException e) {
                    QLog.i(FeedbackUploadPresenter.this.tag, 1, "responseData error:" + e.toString());
                }
                return feedbackUploadResponseModel;
            }

            @Override
            protected String getMethod() {
                return "POST";
            }

            @Override
            protected String getUrl() {
                return "https://txc.qq.com/api/v1/YOUR_PRODUCT_ID/api-posts";
            }
        };
    }

    public void upload(String text, IFeedbackConsumer consumer) {
        // Seconds since the epoch by integer division, e.g. 12345678 ms gives "12345"; the same
        // string feeds both the signature and the timestamp header.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature is the MD5 of the timestamp followed by a fixed suffix, lowercased before
        // storing; if it comes back empty, any signature from an earlier upload stays in the
        // shared bundle.
        String signature = MD5Utils.toMD5(timestamp + "YOUR_SIGNATURE_SECRET");
        if (!StringUtil.isEmpty(signature)) {
            this.httpClient.getParams().putString("signature", signature.toLowerCase());
        }
        this.httpClient.getParams().putString("timestamp", timestamp);
        try {
            // Body shape: user holds avatar, nickname and openid; data holds text and a user_info
            // object with product type, device model and app version.
            JSONObject root = new JSONObject();
            JSONObject user = new JSONObject();
            JSONObject data = new JSONObject();
            JSONObject userInfo = new JSONObject();
            data.put("text", text);
            userInfo.put("product_type", WatchQQCustomizedController.productType);
            userInfo.put("model", WatchSpecificSettings.getInstance().model);
            userInfo.put("version", this.app.getVersion());
            data.put("user_info", userInfo);
            user.put("avatar", FaceDrawable.getAvatarUrl("null", "null"));
            user.put("nickname", this.app.getCurrentNickname());
            user.put("openid", this.app.getAccount());
            root.put("user", user);
            root.put("data", data);
            this.httpClient.setRequestBody(root.toString().getBytes());
        } catch (JSONException e) {
            QLog.i(this.tag, 1, "upload error:" + e.toString());
        }
        // The reply reaches the consumer through the client's decode or handleError callbacks.
        this.httpClient.send(consumer);
    }
}
