/*
 * Load states of the emoticon category screen; RetryClickListener allows a retry only from Fail.
 */
package com.tencent.mobileqq.activity;

enum LoadState {
    Loading,
    Done,
    Fail
}
