/*
 * Tracks reassembly of one message split into pkgNum slices. The constructor sizes an array of
 * empty slots and starts a countdown of missing slices. addSlice fills each slot at most once and
 * returns how many slices remain, so a return of zero means every slot is filled. toString lists
 * the still-empty indices for logging.
 */
package com.tencent.qqlite.service.message;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.HexUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageC2CSlicePkgInfo
{
  private static final String TAG = "MessageC2CSlicePkgInfo";
  public long msgRandom;
  public long msgSeq;
  public byte pkgFlag;
  public short pkgNum;
  // number of slices still missing
  public AtomicInteger remainingPkgs;
  public long senderUin;
  public long peerUin;
  public MessageC2CSlicePkgInfo$MessageC2CSliceRecords[] sliceRecords;
  public String sliceKey;

  public MessageC2CSlicePkgInfo(long senderUin, long peerUin, long msgRandom, long msgSeq, byte pkgFlag, byte pkgNum)
  {
    this.senderUin = senderUin;
    this.peerUin = peerUin;
    this.pkgFlag = pkgFlag;
    this.pkgNum = pkgNum;
    this.msgRandom = msgRandom;
    this.msgSeq = msgSeq;
    // Starts at pkgNum and drops by one only when a new, in-range slice is stored.
    this.remainingPkgs = new AtomicInteger(pkgNum);
    this.sliceRecords = new MessageC2CSlicePkgInfo$MessageC2CSliceRecords[pkgNum];
    // Joins the peer uin in decimal with the hex form of pkgFlag.
    this.sliceKey = (String.valueOf(peerUin) + HexUtil.byte2HexStr(pkgFlag));
    int i = 0;
    while (true)
    {
      if (i >= pkgNum)
        return;
      this.sliceRecords[i] = null;
      i += 1;
    }
  }

  public int addSlice(byte pkgIndex, ArrayList dataList)
  {
    // Only indices 0 to pkgNum-1 are kept. For example, with pkgNum 3, index 3 is dropped and the
    // count is returned unchanged.
    if ((pkgIndex < 0) || (pkgIndex >= this.pkgNum))
    {
      QLog.w("MessageC2CSlicePkgInfo", "----->decodeC2CSlicePkgInfo: rec package out of index, throw it away!!!");
      int k = this.remainingPkgs.get();
      return k;
    }
    // A filled slot means a duplicate. The first copy stays, and the count is not decremented a
    // second time.
    if (this.sliceRecords[pkgIndex] != null)
    {
      QLog.d("MessageC2CSlicePkgInfo", "----->decodeC2CSlicePkgInfo: duplicated package in the slice map, throw it away.");
      int j = this.remainingPkgs.get();
      return j;
    }
    this.sliceRecords[pkgIndex] = new MessageC2CSlicePkgInfo$MessageC2CSliceRecords(this, pkgIndex, dataList);
    // With pkgNum 3, storing indices 0 and 2 returns 1, and storing index 1 then returns 0.
    int i = this.remainingPkgs.decrementAndGet();
    return i;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("------dump MessageC2CSlicePkgInfo-----").append('\n');
    builder.append(",peerUin:").append(this.peerUin);
    builder.append(",cPkgNum:").append(this.pkgNum);
    // Received count is pkgNum minus the remaining count, for example 3 - 1 = 2.
    builder.append(",rec pkgNum:").append(this.pkgNum - this.remainingPkgs.get());
    builder.append(",waiting for package:");
    int i = 0;
    while (true)
    {
      if (i >= this.sliceRecords.length)
      {
        builder.append('\n').append("------dump MessageC2CSlicePkgInfo end-----");
        return builder.toString();
      }
      // Null slots are the indices still missing, so a missing index 1 appends "1,".
      if (this.sliceRecords[i] == null)
        builder.append(i).append(",");
      i += 1;
    }
  }
}
