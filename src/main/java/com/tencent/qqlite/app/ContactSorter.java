/*
 * Keeps contact entities in name order and finds them by number. insertEntity2Array
 * binary-searches a list that compareEntitys has already ordered, and places each new entity
 * there. Names are compared by the codes that ChnToSpell.MakeSpellCode returns, after a
 * first-character weight. binarySearch instead assumes the list is in ascending numeric uin order.
 */
package com.tencent.qqlite.app;

import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.utils.ChnToSpell;

import java.util.ArrayList;

public class ContactSorter {

	/**
	 * Finds the first index whose element is not smaller than the new entity, so an equal entity
	 * goes before the existing ones. Example with [a, c] and b: mid=0, b>a so st=1; mid=1, b<c so
	 * ed=0; b is inserted at index 1.
	 */
	public static void insertEntity2Array(ArrayList rst_array, Entity entity) {
		int mid, st = 0, ed = rst_array.size() - 1;
		if (rst_array.size() == 0) {
			rst_array.add(entity);
		} else {
			while (st <= ed) {
				mid = (st + ed) / 2;
				if (compareEntitys(entity, (Entity) rst_array.get(mid)) > 0) {
					st = mid + 1;
				} else {
					ed = mid - 1;
				}
			} // eof while
			rst_array.add(st, entity);
		}
	}

	private static int compareEntitys(Entity entity1, Entity entity2) {
		// A pair of different or unlisted types stays at -1, so in insertEntity2Array the new
		// entity sorts before that element.
		int result = -1;
		if (entity1 instanceof Friends && entity2 instanceof Friends) {
			result = compareFriends((Friends) entity1,	(Friends) entity2);
		} else if (entity1 instanceof TroopInfo	&& entity2 instanceof TroopInfo) {
			result = compareTroopInfo((TroopInfo) entity1,(TroopInfo) entity2);
		} else if (entity1 instanceof DiscussionInfo && entity2 instanceof DiscussionInfo) {
			result = compareDiscussInfo((DiscussionInfo) entity1,(DiscussionInfo) entity2);
		} else if (entity1 instanceof Groups && entity2 instanceof Groups) {
			result = compareGroups((Groups) entity1,(Groups) entity2);
		} else if (entity1 instanceof PublicAccountInfo	&& entity2 instanceof PublicAccountInfo) {
			result = comparePublicAccount((PublicAccountInfo) entity1,	(PublicAccountInfo) entity2);
		}
		return result;

	}

	private static int compareTroopInfo(TroopInfo troopInfo1,TroopInfo troopInfo2) {
		// The troop code is appended to the name, so two equal names are then ordered by their
		// codes.
		String string1 = troopInfo1.troopname + troopInfo1.troopcode;
		String string2 = troopInfo2.troopname + troopInfo2.troopcode;
		return compareNameStr(string1, string2);
	}

	private static int compareDiscussInfo(DiscussionInfo discuInfo1,DiscussionInfo discuInfo2) {
		String string1 = discuInfo1.discussionName + discuInfo1.uin;
		String string2 = discuInfo2.discussionName + discuInfo2.uin;
		return compareNameStr(string1, string2);
	}

	private static int comparePublicAccount(PublicAccountInfo accountInfo1,PublicAccountInfo accountInfo2) {
		String string1 = accountInfo1.name + accountInfo1.uin;
		String string2 = accountInfo2.name + accountInfo2.uin;
		return compareNameStr(string1, string2);
	}

	private static int compareGroups(Groups groups1, Groups groups2) {
		int seqId1 = groups1.seqid;
		int seqId2 = groups2.seqid;
		// Groups are ordered by ascending seqid rather than by name.
		return seqId1 - seqId2;
	}

	private static int compareFriends(Friends friends1,Friends friends2) {
		String friendName1 = getFriendName(friends1) + friends1.uin;
		String friendName2 = getFriendName(friends2) + friends2.uin;
		return compareNameStr(friendName1, friendName2);
	}

	// 获取好友的名字
	public static String getFriendName(Friends item) {
		return getFriendName(item, null);
	}

	/**
	 * Picks the first non-empty value in this order: remark, then nameInDb, then name, and falls
	 * back to uin.
	 */
	public static String getFriendName(Friends item, String nameInDb) {
		String name = "";
		if (item.remark != null && item.remark.length() > 0) {
			name = item.remark;
		} else if (nameInDb != null && nameInDb.length() > 0) {
			name = nameInDb;
		} else if (item.name != null && item.name.length() > 0) {
			name = item.name;
		} else {
			name = item.uin;
		}
		return name;
	}

	public static int compareNameStr(String name1, String name2) {
		int result = 1;
		// An empty or null name1 returns -1 even when name2 is also empty, so such names sort
		// first.
		if (name1 == null || name1.length() == 0) {
			result = -1;
		} else if (name2 == null || name2.length() == 0) {
			result = 1;
		} else {
			int cnt = 0, count = 0, weight1 = 0, weight2 = 0;
			// Both names are turned into codes, and every later comparison uses these codes,
			// except the raw first-char check below.
			char f_code_array1[] = ChnToSpell.MakeSpellCode(name1, 1)
					.toCharArray();
			char f_code_array2[] = ChnToSpell.MakeSpellCode(name2, 1)
					.toCharArray();
			count = Math.min(f_code_array1.length, f_code_array2.length);
			// Letters weigh 1, other characters 5 and digits 10, so letter names come first and
			// digit names come last.
			weight1 = getFirstCharacterWeight(f_code_array1[0]);
			weight2 = getFirstCharacterWeight(f_code_array2[0]);
			if (weight1 > weight2) {
				result = 1;
			} else if (weight1 < weight2) {
				result = -1;
			} else if (f_code_array1[0] > f_code_array2[0]) {
				result = 1;
			} else if (f_code_array1[0] < f_code_array2[0]) {
				result = -1;
			} else {
				// 一个首字符小于255 另一个不是
				boolean _bool = name1.charAt(0) < 255 ^ name2.charAt(0) < 255;
				if (_bool) {
					result = name1.charAt(0) - name2.charAt(0);
					return result;
				}
				// result is still 1 at this point, so a larger code returns 1.
				for (cnt = 1; cnt < count; cnt++) {
					if (f_code_array1[cnt] > f_code_array2[cnt]) {
						return result;
					} else if (f_code_array1[cnt] < f_code_array2[cnt]) {
						return -1;
					}
				}
				// When one code sequence is a prefix of the other, the shorter one sorts first;
				// equal sequences give 0.
				if (f_code_array1.length > f_code_array2.length) {
					result = 1;
				} else if (f_code_array1.length < f_code_array2.length) {
					result = -1;
				} else
					result = 0;
			}
		}
		return result;
	}

	private static int getFirstCharacterWeight(char _code) {
		int weight = 0;
		if ((_code >= 'A' && _code <= 'Z') || (_code >= 'a' && _code <= 'z')) {
			weight = 1;
		} else if (_code >= '0' && _code <= '9') {
			weight = 10;
		} else {
			weight = 5;
		}
		return weight;
	}

	public static Entity binarySearch(ArrayList srcArray, String item) {
		int mid = 0, st = 0, ed = 0;
		long searchid = -1, tmpValue = -1;
		Entity entity = null;
		try {
			// A non-numeric item leaves searchid at -1, so the method returns null.
			searchid = Long.parseLong(item);
		} catch (Exception e) {
		}

		if (searchid < 0 || srcArray == null) {
			return null;
		}
		ed = srcArray.size() - 1;
		while (st <= ed) {
			mid = (st + ed) / 2;
			entity = (Entity) srcArray.get(mid);
			// Only Friends and DiscussionInfo supply a uin. Any other entity counts as -1, which
			// is below every valid searchid, so the search moves right past it.
			if (entity instanceof Friends) {
				Friends f = (Friends) entity;
				tmpValue = Long.parseLong(f.uin);
			} else if (entity instanceof DiscussionInfo) {
				DiscussionInfo f = (DiscussionInfo) entity;
				tmpValue = Long.parseLong(f.uin);
			} else {
				tmpValue = -1;
			}
			if (searchid == tmpValue) {
				return entity;
			}
			if (searchid > tmpValue) {
				st = mid + 1;
			} else {
				ed = mid - 1;
			}
		}
		return null;
	}
}
