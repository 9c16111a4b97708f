package com.tencent.qqlite.service.lbs;

import android.content.SharedPreferences;

import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.persistence.EntityManager;

/** The photo-wall (portrait album) of a person, as its card lists it. */
public class LbsPortraitUtil {
	/**
	 * Asks for the album file keys of uin that its stored card lacks (CardObserver.onGetAlbumFileKeys
	 * tells the answer). A face timestamp other than the one selfUin saw last means the album
	 * changed: the stored keys are dropped and all are asked for again.
	 */
	public static void getPortraitAlbumInfo(QQAppInterface app, long selfUin, String uin, long faceTimeStamp) {
		SharedPreferences pref = app.getApp().getSharedPreferences("LBS_PORTRAIT", 0);
		String key = selfUin + "_" + uin;
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		Card card = em.find(Card.class, uin);
		if (card == null) {
			em.close();
			return;
		}
		if (pref.getLong(key, faceTimeStamp) != faceTimeStamp) {
			card.strJoinHexAlbumFileKey = null;
			em.persistOrReplace(card);
		}
		em.close();
		pref.edit().putLong(key, faceTimeStamp).commit();
		int have = card.getLocalPicKeysCount();
		if (have < card.iFaceNum) {
			((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).requestAlbumFileKeys(uin, have, card.iFaceNum - have, null);
		}
	}
}
