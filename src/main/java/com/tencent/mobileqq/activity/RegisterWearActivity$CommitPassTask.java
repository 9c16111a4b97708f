/*
 * Feeds a successful password-commit response straight into the activity's account observer, which
 * then starts the login.
 */
package com.tencent.mobileqq.activity;

class RegisterWearActivity$CommitPassTask implements Runnable {
    RegisterWearActivity activity;

    public void run()
    {
        this.activity.accountObserver.onRegisterCommitPassResp(true, 0, "1000000002", "<password-2>", null, null, null);
    }
}
