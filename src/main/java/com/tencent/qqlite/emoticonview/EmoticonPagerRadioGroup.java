/*
 * Shows one small radio button per page as a page indicator for a ViewPager. setViewPager makes
 * the group the pager's page-change listener. setPageCount grows or shrinks the buttons to match
 * the page count. onPageSelected then checks the button at the selected page's index. Scroll
 * callbacks are left empty, so the indicator only moves when a page becomes selected.
 */
package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import unnamed.PagerRadioButton;

public class EmoticonPagerRadioGroup extends RadioGroup implements ViewPager.OnPageChangeListener
{
    public EmoticonPagerRadioGroup(Context emoticonPanel)
    {
        super(emoticonPanel);
    }

    public EmoticonPagerRadioGroup(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    ViewPager viewPager;

    private RadioButton createRadioButton()
    {
        // Unit 1 in applyDimension is COMPLEX_UNIT_DIP, so the button is a 6 dp square, and
        // gravity 17 is Gravity.CENTER.
        RadioButton radiobutton = new PagerRadioButton(this, getContext());
        radiobutton.setButtonDrawable(0x7f02018e);
        radiobutton.setGravity(17);
        Resources resources = getContext().getResources();
        int i = (int)TypedValue.applyDimension(1, 6F, resources.getDisplayMetrics());
        android.widget.RadioGroup.LayoutParams layoutparams = new android.widget.RadioGroup.LayoutParams(i, i);
        layoutparams.gravity = 17;
        int leftMargin = 4;
        // The same dip conversion gives 4 dp of spacing on each side, so neighbouring buttons sit
        // 8 dp apart.
        leftMargin = (int)TypedValue.applyDimension(1, leftMargin, resources.getDisplayMetrics());
        layoutparams.leftMargin = layoutparams.rightMargin = leftMargin;
        radiobutton.setLayoutParams(layoutparams);
        radiobutton.setClickable(true);
        return radiobutton;
    }

    public ViewPager getViewPager()
    {
        return viewPager;
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    /**
     * Needs a child at index i, so setPageCount must already have been called with at least i + 1
     * pages; otherwise getChildAt returns null.
     */
    public void onPageSelected(int i)
    {
        ((RadioButton)getChildAt(i)).setChecked(true);
    }

    public void setPageCount(int i)
    {
    	int childCount = getChildCount();
    	
    	// create radio buttons
    	if(i > childCount)
    	{
    		// Adds only the shortfall: with 3 buttons and i = 5, the loop runs twice.
    		for (int n = 0; n < i - childCount; n++)
    		{
    			addView(createRadioButton());
    		}	
    	}
    	else if(i < childCount)
    	{
    		// remove extra radio buttons
    		for (int j = childCount - 1; j >= i; j--)
            {
                // Removes from the last index downward so the indices still to be removed stay
                // valid: with 5 children and i = 2, it removes 4, then 3, then 2.
                removeViewAt(j);
            }
    	}
        
        // The first button is only checked once a pager is attached, so callers set the pager
        // before the page count.
        if (i > 0 && viewPager != null)
        {
            ((RadioButton)getChildAt(0)).setChecked(true);
        }
    }

    public void setViewPager(ViewPager viewpager)
    {
    	viewPager = viewpager;
        if (viewPager != null)
        {
        	viewPager.setOnPageChangeListener(this);
        }
    }
}
