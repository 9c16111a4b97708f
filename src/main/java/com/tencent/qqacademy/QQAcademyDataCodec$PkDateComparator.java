/*
 * Orders combat gain records by uint32_pk_date, largest first, so sorting puts the newest date
 * first; equal dates compare as 0 and keep their relative order under Collections.sort.
 */
package com.tencent.qqacademy;

import java.util.Comparator;

import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$CombatGainsInfo;

class QQAcademyDataCodec$PkDateComparator
  implements Comparator<Oidb_0xe0f$CombatGainsInfo>
{
	final QQAcademyDataCodec codec;

	QQAcademyDataCodec$PkDateComparator(QQAcademyDataCodec codec) {
		this.codec = codec;
	}

	@Override
	public int compare(Oidb_0xe0f$CombatGainsInfo lhs, Oidb_0xe0f$CombatGainsInfo rhs) {
		return compareByPkDate(lhs,rhs);
	}


	/**
	 * Compares directly instead of subtracting, so large unsigned values cannot overflow; for
	 * dates 100 and 200 it returns 1, so 200 sorts ahead.
	 */
	public int compareByPkDate(Oidb_0xe0f$CombatGainsInfo lhs, Oidb_0xe0f$CombatGainsInfo rhs) {
		if (lhs.uint32_pk_date.get() > rhs.uint32_pk_date.get()) {
			return -1;
		} else if (lhs.uint32_pk_date.get() < rhs.uint32_pk_date.get()) {
			return 1;
		} else {
			return 0;
		}
	}
}
