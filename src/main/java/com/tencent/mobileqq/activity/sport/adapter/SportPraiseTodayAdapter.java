/*
 * Binds today's praise list to rows showing each entry's avatar, nickname and praise time. Rows
 * follow the holder pattern. Avatars load on the shared background handler and are applied on the
 * image view's thread, and the time text comes from SportPraiseTodayAdapter$DateUtil.
 */
package com.tencent.mobileqq.activity.sport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.sport.model.entity.SportPraiseTodayListItemEntity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qqlite.R;

import java.util.ArrayList;

public class SportPraiseTodayAdapter extends BaseAdapter {
   private Context context;

   /**
    * Held by reference from setItems. While it is null the list has no rows, because getCount
    * returns 0.
    */
   private ArrayList items;

   public QQAppInterface appInterface;

   static class SportViewHolder {
      ImageView avatarView;
      TextView nameView;
      TextView timeView;
   }

   public SportPraiseTodayAdapter(Context context, QQAppInterface appInterface) {
      this.context = context;
      this.appInterface = appInterface;
   }

   public void setItems(ArrayList arrayList) {
      this.items = arrayList;
   }

   public int getCount() {
      if (this.items != null) {
         return this.items.size();
      }
      return 0;
   }

   public Object getItem(int i) {
      // Returns null for a missing or empty list. Otherwise the index goes to ArrayList.get
      // without a range check.
      if (this.items == null || this.items.size() <= 0) {
         return null;
      }
      return this.items.get(i);
   }

   public long getItemId(int i) {
      return (long) i;
   }

   public View getView(int i, View view, ViewGroup viewGroup) {
      View inflate;
      SportViewHolder sportViewHolder;
      // A new row is inflated and its three child views are cached in a holder stored as the
      // view's tag. Recycled rows reuse the tagged holder.
      if (view == null) {
         SportViewHolder newHolder = new SportViewHolder();
         inflate = LayoutInflater.from(this.context).inflate(com.tencent.qqlite.modules.sport.R.layout.sport_praise_today_list_item, null);
         newHolder.avatarView = (ImageView) inflate.findViewById(com.tencent.qqlite.modules.sport.R.id.avatar);
         newHolder.nameView = (TextView) inflate.findViewById(com.tencent.qqlite.modules.sport.R.id.nickname);
         newHolder.timeView = (TextView) inflate.findViewById(com.tencent.qqlite.modules.sport.R.id.time);
         inflate.setTag(newHolder);
         SportViewHolder createdHolder = newHolder;
         view = inflate;
         sportViewHolder = createdHolder;
      } else {
         inflate = view;
         sportViewHolder = (SportViewHolder) view.getTag();
      }
      // Each bind sets the avatar, name and time again, so no text from the row's previous item
      // remains.
      SportPraiseTodayListItemEntity sportPraiseTodayListItemEntity = (SportPraiseTodayListItemEntity) this.items.get(i);
      loadAvatar(sportPraiseTodayListItemEntity.getUin(), sportViewHolder.avatarView);
      sportViewHolder.nameView.setText(sportPraiseTodayListItemEntity.getNickName());
      SportViewHolder boundHolder = sportViewHolder;
      view = inflate;
      boundHolder.timeView.setText(formatDate(sportPraiseTodayListItemEntity.getPraiseTime()));
      return view;
   }

   /**
    * The bitmap is fetched on the background handler and set through imageView.post, so view
    * changes stay on the view's thread. A null result shows the default avatar.
    */
   void loadAvatar(final String path, final ImageView imageView) {
      ThreadManager.getBackgroundHandler().post(new Runnable() {

         public void run() {
            //get bitmap
            final Bitmap bitmap = loadBitmap(path);
            imageView.post(new Runnable() { //return the ui thread
               public void run() {
                  if (bitmap != null) {
                     imageView.setImageBitmap(bitmap);
                  } else {
                     imageView.setImageResource(R.drawable.default_avatar);
                  }
               }
            });
         }
      });
   }

   /**
    * Makes the same getFaceBitmap call, with the same arguments, as SportMainAdapter.
    */
   Bitmap loadBitmap(String path) {
      return appInterface.getFaceBitmap(path, (byte) 3, true);
   }

   /**
    * Delegates the formatting of the praise timestamp to SportPraiseTodayAdapter$DateUtil.
    */
   private String formatDate(long time) {
      return SportPraiseTodayAdapter$DateUtil.formatTime(time);
   }
}
