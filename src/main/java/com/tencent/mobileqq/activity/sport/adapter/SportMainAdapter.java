/*
 * Binds a ranking list of sport entries to rows. Each row shows a rank, an avatar, a nickname, a
 * step count or a distance depending on the activity's current circle rank type, and a praise
 * count and button. The activity supplies the rank type and also acts as the click listener for
 * praise buttons, which carry the entry's uin as their tag. Avatar clicks open the profile image
 * and submit a report. Avatars load on the shared background handler and are set back on the image
 * view's thread.
 */
package com.tencent.mobileqq.activity.sport.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.avatar.FriendProfileImageActivity;
import com.tencent.mobileqq.activity.sport.model.entity.CircleEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportMainListItemEntity;
import com.tencent.mobileqq.activity.sport.view.SportMainActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.R;

import java.util.ArrayList;

public class SportMainAdapter extends BaseAdapter {
   SportMainActivity activity;

   static class SportViewHolder {
      ImageView avatarView;
      TextView nameView;
      TextView rankView;
      TextView valueView;
      TextView praiseCountView;
      ImageView medalView;

      View praiseButton;
   }

   /**
    * Stored by reference from setItems. While it is null, getCount returns 0 and getItem returns
    * null.
    */
   private ArrayList items;

   public QQAppInterface appInterface;

   public SportMainAdapter(SportMainActivity sportMainActivity, QQAppInterface appInterface) {
      this.activity = sportMainActivity;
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
      // Returns null for a missing or empty list. Any other index goes straight to ArrayList.get,
      // which throws when the index is out of range.
      if (this.items == null || this.items.size() <= 0) {
         return null;
      }
      return this.items.get(i);
   }

   public long getItemId(int i) {
      return (long) i;
   }

   public View getView(int i, View view, ViewGroup viewGroup) {
      SportViewHolder sportViewHolder;
      // Holder pattern: the layout is inflated and its child views are looked up once per new row,
      // then cached in the view's tag for reuse when the row is recycled.
      if (view == null) {
         sportViewHolder = new SportViewHolder();
         view = LayoutInflater.from(this.activity).inflate(com.tencent.qqlite.modules.sport.R.layout.sport_main_list_item, null);
         sportViewHolder.avatarView = (ImageView) view.findViewById(com.tencent.qqlite.modules.sport.R.id.avatar);
         sportViewHolder.nameView = (TextView) view.findViewById(com.tencent.qqlite.modules.sport.R.id.nickname);
         sportViewHolder.valueView = (TextView) view.findViewById(com.tencent.qqlite.modules.sport.R.id.value);
         sportViewHolder.rankView = (TextView) view.findViewById(com.tencent.qqlite.modules.sport.R.id.rank);
         sportViewHolder.praiseCountView = (TextView) view.findViewById(com.tencent.qqlite.modules.sport.R.id.praise_count);
         sportViewHolder.praiseButton = view.findViewById(com.tencent.qqlite.modules.sport.R.id.praise_button);
         sportViewHolder.praiseButton.setOnClickListener(this.activity);
         sportViewHolder.medalView = (ImageView) view.findViewById(com.tencent.qqlite.modules.sport.R.id.praise_icon);

         view.setTag(sportViewHolder);
      } else {
         sportViewHolder = (SportViewHolder) view.getTag();
      }

      final SportMainListItemEntity entity = (SportMainListItemEntity) this.items.get(i);
      if (entity != null) {
         // the first three ranks show a badge instead of the number
         if (entity.getRank() < 4) {
            switch (entity.getRank()) {
               case 1:
                  sportViewHolder.rankView.setBackgroundResource(R.drawable.sport_rank_first);
                  break;
               case 2:
                  sportViewHolder.rankView.setBackgroundResource(R.drawable.sport_rank_second);
                  break;
               case 3:
                  sportViewHolder.rankView.setBackgroundResource(R.drawable.sport_rank_third);
                  break;
               default:
                  break;
            }

            sportViewHolder.rankView.setText(null);
         } else {
            sportViewHolder.rankView.setText(String.valueOf(entity.getRank()));
            sportViewHolder.rankView.setBackground(null);
         }

         loadAvatar(entity.getUin(), sportViewHolder.avatarView);
         sportViewHolder.nameView.setText(entity.getNickName());
         // Rank type 0 shows steps and shows the praise button, while type 1 shows distance and
         // hides the button. Any other type leaves the value text and button visibility as the
         // recycled row had them.
         if (this.activity.getCurrentCircle().getRankType() == 0) {
            sportViewHolder.valueView.setText(String.format("%s步", String.valueOf(entity.getSteps())));
            sportViewHolder.praiseButton.setVisibility(View.VISIBLE);
         } else if (this.activity.getCurrentCircle().getRankType() == 1) {
            // Distance is steps times CircleEntity.ratio. Above 10 it is shown with one decimal,
            // otherwise with two, so 12.345 becomes 12.3 and 3.456 becomes 3.46 before the
            // kilometre suffix.
            double distance = ((double) entity.getSteps()) * CircleEntity.ratio;
            String distanceText = null;
            if (distance > 10) {
               distanceText = String.format("%s公里", String.format("%.1f", distance));
            } else {
               distanceText = String.format("%s公里", String.format("%.2f", distance));
            }
            sportViewHolder.valueView.setText(distanceText);
            sportViewHolder.praiseButton.setVisibility(View.GONE);
         }

         sportViewHolder.praiseCountView.setText(String.valueOf(entity.getPraiseCount()));
         // State 1 means the entry is already praised, so the button loses its listener and cannot
         // be praised again. Otherwise the activity is attached again, because a recycled row may
         // have had its listener removed.
         if (entity.getPraiseState() == 1) {
            sportViewHolder.medalView.setImageResource(com.tencent.qqlite.modules.sport.R.drawable.praised);
            sportViewHolder.praiseButton.setOnClickListener(null);
         } else {
            sportViewHolder.medalView.setImageResource(com.tencent.qqlite.modules.sport.R.drawable.not_praised);
            sportViewHolder.praiseButton.setOnClickListener(this.activity);
         }
         // Tags the button with the entry's uin so that the click handler, which receives the
         // view, can tell which entry was tapped.
         sportViewHolder.praiseButton.setTag(entity.getUin());
      }
      // A new listener is created on each bind and captures this row's entity, replacing the
      // listener from the row's earlier use.
      sportViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {

         public void onClick(View view) {
            FriendProfileImageActivity.start(view, SportMainAdapter.this.activity, entity.getUin());
            //加点
            DataReportUtils.submitReport(SportMainAdapter.this.appInterface, 
               DataReportUtils.buildSptListReport()
                  .setOperation("spt_list_avatar")
                  .build(SportMainAdapter.this.appInterface));
         }
      });
      return view;
   }

   /**
    * Fetches the face bitmap off the UI thread, then posts to the image view to set it. If no
    * bitmap is returned, the default avatar is shown instead.
    */
   void loadAvatar(final String path, final ImageView imageView) {
      ThreadManager.getBackgroundHandler().post(new Runnable() {
         public void run() {
            //get bitmap
            final Bitmap bitmap = loadBitmap(path);
            imageView.post(new Runnable() { //return the ui thread
               @Override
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

   Bitmap loadBitmap(String path) {
      return appInterface.getFaceBitmap(path, (byte) 3, true);
   }
}
