/*
 * Tag type for friend rows; buildTroopChildView will not reuse a view carrying it.
 */
package com.tencent.mobileqq.adapter;

class WatchBuddyListAdapter$BuddyChildTag extends WatchBuddyListAdapter$ViewTag
{
}
