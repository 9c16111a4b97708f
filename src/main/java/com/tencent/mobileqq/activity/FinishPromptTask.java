/*
 * A Runnable that finishes the given PromptActivity whenever it is run.
 */
package com.tencent.mobileqq.activity;

class FinishPromptTask implements Runnable {
    final PromptActivity activity;

    FinishPromptTask(PromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
