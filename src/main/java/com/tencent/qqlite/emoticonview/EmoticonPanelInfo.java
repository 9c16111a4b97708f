/*
 * Describes one emoticon panel: its type string, display name, enabled flag, index and emoticon
 * list. The type string chooses the grid size in EmoticonPanel and the tab icon returned by
 * getIconDrawable. System, recent and favourite panels get icons that change when selected, the
 * add panel gets a single icon, and every other type gets null. Callers such as EmoticonTabs then
 * fall back to a package cover.
 */
package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.List;

public class EmoticonPanelInfo
{

	public static final String SYSTEM_EMO = "system";
	public static final String FAV_EMO = "fav";
	public static final String RECENT_EMO = "recent";
	public static final String EMOJI_EMO = "emoji";
	public static final String PIC_EMO = "PIC_EMO";
	public static final String ADD_EMO = "ADD_EMO";
	public static final String BILD1_EMO = "bild1";
	public static final String BILD2_EMO = "bild2";
	public boolean enabled;
	String panelId;
	public String name;
	public String type;
	int index;
	List emoticons;

	public Drawable getIconDrawable(Context context)
	{
		Drawable ret = null;
		if (SYSTEM_EMO.equals(type))
		{
			Drawable normalIcon = context.getResources().getDrawable(0x7f020022);
			Drawable selectedIcon = context.getResources().getDrawable(0x7f020023);

			StateListDrawable stateListDrawable = new StateListDrawable();
			// StateListDrawable uses the first state set that matches, so the selected state must
			// be added before the empty catch-all set; in the reverse order the catch-all would
			// always win.
			stateListDrawable.addState(new int[]
			{ android.R.attr.state_selected }, selectedIcon);
			stateListDrawable.addState(new int[]
			{}, normalIcon);
			ret = stateListDrawable;
		}
		else if (RECENT_EMO.equals(type))
		{
			Drawable normalIcon = context.getResources().getDrawable(0x7f020026);
			Drawable selectedIcon = context.getResources().getDrawable(0x7f020027);

			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]
			{ android.R.attr.state_selected }, selectedIcon);
			stateListDrawable.addState(new int[]
			{}, normalIcon);
			ret = stateListDrawable;
		}
		else if (FAV_EMO.equals(type))
		{
			Drawable normalIcon = context.getResources().getDrawable(0x7f020024);
			Drawable selectedIcon = context.getResources().getDrawable(0x7f020025);

			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]
			{ android.R.attr.state_selected }, selectedIcon);
			stateListDrawable.addState(new int[]
			{}, normalIcon);
			ret = stateListDrawable;
		}
		else if (ADD_EMO.equals(type))
		{
			ret = context.getResources().getDrawable(0x7f02002d);
		}
		// Null for every type not handled above, including picture, emoji and the bild types.
		return ret;
	}
}
