/*
 * Binds TroopInfo rows into list item views, each showing the troop name (or uin when the name is
 * null), its memo, its avatar and an unread marker. The unread marker's state is read from
 * per-account SharedPreferences. The list is held by reference and can be swapped by setTroops or
 * reordered in place by sortTroops. Neither method notifies observers, so callers must call
 * notifyDataSetChanged afterwards. Rows are bound only while app is non-null.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

import unnamed.TroopAvatarClickListener;
import unnamed.TroopComparator;

public class ForwardTroopListAdapter extends BaseAdapter {

  public QQAppInterface app;
  public Context context;

  private LayoutInflater inflater;

  private int layoutRes;
  /**
   * Raw list expected to hold TroopInfo; getView casts each element, so any other type fails when
   * its row is bound.
   */
  List troops;

  /**
   * When false, avatars are marked unclickable instead of getting a TroopAvatarClickListener.
   */
  private boolean clickEnabled = true;

  public ForwardTroopListAdapter(QQAppInterface app, Context context, List data) {
    this(app,context,data,R.layout.buddylist_item);
  }

  public ForwardTroopListAdapter(QQAppInterface app, Context context, List data, int resource) {
    // app, context and data are all required here, although setApp later accepts any value, null
    // included.
    if (app == null || context == null || data == null)
      throw new NullPointerException();
    this.app = app;
    this.context = context;
    inflater = LayoutInflater.from(context);
    troops = data;
    layoutRes = resource;
  }

  public void setTroops(List data) {
    if (data == null)
      throw new NullPointerException();
    troops = data;
  }

  /**
   * 给群列表进行排序
   */
  public void sortTroops() {
    // Sorts the caller's list in place, so anyone else holding the same list sees the new order.
    Collections.sort(troops, new TroopComparator(this));
  }

  @Override
  public int getCount() {
    return troops.size();
  }

  @Override
  public Object getItem(int position) {

    // Out-of-range positions yield null instead of an exception.
    if (position >= 0 && position < troops.size())
      return troops.get(position);
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void setApp(QQAppInterface app) {
    this.app = app;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(layoutRes, parent, false);
    }
    TroopInfo troopInfo = (TroopInfo) troops.get(position);

    String uin = troopInfo.troopuin;
    TextView tName = (TextView) convertView.findViewById(R.id.name);
    TextView signature = (TextView) convertView.findViewById(R.id.signature);
    if (app != null) {
      String account = app.getAccount();
      SharedPreferences settings = context.getSharedPreferences(account, 0);
      // The key is the account and troop uin joined without a separator. A missing entry defaults
      // to 1, which hides the marker, and any other stored value shows it. INVISIBLE keeps the
      // marker's space, so the row layout does not shift.
      long flag = settings.getLong(account + uin, 1);
      ImageView faceView = ((ImageView) convertView.findViewById(R.id.face));
      ImageView unread = ((ImageView) convertView.findViewById(R.id.unread_wtsz));      
      convertView.setBackgroundResource(R.drawable.common_list_icon_bg);
      if (unread != null) {       
        if (flag == 1)
          unread.setVisibility(View.INVISIBLE);
        else
          unread.setVisibility(View.VISIBLE);
      }     
      String title = troopInfo.troopname;
      if (title != null)
        tName.setText(title);
      else
        tName.setText(uin);
      // 限制群名字长度
      ViewUtils.adjustWidth(context, tName, tName.getText().toString(), 50);
      String sig = troopInfo.troopmemo;
      if (signature != null) {
        // 简介为null时置空
    	if(sig != null){
    		signature.setText(sig);
    	}else{
    		signature.setText("");
    	}
      }     
      // Reuses the tag already on a recycled face view and sets the same object on the row as
      // well, so uin and name can be read from either view. name stays null when the row falls
      // back to showing the uin.
      QQServiceEntry.Tag tag = (QQServiceEntry.Tag) faceView.getTag();
      if (tag == null)
        tag = new QQServiceEntry.Tag();
      tag.uin = uin;
      tag.name = title;
      faceView.setTag(tag);
      Drawable drawable = app.getBuddyFaceDrawable(troopInfo.troopuin, troopInfo.troopface);
      // 初始化群头像
      faceView.setBackgroundDrawable(drawable);
      // 头像是否可点击
      if (clickEnabled) {
        // A new listener is created on every bind; the disabled branch only clears clickability.
        faceView.setOnClickListener(new TroopAvatarClickListener(this));
      } else {
        faceView.setClickable(false);
      }
      convertView.setTag(tag);
    }
    
  
    return convertView;
  }

public boolean isClickEnabled() {
	return clickEnabled;
}

public void setClickEnabled(boolean clickEnabled) {
	this.clickEnabled = clickEnabled;
}
  
}
