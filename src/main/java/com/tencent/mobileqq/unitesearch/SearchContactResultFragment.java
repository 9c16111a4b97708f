/*
 * Shows contact search results as a list of friends and troops and opens a chat when a row is
 * clicked. onCreateView inflates the layout, takes the app from the host BaseActivity and calls
 * initViews. initViews either sets up a ContactAdapter and loads the results, or shows the empty
 * text when no models were given. loadResults turns the search models into adapter data by looking
 * up each uin in the friend and troop managers, then gives that data to the adapter together with
 * the keyword from the arguments. Clicks pass the activity's canClick check and then go to
 * openHolder, which branches on the row holder's item type.
 */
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
  /**
   * Search models given to the constructor; null when the no-argument constructor was used.
   */
  ArrayList sourceModels;
  
  /**
   * Used by the system when it recreates the fragment. No list is kept, so the empty view is shown.
   */
  public SearchContactResultFragment()
  {
  }
  
  public SearchContactResultFragment(ArrayList models)
  {
    this.sourceModels = models;
  }
  
  // friends go under key 0, troops under key 1
  protected SparseArray buildAdapterData(List models, FriendsManager friendsManager, TroopManager troopManager)
  {
    SparseArray adapterData = new SparseArray();
    List friends = new ArrayList();
    List troops = new ArrayList();
    // Order within each group follows the model order. Models of any other type are skipped, and
    // the record each manager returns for a uin is added as it is.
    Iterator iterator = models.iterator();
    while (iterator.hasNext())
    {
      IContactSearchModel model = (IContactSearchModel)iterator.next();
      if ((model instanceof ContactSearchModelFriend)) {
        friends.add(friendsManager.getFriend(model.getUin()));
      } else if ((model instanceof ContactSearchModelTroop)) {
        troops.add(troopManager.getTroopInfo(model.getUin()));
      }
    }
    // A key is put only for a non-empty group, so a result with troops only has no key 0.
    if (!friends.isEmpty()) {
      adapterData.put(0, friends);
    }
    if (!troops.isEmpty()) {
      adapterData.put(1, troops);
    }
    return adapterData;
  }
  
  protected void initViews()
  {
    this.listView = ((FPSSwipListView)this.rootView.findViewById(R.id.ci));
    this.emptyView = ((TextView)this.rootView.findViewById(R.id.ld));
    this.rootView.findViewById(R.id.cg).setVisibility(View.GONE);
    // Depends on rootView and app, which onCreateView sets before it calls this method.
    if ((this.sourceModels != null) && (!this.sourceModels.isEmpty()))
    {
      this.adapter = new ContactAdapter(this.activity, this.app, this.listView, this);
      this.listView.setAdapter(this.adapter);
      // Must run after the adapter above is created, because loadResults hands the data to it.
      loadResults(getArguments());
      return;
    }
    this.listView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.VISIBLE);
    this.emptyView.setText(R.string.hl);
  }
  
  protected void loadResults(Bundle args)
  {
    FriendsManager friendsManager = (FriendsManager)this.app.getManager(43);
    TroopManager troopManager = (TroopManager)this.app.getManager(44);
    SparseArray adapterData = buildAdapterData(this.sourceModels, friendsManager, troopManager);
    // Without arguments the adapter is given no data at all.
    if (args != null)
    {
      String keyword = args.getString("transfer_string");
      this.adapter.setSearchData(adapterData, keyword);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // Stops here when the activity's canClick rejects this view id.
    if (!this.activity.canClick(view.getId())) {
      return;
    }
    openHolder(view.getTag());
  }
  
  protected void openHolder(Object tag)
  {
    // openHolder expects a ContactAdapter$ViewHolder; any other non-null tag fails the cast.
    if (tag == null) {
      return;
    }
    ContactAdapter$ViewHolder holder = (ContactAdapter$ViewHolder)tag;
    // Type 0, the same number as the friend key in buildAdapterData, starts a chat through
    // ChatActivity.startChat with source ids 59 and 2.
    if (holder.itemType == 0)
    {
      ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(holder.uin, 1);
      allInOne.sourceId = 59;
      allInOne.subSourceId = 2;
      ChatActivity.startChat(getActivity(), this.app, allInOne);
      return;
    }
    // Type 1, the troop key number, opens ChatActivity with uintype 1 and the name shown in the
    // row; any other type does nothing.
    if (holder.itemType == 1)
    {
      Intent intent = new Intent(getActivity(), ChatActivity.class);
      intent.putExtra("uin", holder.uin);
      intent.putExtra("uintype", 1);
      intent.putExtra("uinname", holder.nameView.getText());
      startActivity(intent);
    }
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.W, container, false);
    this.activity = ((BaseActivity)getActivity());
    this.app = this.activity.app;
    initViews();
    // A report is submitted on every view creation, including when only the empty text is shown.
    DataReportUtils.submitReport(this.app, DataReportUtils.buildContactLookReport().setOperation("exp_look_list").build(this.app));
    return this.rootView;
  }
}
