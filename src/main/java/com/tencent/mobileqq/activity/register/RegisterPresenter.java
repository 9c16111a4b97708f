/*
 * Runs the resend countdown for a register view. startCountdown disables the view's countdown
 * control and starts a Timer whose one-second ticks decrement a shared counter and post "Ns" text
 * to the view. resetCountdown runs when the counter reaches zero, on cancel, or when the view is
 * destroyed; it re-enables sending and shows the resend label. All state is static, so a running
 * countdown carries over to a newly built presenter.
 */
package com.tencent.mobileqq.activity.register;

import android.widget.TextView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterPresenter implements IRegisterContracts.IRegisterPresenter {
   /**
    * Weak so that a pending countdown does not keep a destroyed view alive. Each constructor call
    * replaces it, so ticks update the newest view.
    */
   static WeakReference<IRegisterContracts.IRegisterView> viewRef;
   private static volatile Timer countdownTimer;
   private static volatile boolean sendEnabled = true;
   static volatile long countdownSeconds = 60;
   public RegisterPresenter(final IRegisterContracts.IRegisterView view) {
      viewRef = new WeakReference(view);
      // A countdown from an earlier presenter is still running, so the new view shows its
      // remaining seconds and keeps the control disabled.
      if(!this.isSendEnabled()) {
         final TextView vc = view.getCountdownView();
         if(vc != null) {
            vc.post(new Runnable() {
               @Override public void run() {
                  vc.setText(String.format(Locale.CHINA, "%ds", countdownSeconds));
                  vc.setEnabled(false);
               }
            });
         }
      }
   }

   static synchronized void resetCountdown() {
      sendEnabled = true;
      countdownSeconds = 60;
      if(countdownTimer != null) {
         countdownTimer.cancel();
      }

      final IRegisterContracts.IRegisterView view = (IRegisterContracts.IRegisterView)viewRef.get();
      if(view == null) {
         return;
      }

      view.getCountdownView().post(new Runnable() {
         @Override public void run() {
            view.getCountdownView().setEnabled(true);
            view.getCountdownView().setText(view.getCountdownView().getResources().getString(R.string.register_resend));
         }
      });
   }

   @Override public void startCountdown() {
      synchronized(RegisterPresenter.class) {
         // The check and the set happen under one lock, so two calls cannot start two timers.
         if(!sendEnabled) {
            return;
         }
         sendEnabled = false;
      }
      IRegisterContracts.IRegisterView view = (IRegisterContracts.IRegisterView)viewRef.get();
      if(view != null) {
         view.getCountdownView().setEnabled(false);
      }
      countdownTimer = new Timer("register_flow");
      countdownTimer.schedule(new TimerTask() {
         @Override public void run() {
            synchronized(RegisterPresenter.class) {
               // A tick that was already queued when resetCountdown cancelled the timer sees
               // sendEnabled as true and stops without touching the count.
               if(sendEnabled) {
                  return;
               }
               QLog.i("RegisterPresenter", 1, "count down:" + countdownSeconds);
               countdownSeconds--;
               final IRegisterContracts.IRegisterView view = (IRegisterContracts.IRegisterView)viewRef.get();
               if(view != null) {
                  view.getCountdownView().post(new Runnable() {
                     @Override public void run() {
                        view.getCountdownView().setText(String.format(Locale.CHINA, "%ds", countdownSeconds));
                     }
                  });
               }
               // Ticks start at once and repeat every 1000 ms, so starting from 60 the sixtieth
               // tick reaches 0 and resets. resetCountdown re-enters the class lock this thread
               // already holds.
               if(countdownSeconds == 0) {
                  resetCountdown();
               }
            }
         }
      }, 0, 1000);
   }

   @Override
   public boolean isSendEnabled() {
      return sendEnabled;
   }

   @Override
   public void cancelCountdown() {
      resetCountdown();
   }

   @Override public void onViewDestroyed() {
      resetCountdown();
   }
}
