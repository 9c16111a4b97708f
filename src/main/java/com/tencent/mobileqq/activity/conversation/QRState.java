/*
 * Four states of a load: loading, done, failed or empty.
 */
package com.tencent.mobileqq.activity.conversation;

enum QRState {
   Loading,
   Done,
   Fail,
   Empty
}
