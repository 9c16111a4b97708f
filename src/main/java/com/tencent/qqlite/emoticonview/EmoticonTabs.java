/*
 * Lays out one tab per emoticon panel in a horizontal scroll strip, inside a LinearLayout that is
 * created when first needed. A click is mapped to the tab's child index. The OnTabsChangedListener
 * may allow or refuse a switch to a different tab, and an allowed switch restyles the old and new
 * tabs. setSelectedIndex goes through the same click path, so the listener also decides selections
 * made in code. selectedIndex starts at 0.
 */
package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.EmoticonManager;

public class EmoticonTabs extends HorizontalScrollView implements View.OnClickListener
{
	private LayoutInflater inflater;
	Context context;
	LinearLayout tabContainer;
	int selectedIndex;
	int tabWidth;
	int iconSize;
	float density;

	public EmoticonTabs(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		density = displayMetrics.density;
		// With a density of 2.0, each tab is 120 px wide and its icon is 60 px square.
		tabWidth = (int) (density * 60);
		iconSize = (int) (density * 30);
	}

	public void addTab(EmoticonPanelInfo emoticonPanelInfo, int index)
	{
		// The container is created again if it is missing or no longer a child of this scroll
		// view.
		if (tabContainer == null || tabContainer.getParent() != this)
		{
			tabContainer = new LinearLayout(context);
			addView(tabContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		
		View view = inflater.inflate(R.layout.emoticon_tab, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.tab_icon);
		iconView.setAdjustViewBounds(false);

		Drawable d = emoticonPanelInfo.getIconDrawable(context);
		// A picture panel without a type icon shows its package cover instead. Each such addTab
		// also sets the package status to 0 and saves it through the EmoticonManager.
		if (d == null && emoticonPanelInfo instanceof PicEmoticonPanelInfo)
		{
			PicEmoticonPanelInfo picEmoticonPanelInfo = (PicEmoticonPanelInfo) emoticonPanelInfo;
			d = picEmoticonPanelInfo.getCoverDrawable(context);
			picEmoticonPanelInfo.emoticonPackage.status = 0;
			QQAppInterface app = (QQAppInterface) ((BaseActivity) context).getAppRuntime();
			((EmoticonManager)app.getManager("EMOTICON_MANAGER")).saveEmoticonPackage(picEmoticonPanelInfo.emoticonPackage);
		}
		if (d != null)
		{
			iconView.setImageDrawable(d);
			d.setBounds(0, 0, iconSize, iconSize);
		}
		
		view.setOnClickListener(this);
		// Each tab has the fixed tab width and the strip's full height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
		tabContainer.addView(view, params);
	}

	/**
	 * i must be the index of an existing tab. Unlike addTab, this leaves the package status alone.
	 * It also sets the drawable when it is null, which clears the icon.
	 */
	public void updateTab(EmoticonPanelInfo emoticonPanelInfo, int i)
	{
		View view = tabContainer.getChildAt(i).findViewById(R.id.tab_icon);
		ImageView iconView = (ImageView) view;
		iconView.setAdjustViewBounds(false);
		Drawable d = emoticonPanelInfo.getIconDrawable(context);
		if (d == null && emoticonPanelInfo instanceof PicEmoticonPanelInfo)
		{
			d = ((PicEmoticonPanelInfo) emoticonPanelInfo).getCoverDrawable(context);
		}
		if (d != null)
		{
			d.setBounds(0, 0, iconSize, iconSize);
		}
		iconView.setImageDrawable(d);
		iconView.invalidate();
	}

	EmoticonTabs.OnTabsChangedListener listener;

	@Override
	public void onClick(View view)
	{
		boolean isSelected = false;

		// This local hides the field; it stays -1 if the clicked view is not one of the tabs.
		int selectedIndex = -1;
		for (int i = 0; i < tabContainer.getChildCount(); i++)
		{
			View child = tabContainer.getChildAt(i);
			if (child == view)
			{
				selectedIndex = i;
			}
		}

		if (listener != null)
		{
			// Clicking the selected tab again counts as selected without asking the listener. With
			// no listener set, isSelected stays false and nothing changes.
			if (this.selectedIndex != selectedIndex)
			{
				isSelected = listener.onTabSelected(selectedIndex);
			}
			else
			{
				isSelected = true;
			}
		}

		if (isSelected)
		{
			// Deselecting before selecting matters because both calls restyle the left neighbour.
			// Going from tab 2 to tab 3, the first call resets tabs 2 and 1 to the unselected
			// background. The second then gives tab 2 the resource that marks the tab left of the
			// selection, which would be undone if the order were reversed.
			updateSelection(false, tabContainer.getChildAt(this.selectedIndex), this.selectedIndex);
			updateSelection(true, tabContainer.getChildAt(selectedIndex), selectedIndex);
			this.selectedIndex = selectedIndex;
		}
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Selects tab i through onClick so the listener is consulted. When no tab i exists, records i
	 * as the selected index.
	 */
	public void setSelectedIndex(int i)
	{
		for (int j = 0; j < tabContainer.getChildCount(); j++)
		{
			View child = tabContainer.getChildAt(j);
			if (i == j)
			{
				onClick(child);
				return;
			}
		}
		selectedIndex = i;
	}

	/**
	 * The tab view must contain tab_icon, tab_bg and tab_mask, as the emoticon_tab layout inflated
	 * in addTab does. The background of the tab at position - 1 changes with this tab's state, and
	 * the first tab has no left neighbour to change.
	 */
	private void updateSelection(boolean isSelected, View view, int position)
	{
		ImageView tabView = (ImageView) view.findViewById(R.id.tab_icon);
		View background = view.findViewById(R.id.tab_bg);
		View maskView = view.findViewById(R.id.tab_mask);
		maskView.setSelected(isSelected);
		tabView.setSelected(isSelected);
		if (!isSelected)
		{
			background.setBackgroundResource(0x7f020028);
			if (position > 0)
			{
				tabContainer.getChildAt(position - 1).findViewById(R.id.tab_bg).setBackgroundResource(0x7f020028);
			}
		}
		else
		{
			background.setBackgroundResource(0x7f020029);

			if (position > 0)
			{
				tabContainer.getChildAt(position - 1).findViewById(R.id.tab_bg).setBackgroundResource(0x7f02002a);
			}
		}
	}

	public void setOnTabsChangedListener(OnTabsChangedListener listener)
	{
		this.listener = listener;
	}

	public interface OnTabsChangedListener
	{
		/**
		 * callback when a tab other than the selected one is clicked
		 * 
		 * @return true if tab switch allowed
		 */
		boolean onTabSelected(int position);
	}

}
