package com.tencent.qqlite.config;

/** Told when a plug-in list (LebaConfig, AboutConfig) has been read or has changed. */
public interface ResourcePluginListener {
	/** The list was read: STATE_LOADED; there is none: STATE_EMPTY. */
	byte STATE_LOADED = 1, STATE_EMPTY = 2;

	void onResourcePluginChanged(byte state);
}
