/*
 * List iterator extended with id and status cursor fields, both starting at 0.
 */
package com.tencent.mobileqq.favorites;

public class FavoriteService$QfavListIterator extends FavoriteService$ListIterator
{
  public long cursorId = 0L;
  public int cursorStatus = 0;
}
