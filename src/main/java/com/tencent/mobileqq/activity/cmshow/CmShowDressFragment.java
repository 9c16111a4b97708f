/*
 * Shows fixed sets of dress ids, chosen by a page type, as swipeable pages with a circle indicator
 * and a confirm button. Page types 1 and 2 each give two hard-coded sets, and any other type
 * leaves the pager empty. Confirming applies the set on the current page to the hosting activity,
 * which must be a CmShowActivity, and switches that activity to mode 3.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.mobileqq.widget.CirclePageIndicator;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

public class CmShowDressFragment
  extends Fragment
  implements View.OnClickListener
{
  private List<int[]> pages;
  private ViewPager viewPager;
  private CirclePageIndicator pageIndicator;
  private CmShowDressFragment$DressPagerAdapter pagerAdapter;
  private Button confirmButton;
  /**
   * Stays -1 until set by the constructor or restored from the arguments, and -1 matches no set of
   * pages.
   */
  private int pageType = -1;
  
  /** The system recreates the fragment through this one; the page type comes back with its arguments. */
  public CmShowDressFragment()
  {
  }
  
  /**
   * The page type is also saved in the arguments so that onCreate can read it back after the
   * fragment is recreated.
   */
  public CmShowDressFragment(int pageType)
  {
    this.pageType = pageType;
    Bundle args = new Bundle();
    args.putInt("pageType", pageType);
    setArguments(args);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A missing key falls back to -1, which leaves the page list empty.
    if (getArguments() != null)
      this.pageType = getArguments().getInt("pageType", -1);
    this.pages = new ArrayList();
    // each page holds one set of dress ids
    if (this.pageType == 1)
    {
      this.pages.add(new int[] { 137, 138, 139, 140, 86, 87, 88 });
      this.pages.add(new int[] { 1371, 1372, 1373, 1374, 1375 });
    }
    else if (this.pageType == 2)
    {
      this.pages.add(new int[] { 89, 145, 90, 146, 147, 148, 91 });
      this.pages.add(new int[] { 625, 626, 627, 628, 629, 90, 91 });
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(com.tencent.qqlite.modules.cmshow.R.layout.fragment_dress, container, false);
    this.viewPager = ((ViewPager)rootView.findViewById(R.id.dress_pager));
    this.pageIndicator = ((CirclePageIndicator)rootView.findViewById(R.id.dress_indicator));
    this.pagerAdapter = new CmShowDressFragment$DressPagerAdapter(getActivity(), this.pages);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setCurrentItem(0);
    this.pageIndicator.setViewPager(this.viewPager);
    this.confirmButton = ((Button)rootView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_confirm));
    this.confirmButton.setOnClickListener(this);
    return rootView;
  }
  
  public boolean isFirstPage()
  {
    // Reads the position the pager last marked as primary; it is 0 before any page has been
    // marked, so the first page is reported then too.
    return this.pagerAdapter.getCurrentPosition() == 0;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  @Override
  public void onClick(View view)
  {
    CmShowActivity cmShowActivity = (CmShowActivity)getActivity();
    int currentPosition = this.pagerAdapter.getCurrentPosition();
    // The bounds check covers an empty page list, e.g. page type -1, where position 0 has no set;
    // the mode still changes to 3 in that case.
    if ((currentPosition >= 0) && (currentPosition < this.pages.size())) {
      cmShowActivity.applyDressIds((int[])this.pages.get(currentPosition));
    }
    cmShowActivity.setMode(3);
  }
}
