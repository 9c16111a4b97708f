package com.tencent.module;

class Module_CmShow$Module_CmShowHolder {
  /** Built once, when getInstance first loads this holder class. */
  static Module_CmShow instance = new Module_CmShow();
}
