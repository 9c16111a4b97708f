/*
 * Tag for troop and discussion rows, filled in by buildTroopChildView.
 */
package com.tencent.mobileqq.adapter;

class WatchBuddyListAdapter$TroopChildTag extends WatchBuddyListAdapter$ViewTag
{

}
