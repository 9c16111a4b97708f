package com.tencent.mobileqq.activity;

class RegisterWearActivity$SearchAddFriendClickListener$AuthViewShower
        implements Runnable
{
    final RegisterWearActivity$SearchAddFriendClickListener listener;

    RegisterWearActivity$SearchAddFriendClickListener$AuthViewShower(RegisterWearActivity$SearchAddFriendClickListener listener) {
        this.listener = listener;
    }

    public void run()
    {
        this.listener.activity.showAuthView();
    }
}
