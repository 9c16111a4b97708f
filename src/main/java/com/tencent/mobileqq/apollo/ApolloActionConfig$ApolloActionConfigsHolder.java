/*
 * Holds the one shared ApolloActionConfig, built when this holder class is first initialized.
 */
package com.tencent.mobileqq.apollo;

class ApolloActionConfig$ApolloActionConfigsHolder
{
  static ApolloActionConfig INSTANCE = new ApolloActionConfig();
}
