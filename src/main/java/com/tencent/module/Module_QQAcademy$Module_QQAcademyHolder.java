/*
 * Holds the Module_QQAcademy instance that getInstance returns, created when this class first
 * loads.
 */
package com.tencent.module;

class Module_QQAcademy$Module_QQAcademyHolder {
  static Module_QQAcademy instance = new Module_QQAcademy();
}
