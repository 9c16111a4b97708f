/*
 * Holds the Module_Sport instance that getInstance returns, created when this class first loads.
 */
package com.tencent.module;

class Module_Sport$Module_SportHolder {
  static Module_Sport instance = new Module_Sport();
}
