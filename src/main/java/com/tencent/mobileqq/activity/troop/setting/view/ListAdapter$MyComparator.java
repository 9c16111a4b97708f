package com.tencent.mobileqq.activity.troop.setting.view;

import com.tencent.mobileqq.activity.troop.setting.model.ATroopMember;

import java.util.Comparator;

/**
 * Orders the members of a section by pinyin (sortType 0), then by uin; ascending unless asc is
 * false.
 */
public class ListAdapter$MyComparator implements Comparator {
	private final int sortType;
	private final boolean asc;

	public ListAdapter$MyComparator(int sortType, boolean asc) {
		this.sortType = sortType;
		this.asc = asc;
	}

	public int compare(Object a, Object b) {
		ATroopMember first = (ATroopMember) a, second = (ATroopMember) b;
		int result = 0;
		if (sortType == 0) {
			result = String.valueOf(first.pinyin).compareToIgnoreCase(String.valueOf(second.pinyin));
		}
		if (result == 0) {
			result = String.valueOf(first.uin).compareTo(String.valueOf(second.uin));
		}
		return asc ? result : -result;
	}
}
