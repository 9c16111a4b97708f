/*
 * Tag type that buildBuddyChildView refuses to reuse, inflating a fresh row instead.
 */
package com.tencent.mobileqq.adapter;

class WatchBuddyListAdapter$PublicAccountChildTag extends WatchBuddyListAdapter$ViewTag
{
}
