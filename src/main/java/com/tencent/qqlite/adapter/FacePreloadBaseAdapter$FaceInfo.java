package com.tencent.qqlite.adapter;

/**
 * Holds the uin and type of a face to decode, as returned by getFaceInfo when rows are preloaded.
 */
public class FacePreloadBaseAdapter$FaceInfo
{
  public int type;
  public String uin;
  final FacePreloadBaseAdapter adapter;

  public FacePreloadBaseAdapter$FaceInfo(FacePreloadBaseAdapter adapter)
  {
    this.adapter = adapter;
  }
}
