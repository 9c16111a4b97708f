package com.tencent.qqlite.emoticon;

/** Hears that the state of an emoticon package changed (EmoticonController). */
public interface EmoticonPackageChangedListener {
	void onPackageChanged(String epId);
}
