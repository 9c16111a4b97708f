/*
 * Asks the app's open-on-phone manager to sync the message described by the launch extras.
 * OpenOnPhoneObserver stays registered for the outcome until the activity is destroyed.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;

import com.tencent.mobileqq.wearable.callback.VoiceListener;
import com.tencent.qqwearservice.log.LogHelper;

public class OpenOnPhoneActivity extends BaseActivity {
   String uin = "";
   String senderUin = "";
   private VoiceListener msgListener = new OpenOnPhoneObserver(this);

   @Override
   protected void onDismiss() {
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      LogHelper.info("spooner", 4, "onCreateonCreateonCreate");
      super.onCreate(savedInstanceState);
      String nick = this.getIntent().getStringExtra("nickname");
      // -1 stands in for a missing message id or sequence and is passed on to requestSync
      // unchanged.
      long msgUid = this.getIntent().getLongExtra("msgUid", -1L);
      long msgSeq = this.getIntent().getLongExtra("msgseq", -1L);
      this.getIntent().getStringExtra("msg");
      this.uin = this.getIntent().getStringExtra("uin");
      this.senderUin = this.getIntent().getStringExtra("senderuin");
      int uinType = this.getIntent().getIntExtra("uintype", 0);
      // The listener is added before requestSync, so a fast reply is not lost. It is removed again
      // in onDestroy.
      this.getApp().getOpenOnPhoneManager().addSyncListener(this.msgListener);
      this.getApp().getOpenOnPhoneManager().requestSync(this.uin, nick, msgUid, msgSeq, uinType);
      LogHelper.info("spooner", 4, "nickname=" + nick + " msgUid=" + msgUid + " msgseq=" + msgSeq);
   }

   @Override
   protected void onDestroy() {
      this.getApp().getOpenOnPhoneManager().removeSyncListener(this.msgListener);
      super.onDestroy();
   }
}
