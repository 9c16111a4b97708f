package com.tencent.qqlite.search;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;

/** A troop for the contact search: found by name or number. */
public class ContactSearchableTroop extends ContactSearchable {
	private final TroopInfo troop;

	public ContactSearchableTroop(Context context, QQAppInterface app, TroopInfo troop, long weight) {
		super(context, app, weight);
		this.troop = troop;
	}

	protected String[] getNames() {
		return new String[] { troop.troopname };
	}

	public CharSequence getTitle() {
		return troop.troopname != null ? troop.troopname : troop.troopuin;
	}

	public CharSequence getSubtitle() {
		return troop.troopuin;
	}

	public CharSequence getStatusText() {
		return troop.wMemberNum > 0 ? "(" + troop.wMemberNum + ")" : "";
	}

	public Drawable getAvatar() {
		return app.getTroopFaceDrawable(troop.troopuin);
	}

	public String getUin() {
		return troop.troopuin;
	}

	public int getUinType() {
		return 1;
	}
}
