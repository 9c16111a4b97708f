/*
 * Receives the result of a ticket request as a WtTicketPromise callback and writes one log line
 * per outcome (success, failure or timeout) under the VoteUtils tag. Neither the ticket nor the
 * error message is read.
 */
package com.tencent.mobileqq.troop.utils;

import com.tencent.qphone.base.util.QLog;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtTicketPromise;
import oicq.wlogin_sdk.tools.ErrMsg;

final class VoteUtils$TicketLogger
  implements WtTicketPromise
{
  @Override
  public void Done(Ticket ticket)
  {
    QLog.d("VoteUtils", 1, "get Ticket for domain groups.example  success");
  }
  
  @Override
  public void Failed(ErrMsg errMsg)
  {
    QLog.d("VoteUtils", 1, "get Ticket for domain groups.example  failed");
  }
  
  @Override
  public void Timeout(ErrMsg errMsg)
  {
    QLog.d("VoteUtils", 1, "get Ticket for domain groups.example  timeout");
  }
}
