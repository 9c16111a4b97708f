/*
 * Lists the system emoticons of one category and sends the chosen one to the peer named in the
 * launch extras. The constructor builds the handler and listeners. onCreate reads the extras,
 * fills the adapter from EmoticonManager.getCategoryItems and registers sendListener with the
 * message sender. A pick reaches sendEmo through EmoListListener. sendEmo sends the emoticon,
 * cancels the peer's notification and finishes with result -1. Dismissing cancels the
 * notification, removes the listener and finishes with result 0.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.emoticon.EmoticonCategory;
import com.tencent.mobileqq.activity.emoticon.EmoticonAdapter;
import com.tencent.mobileqq.activity.emoticon.EmoticonManager;
import com.tencent.mobileqq.activity.emoticon.EmoticonSelectListener;
import com.tencent.mobileqq.activity.emoticon.SystemEmoticon;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;

public class EmoListActivity extends BaseActivity {
   static final String TAG = EmoListActivity.class.getSimpleName();
   private WearableListView listView;
   private EmoticonAdapter adapter;
   private EmoticonManager emoManager;
   private int peerUinType;
   private String selfUin = "";
   private String peerUin = "";
   boolean showSuccessPrompt = true;
   /**
    * Sys1 unless the extras name another category.
    */
   private EmoticonCategory emoCategory;
   private Handler handler;
   ReplyListener sendListener;
   /** The send listener, as the emoticon load task registers it. */
   ReplyListener replyListener;
   private EmoticonSelectListener itemListener;

   public EmoListActivity() {
      this.emoCategory = EmoticonCategory.Sys1;
      // Made in the constructor, so it uses the constructing thread's looper, which for an
      // activity is the main thread.
      this.handler = new Handler();
      this.sendListener = new EmoSendObserver(this);
      this.replyListener = this.sendListener;
      this.itemListener = new EmoListListener(this);
   }

   final void showPrompt(int promptId, int iconRes) {
      // PromptActivity reads these two extras. The message is passed as a resolved string, not a
      // resource id.
      Intent intent = new Intent(this, PromptActivity.class);
      intent.putExtra("animation_type", iconRes);
      intent.putExtra("message", this.getString(promptId));
      this.startActivity(intent);
   }

   final void sendEmo(SystemEmoticon emo) {
      LogHelper.info(TAG, 4, "Send emo. Code:" + emo.faceId + " resName:" + emo.text);
      // The send comes before the notification is cancelled. Result -1 then lets
      // EmoCategoryActivity.onActivityResult close the category screen too.
      emo.sendEmoticon(this.getAppInterface(), this.selfUin, this.peerUin, this.peerUinType);
      this.notifyCancel();
      this.setResult(-1);
      this.finish();
   }

   private void initViews() {
      this.setContentView(R.layout.activity_emo_list);
      this.listView = (WearableListView)this.findViewById(R.id.emo_list_view);
   }

   final void refreshList() {
      // RefreshRunnable is posted, so the list refresh runs on the handler's thread, not the
      // caller's.
      this.handler.post(new RefreshRunnable(this));
   }

   /**
    * Closes the list on the handler's thread, once a send result is in, and lets the send listener go:
    * the list closes before the result comes, so the listener stays till it has shown its prompt.
    */
   final void postFinish() {
      this.getApp().getMessageSender().removeListener(this.sendListener);
      this.handler.post(this::finish);
   }

   private void notifyCancel() {
      if(!TextUtils.isEmpty(this.peerUin)) {
         this.getApp().getNotifier().cancelMessageNotification(this.peerUin);
      }

   }

   private void readIntentExtras() {
      Bundle arguments = this.getIntent().getExtras();
      if(arguments != null) {
         if(arguments.containsKey("selfUin")) {
            this.selfUin = arguments.getString("selfUin", "");
         }

         if(arguments.containsKey("peerUin")) {
            this.peerUin = arguments.getString("peerUin", "");
         }

         if(arguments.containsKey("peerUinType")) {
            this.peerUinType = arguments.getInt("peerUinType", 0);
         }

         if(arguments.containsKey("emoCategory")) {
            // valueOf throws IllegalArgumentException when the stored name is not an
            // EmoticonCategory constant.
            this.emoCategory = EmoticonCategory.valueOf(arguments.getString("emoCategory", EmoticonCategory.Sys1.name()));
         }

         if(arguments.containsKey("showSuccessPrompt")) {
            this.showSuccessPrompt = arguments.getBoolean("showSuccessPrompt", true);
         }
      }

   }

   private void setupAdapter() {
      this.emoManager = EmoticonManager.create(this.getAppInterface());
      this.adapter = new EmoticonAdapter(this.getAppInterface());
      this.adapter.setSelectListener(this.itemListener);
      this.listView.setAdapter(this.adapter);
      // The items depend on emoCategory, so readIntentExtras must run before this, as onCreate
      // orders it.
      ArrayList emoList = this.emoManager.getCategoryItems(this.emoCategory);
      this.adapter.setItems(emoList);
   }

   @Override
   protected void onDismiss() {
      this.notifyCancel();
      // 0 is Activity.RESULT_CANCELED, so the category screen's onActivityResult leaves that
      // screen open.
      this.setResult(0);
      this.getApp().getMessageSender().removeListener(this.sendListener);
      this.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.readIntentExtras();
      this.initViews();
      this.setupAdapter();
      // Added once here and removed in onDismiss or postFinish, not in onDestroy.
      this.getApp().getMessageSender().addListener(this.sendListener);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }
}
