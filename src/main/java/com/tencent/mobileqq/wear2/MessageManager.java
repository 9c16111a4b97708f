/*
 * Sends message-list fetches and outgoing messages, then passes the replies on to registered
 * listeners. Callers add ReplyListener or ListListener observers and then call a request method.
 * sendRequest hands the request to the sender together with the MessageListener built in the
 * constructor, which turns replies into callbacks on emoListeners or messageListeners. The add,
 * remove and send methods near the end delegate to the earlier ones and use the same two
 * registries.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.activity.emoticon.SystemEmoticon;
import com.tencent.mobileqq.wear.ObserverRegistry;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wearable.callback.ListListener;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.GetMessageFacadeRequest;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;
import com.tencent.qqwearservice.protocols.data.DataMessage;
import com.tencent.qqwearservice.sender.RequestListener;

import java.io.UnsupportedEncodingException;

public class MessageManager extends BaseManager {
	
	private RequestListener listener;

	/**
	 * Holds "MessageManager"; EmoSuccessCallback also logs under this tag.
	 */
	static final String logTag = MessageManager.class.getSimpleName();
	
	/**
	 * Receives success and failure for every SendMessageProtocol request, plain messages included,
	 * not only emoticons.
	 */
	ObserverRegistry emoListeners = new ObserverRegistry();
	ObserverRegistry messageListeners = new ObserverRegistry();

	public MessageManager(WearProtocolManager client) {
		super(client);
		listener = new MessageListener(this);
	}
	@Override
	public RequestListener getListener() {
		return listener;
	}
	
	public void addEmoListener(ReplyListener listener) {
		emoListeners.addObserver(listener);
	}
	
	public void addMessageListener(ListListener listener) {
		messageListeners.addObserver(listener);
	}
	
	public void requestGetMessage(String selfUin, int type, boolean isFetchPrev,
                                  DataMessage lastMsg) {
		LogHelper.info("spooner", 4, "MessageManager requesetGetMessage type = " + type);
		GetMessageFacadeRequest request = new GetMessageFacadeRequest();
		request.uin = selfUin;
		request.uinType = type;
		// isFetchPrev is stored in the request's isFirst field.
		request.isFirst = isFetchPrev;
		request.lastMsg = lastMsg;
		
		sendRequest(request);
	}
	
	public void requestSendEmo2(String selfUin,String peerUin, int peerType, int emoCode, String emoticonString) {
		try {
			SendMessageProtocol request = new SendMessageProtocol();
			request.selfUin = selfUin;
			request.peerUin = peerUin;
			request.peerUinType = peerType;
			// The body is the UTF-8 encoding of the emoticon string for emoCode. extraInfo keeps
			// the caller's emoticonString for the success log, and reserved keeps the raw code.
			// msgType 1 sets these requests apart from requestSendMessage, which uses 0.
			request.body = SystemEmoticon.toEmoticonString(emoCode).getBytes("utf-8");
			request.extraInfo = emoticonString;
			request.reserved = emoCode;
			request.msgType = 1;

			LogHelper.debug(logTag, 4, "requestSendEmo() resName:" + request.extraInfo + " emoCode:"
					+ request.reserved + " selfUin:"+ request.selfUin +" peerUin:" + request.peerUin);
	
			sendRequest(request);
		} catch (UnsupportedEncodingException e) {
			// getBytes(String) declares this checked exception; when it is thrown, the error is
			// logged and no request is sent.
			LogHelper.info(logTag, 4, "", e);
		}
	}
	  
	public void requestSendMessage(String selfUin,String peerUin, int peerType, byte[] data, double voiceMills) {
		SendMessageProtocol request = new SendMessageProtocol();
		request.selfUin = selfUin;
		request.peerUin = peerUin;
		request.peerUinType = peerType;
		request.body = data;
		request.msgType = 0;
		// voiceMills goes into recordTime unchanged, and extraInfo and reserved are left unset.
		request.recordTime = voiceMills;
		
		sendRequest(request);
	}
	
	public void removeEmoListener(ReplyListener listener) {
		emoListeners.removeObserver(listener);
	}
	
	public void removeMessageListener(ListListener listener) {
		messageListeners.removeObserver(listener);
	}

	/** A screen's send listener, as the voice, emoticon and chat screens register it and let it go. */
	public void addListener(ReplyListener listener) {
		// Adds to the same registry as addEmoListener; addObserver and addSendListener below also
		// route here.
		emoListeners.addObserver(listener);
	}

	public void addObserver(ReplyListener listener) {
		addListener(listener);
	}

	public void addSendListener(ReplyListener listener) {
		addListener(listener);
	}

	public void removeListener(ReplyListener listener) {
		// Removes from emoListeners, just as removeEmoListener does.
		emoListeners.removeObserver(listener);
	}

	/** A page of the chat's messages, as the chat's pull-to-refresh asks for it. */
	public void loadMessages(String selfUin, int type, boolean isFetchPrev, DataMessage lastMsg) {
		requestGetMessage(selfUin, type, isFetchPrev, lastMsg);
	}

	/** A system emoticon from the watch's emoticon page, sent as requestSendEmo2 sends it. */
	public void sendSystemEmoticon(String selfUin, String peerUin, int peerType, int emoCode, String emoticonString) {
		requestSendEmo2(selfUin, peerUin, peerType, emoCode, emoticonString);
	}
}
