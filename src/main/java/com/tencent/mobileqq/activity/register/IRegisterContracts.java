package com.tencent.mobileqq.activity.register;

import android.widget.TextView;

/** The sign-up screen and the presenter that runs its send countdown. */
public interface IRegisterContracts {
    interface IRegisterView {
        /** The send button, that shows the seconds left while a countdown runs. */
        TextView getSubmitButton();

        default TextView getCountdownView() {
            return getSubmitButton();
        }

        void queryRegisterSms(long delay);
    }

    interface IRegisterPresenter {
        void startCountdown();

        boolean isSendEnabled();

        void cancelCountdown();

        void onViewDestroyed();
    }
}
