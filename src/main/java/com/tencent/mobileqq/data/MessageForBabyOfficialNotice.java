package com.tencent.mobileqq.data;

import com.tencent.mobileqq.notification.PushComponent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice of the official account in its chat (BabyOfficialChatPie): msg is the notice as JSON,
 * {"title", "content", "icon"} (icon: the card's picture URL, empty for a text card).
 */
public class MessageForBabyOfficialNotice extends ChatMessage {
	public static final int MSG_TYPE_BABY_OFFICIAL_NOTICE = -7010;

	/** The notice, with the component that its card shows. */
	public static class NoticeMessage {
		final PushComponent pushComponent;

		NoticeMessage(PushComponent pushComponent) {
			this.pushComponent = pushComponent;
		}

		public PushComponent getPushComponent() {
			return pushComponent;
		}
	}

	public NoticeMessage babyOfficialNoticeMessage;

	@Override
	public void parse() {
		JSONObject json;
		try {
			json = new JSONObject(msg == null ? "" : msg);
		} catch (JSONException e) {
			// not JSON: a notice of its text alone
			json = new JSONObject();
		}
		babyOfficialNoticeMessage = new NoticeMessage(new PushComponent(json.optString("title"), json.has("content") ? json.optString("content") : msg,
				json.optString("icon")));
	}
}
