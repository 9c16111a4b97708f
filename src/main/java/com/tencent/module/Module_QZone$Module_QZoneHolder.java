/*
 * Holds the Module_QZone instance that getInstance returns, created when this class first loads.
 */
package com.tencent.module;

class Module_QZone$Module_QZoneHolder {
  static Module_QZone instance = new Module_QZone();
}
