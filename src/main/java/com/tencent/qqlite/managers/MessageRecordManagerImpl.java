/*
 * Deletes a user's message data by dropping every table whose name starts with mr_, plus the
 * recent-user, troop assistant and need-handle tables, from the database built for that uin.
 */
package com.tencent.qqlite.managers;

import android.database.Cursor;

import com.tencent.qqlite.app.SQLiteDatabase;
import com.tencent.qqlite.data.NeedHandleUserData;
import com.tencent.qqlite.data.QQEntityManagerFactory;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopAssistantData;
import com.tencent.qqlite.persistence.EntityManagerFactory;
import com.tencent.qqlite.persistence.TableBuilder;
import com.tencent.qqlite.utils.SecurityUtile;

public class MessageRecordManagerImpl implements MessageRecordManager{

	@Override
	public void dropMessageTables(String uin) {
		if(uin!=null) {
			EntityManagerFactory fact = new QQEntityManagerFactory(uin);
			SQLiteDatabase db = fact.build(uin).getWritableDatabase();
			Cursor cursor=null;
			try {
				// Table names come from sqlite_master; each one is passed through
				// SecurityUtile.encode before its drop statement is built.
				cursor = db.rawQuery("select name from sqlite_master where type=\"table\" and name like \"mr_%\"",null);
				if(cursor!=null ) {
					while(cursor.moveToNext()) {
						String tn= cursor.getString(0);
						tn = SecurityUtile.encode(tn);
						db.execSQL(TableBuilder.dropSQLStatement(tn));
					}
					// These three fixed tables are dropped only when the query returned a cursor.
					db.execSQL(TableBuilder.dropSQLStatement(new RecentUser().getTableName()));
					db.execSQL(TableBuilder.dropSQLStatement(new TroopAssistantData().getTableName()));
					db.execSQL(TableBuilder.dropSQLStatement(new NeedHandleUserData().getTableName()));
				}
				fact.close();
			} catch (Exception e) {
				// Any exception ends the method without reporting it; the finally block still
				// closes the cursor.
				return;
			} finally {
				if(cursor!=null) cursor.close();
			}
		}

	}

	@Override
	public void onDestroy() {
	}
}
