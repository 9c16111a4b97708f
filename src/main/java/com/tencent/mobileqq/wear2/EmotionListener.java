/*
 * Routes transport events for emoticon requests into the observer registries of EmoticonManager,
 * wrapping each outcome in a callback object that the registry applies to its observers. Errors
 * and successes go to emotionObservers. Received data is dispatched on sessionId to one of three
 * registries, each with its own callback type.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.protocols.GetEmotionResponse;
import com.tencent.qqwearservice.protocols.GetRecentEmoResponse;
import com.tencent.qqwearservice.protocols.Protocol;

class EmotionListener implements RequestListener {
	final EmoticonManager client;

	EmotionListener(EmoticonManager client) {
		this.client = client;
	}

	@Override
	public boolean isRequestValid(Protocol protocol) {
		// Every protocol is accepted.
		return true;
	}

	@Override
	public void onError(Protocol protocol, ErrorType errorType, String errorMsg) {
		this.client.emotionObservers.notifyObservers(new EmotionFailureCallback(this));
	}

	@Override
	public void onReceive(Protocol protocol) {
		// sessionId picks both the cast and the registry. marketObservers receives both
		// "get_emotion_result" and "get_emoji_result" replies, and facadeObservers receives
		// "get_market_result".
		if(protocol.sessionId.equals("get_emotion_result")){
			GetEmotionResponse emotionResultResponse = (GetEmotionResponse) protocol;
			client.marketObservers.notifyObservers(new EmotionResultCallback(this, emotionResultResponse));
		} else if(protocol.sessionId.equals("get_market_result")) {
			GetEmotionResponse getEmotionResponse = (GetEmotionResponse) protocol;
			client.facadeObservers.notifyObservers(new MarketItemCallback(this, getEmotionResponse));
		} else if(protocol.sessionId.equals("get_emoji_result")) {
			GetEmotionResponse getEmotionResponse = (GetEmotionResponse) protocol;
			client.marketObservers.notifyObservers(new EmojiResultCallback(this, getEmotionResponse));
		} else {
			// Any other sessionId is treated as a recent-emoticon reply. A protocol of another
			// type throws ClassCastException here.
			GetRecentEmoResponse emotionStateResponse = (GetRecentEmoResponse) protocol;
			this.client.emotionObservers.notifyObservers(new EmotionStateCallback(this, emotionStateResponse));
		}

	}

	@Override
	public void onSuccess(Protocol protocol) {
		this.client.emotionObservers.notifyObservers(new EmotionCompleteCallback(this));
	}
}
