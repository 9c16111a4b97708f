package com.tencent.mobileqq.favorites;

/** A position in the favorites list: the status and modify time of the last item read (0: the start). */
public class FavoriteService$ListIterator {
    public int status = 0;
    public long modifyTime = 0L;
}
