/*
 * Holds the Module_QCallAVChatting instance that getInstance returns, created when this class
 * first loads.
 */
package com.tencent.module;

class Module_QCallAVChatting$Module_QCallAVChattingHolder {
  static Module_QCallAVChatting instance = new Module_QCallAVChatting();
}
