/*
 * Holds the one shared ApolloDressConfig, built when this holder class is first initialized.
 */
package com.tencent.mobileqq.apollo;

class ApolloDressConfig$ApolloDressConfigsHolder
{
  static ApolloDressConfig INSTANCE = new ApolloDressConfig();
}
