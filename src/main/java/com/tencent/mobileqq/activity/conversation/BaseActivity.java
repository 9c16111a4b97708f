package com.tencent.mobileqq.activity.conversation;

/** The watch screens of the conversation pages: a PagerActivity, whose pages sit side by side. */
public abstract class BaseActivity extends PagerActivity {
}
