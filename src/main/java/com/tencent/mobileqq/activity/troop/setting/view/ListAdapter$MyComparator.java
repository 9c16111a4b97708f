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
		ATroopMember m1 = (ATroopMember) a, m2 = (ATroopMember) b;
		int r = 0;
		if (sortType == 0) {
			r = String.valueOf(m1.pinyin).compareToIgnoreCase(String.valueOf(m2.pinyin));
		}
		if (r == 0) {
			r = String.valueOf(m1.uin).compareTo(String.valueOf(m2.uin));
		}
		return asc ? r : -r;
	}
}
