/*
 * Shows a short prompt with a message and one of three visuals, chosen by the "animation_type"
 * extra. For the animated types, it posts FinishPromptTask to run after the animation's total
 * frame time.
 */
package com.tencent.mobileqq.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;

@TargetApi(20)
public class PromptActivity extends Activity {
   private TextView messageView;

   /**
    * Sums the durations of all frames. For example, 10 frames of 50 ms give 500 ms, the delay
    * before FinishPromptTask runs.
    */
   private static long getTotalDuration(AnimationDrawable ad) {
      long duration = 0L;

      for(int i = 0; i < ad.getNumberOfFrames(); ++i) {
         duration += (long)ad.getDuration(i);
      }

      return duration;
   }

   @Override
   public void onCreate(Bundle bundle) {
      boolean playAnimation = true;
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_prompt_layout);
      this.messageView = (TextView)this.findViewById(R.id.message);
      String text = null;
      // With no extras, the type defaults to 1 and no text is set.
      int type = 1;
      if(this.getIntent() != null && this.getIntent().getExtras() != null) {
         text = this.getIntent().getStringExtra("message");
         type = this.getIntent().getIntExtra("animation_type", 1);
      }

      if(text != null) {
         // The same text goes into both the success and the error view, because only one of their
         // containers is made visible below.
         this.messageView.setText(text);
         ((TextView)this.findViewById(R.id.error_message)).setText(text);
      }

      ImageView img = (ImageView)this.findViewById(R.id.animation);
      switch(type) {
      case 1:
         img.setImageResource(R.drawable.prompt_animation);
         View successView = this.findViewById(R.id.action_success);
         successView.setVisibility(View.VISIBLE);
         // -16777216 is 0xFF000000, opaque black, for type 1. Type 2 uses 0, which is fully
         // transparent.
         successView.setBackgroundColor(-16777216);
         break;
      case 2:
         img.setImageResource(R.drawable.go_to_phone_animation);
         View phoneView = this.findViewById(R.id.action_success);
         phoneView.setVisibility(View.VISIBLE);
         phoneView.setBackgroundColor(0);
         break;
      case 3:
         this.findViewById(R.id.action_error).setVisibility(View.VISIBLE);
         // Type 3 shows the static error view and starts no animation, so nothing schedules
         // FinishPromptTask.
         playAnimation = false;
         break;
      default:
         // Any other type throws, so onCreate fails for an unknown value.
         throw new IllegalArgumentException("Unknown type of animation: " + type);
      }

      if(playAnimation) {
         // The cast requires the chosen image resource to be an AnimationDrawable. This holds for
         // types 1 and 2 as set above.
         AnimationDrawable ad = (AnimationDrawable)img.getDrawable();
         ad.start();
         long duration = getTotalDuration(ad);
         (new Handler()).postDelayed(new FinishPromptTask(this), duration);
      }

   }


}
