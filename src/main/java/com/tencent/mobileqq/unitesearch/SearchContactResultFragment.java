package com.tencent.mobileqq.unitesearch;

import com.tencent.qqlite.activity.ProfileActivity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.ContactAdapter;
import com.tencent.mobileqq.activity.ContactAdapter$ViewHolder;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchContactResultFragment
  extends Fragment
  implements View.OnClickListener
{
  BaseActivity activity;
  ContactAdapter adapter;
  QQAppInterface app;
  TextView emptyView;
  FPSSwipListView listView;
  View rootView;
  ArrayList sourceModels;
  
  /**
   * Used by the system when it recreates the fragment. No list is kept, so the empty view is shown.
   */
  public SearchContactResultFragment()
  {
  }
  
  /**
   * Keeps the caller's list as given. Null or empty shows the empty view instead of a list.
   */
  public SearchContactResultFragment(ArrayList paramArrayList)
  {
    this.sourceModels = paramArrayList;
  }
  
  // friends go under key 0, troops under key 1
  protected SparseArray buildAdapterData(List paramList, FriendsManager paramFriendsManager, TroopManager paramTroopManager)
  {
    SparseArray localSparseArray = new SparseArray();
    List localList1 = new ArrayList();
    List localList2 = new ArrayList();
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      IContactSearchModel localModel = (IContactSearchModel)localIterator.next();
      // Models of any other subclass are dropped. Each group keeps the order of the input list.
      if ((localModel instanceof ContactSearchModelFriend)) {
        localList1.add(paramFriendsManager.getFriend(localModel.getUin()));
      } else if ((localModel instanceof ContactSearchModelTroop)) {
        localList2.add(paramTroopManager.getTroopInfo(localModel.getUin()));
      }
    }
    if (!localList1.isEmpty()) {
      localSparseArray.put(0, localList1);
    }
    if (!localList2.isEmpty()) {
      localSparseArray.put(1, localList2);
    }
    return localSparseArray;
  }
  
  protected void initViews()
  {
    this.listView = ((FPSSwipListView)this.rootView.findViewById(R.id.ci));
    this.emptyView = ((TextView)this.rootView.findViewById(R.id.ld));
    this.rootView.findViewById(R.id.cg).setVisibility(8);
    // The adapter is created only when there are results, so loadResults is never reached with a
    // null adapter.
    if ((this.sourceModels != null) && (!this.sourceModels.isEmpty()))
    {
      this.adapter = new ContactAdapter(this.activity, this.app, this.listView, this);
      this.listView.setAdapter(this.adapter);
      loadResults(getArguments());
      return;
    }
    // 8 is View.GONE and 0 is View.VISIBLE.
    this.listView.setVisibility(8);
    this.emptyView.setVisibility(0);
    this.emptyView.setText(R.string.hl);
  }
  
  /**
   * The casts require managers 43 and 44 to be FriendsManager and TroopManager.
   */
  protected void loadResults(Bundle paramBundle)
  {
    FriendsManager localFriendsManager = (FriendsManager)this.app.getManager(43);
    TroopManager localTroopManager = (TroopManager)this.app.getManager(44);
    SparseArray localSparseArray = buildAdapterData(this.sourceModels, localFriendsManager, localTroopManager);
    // With no arguments the adapter is given no data, and the list stays empty.
    if (paramBundle != null)
    {
      String str = paramBundle.getString("transfer_string");
      this.adapter.setSearchData(localSparseArray, str);
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Clicks the activity refuses for this view id are dropped.
    if (!this.activity.canClick(paramView.getId())) {
      return;
    }
    openHolder(paramView.getTag());
  }
  
  protected void openHolder(Object paramObject)
  {
    // The tag must be a ContactAdapter$ViewHolder. A null tag is ignored, and any other type
    // throws ClassCastException.
    if (paramObject == null) {
      return;
    }
    ContactAdapter$ViewHolder localViewHolder = (ContactAdapter$ViewHolder)paramObject;
    // itemType 0 opens a friend chat through ChatActivity.startChat. itemType 1 opens a troop chat
    // with uintype 1. Other types do nothing.
    if (localViewHolder.itemType == 0)
    {
      ProfileActivity.AllInOne localAllInOne = new ProfileActivity.AllInOne(localViewHolder.uin, 1);
      localAllInOne.sourceId = 59;
      localAllInOne.subSourceId = 2;
      ChatActivity.startChat(getActivity(), this.app, localAllInOne);
      return;
    }
    if (localViewHolder.itemType == 1)
    {
      Intent localIntent = new Intent(getActivity(), ChatActivity.class);
      localIntent.putExtra("uin", localViewHolder.uin);
      localIntent.putExtra("uintype", 1);
      localIntent.putExtra("uinname", localViewHolder.nameView.getText());
      startActivity(localIntent);
    }
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // activity and app must be set before initViews, because the adapter and loadResults use them.
    // The activity must be a BaseActivity.
    this.rootView = paramLayoutInflater.inflate(R.layout.W, paramViewGroup, false);
    this.activity = ((BaseActivity)getActivity());
    this.app = this.activity.app;
    initViews();
    DataReportUtils.submitReport(this.app, DataReportUtils.buildContactLookReport().setOperation("exp_look_list").build(this.app));
    return this.rootView;
  }
}
