/*
 * Holds one received slice of a sliced message: its index within the package, its data list, and
 * the owning package info that created it when the slice was added.
 */
package com.tencent.qqlite.service.message;

import java.util.ArrayList;

public class MessageC2CSlicePkgInfo$MessageC2CSliceRecords
{
  final MessageC2CSlicePkgInfo pkgInfo;
  public byte pkgIndex;
  public ArrayList dataList;

  public MessageC2CSlicePkgInfo$MessageC2CSliceRecords(MessageC2CSlicePkgInfo pkgInfo, byte pkgIndex, ArrayList dataList)
  {
    this.pkgInfo = pkgInfo;
    this.pkgIndex = pkgIndex;
    this.dataList = dataList;
  }
}
