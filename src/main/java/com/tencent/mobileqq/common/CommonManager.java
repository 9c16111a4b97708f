package com.tencent.mobileqq.common;

import android.app.Application;
import android.content.Context;

import com.tencent.qqwearservice.app.WearComponent;
import com.tencent.qqwearservice.sender.DataDispatcher;
import com.tencent.qqwearservice.sender.DataSender;
import com.tencent.qqwearservice.sender.WearConnection;

/**
 * The watch's end of the phone link: one connection to the wearable data layer, the sender that
 * puts requests there and the registry that routes the phone's answers to their listeners.
 */
public class CommonManager implements WearComponent {
	private final CommonApplication app;
	private final WearConnection connection;
	private final DataDispatcher registry;
	private final DataSender sender;

	public CommonManager(CommonApplication app) {
		this.app = app;
		connection = WearConnection.create(this);
		registry = new DataDispatcher(connection);
		sender = new DataSender(connection);
	}

	public Context getContext() {
		return app;
	}

	public DataDispatcher getRegistry() {
		return registry;
	}

	public DataSender getSender() {
		return sender;
	}

	@Override
	public DataDispatcher getDataComponent() {
		return registry;
	}

	@Override
	public Application getApplication() {
		return app;
	}
}
