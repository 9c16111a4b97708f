package com.tencent.mobileqq.activity.troop.setting.model;

/**
 * A member of the troop as the settings tab lists it: the uin, the nick and the name it is shown
 * by (troop card, else remark or nick), that name's pinyin (its letter section and order) and
 * memberFlag (1 marks a member shown under the tag section to managers).
 */
public class ATroopMember {
	public String uin;
	public String nickName;
	public String displayName;
	public String pinyin;
	public long memberFlag;
}
