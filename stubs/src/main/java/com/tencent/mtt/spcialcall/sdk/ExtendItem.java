// Stand-in for the external browser's special-call SDK: an item that the app adds to the browser
// window (a themed bar part, a menu entry that calls back into the app).
package com.tencent.mtt.spcialcall.sdk;

import android.content.ComponentName;

import java.io.InputStream;

public class ExtendItem {
	public final int id;
	public final String text;
	public float density;
	public int densityDpi;
	public InputStream normal, pressed;
	public ComponentName componentName;
	/** Where the browser finds the resource that text names: the app's package and the resource type. */
	public String themePackage, themeType;

	/** A menu entry. */
	public ExtendItem(int id, String text) {
		this.id = id;
		this.text = text;
	}

	/** A themed part of the window: its pictures (normal and pressed) at the screen's density, and its text. */
	public ExtendItem(int id, float density, int densityDpi, InputStream normal, InputStream pressed, String text) {
		this(id, text);
		this.density = density;
		this.densityDpi = densityDpi;
		this.normal = normal;
		this.pressed = pressed;
	}

	/** A themed part named by a resource of the app. */
	public ExtendItem(int id, String resName, InputStream stream) {
		this(id, resName);
		this.normal = stream;
	}

	public void setThemePackage(String packageName, String type) {
		themePackage = packageName;
		themeType = type;
	}

	/** The screen of the app that the entry opens. */
	public void setComponentName(ComponentName componentName) {
		this.componentName = componentName;
	}
}
