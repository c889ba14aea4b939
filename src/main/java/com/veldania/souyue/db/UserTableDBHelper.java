/*
 * Stores and reads User objects in the USER table through the db handle inherited from
 * SouYueDBHelper. insert and updata write the same nine columns. delete, select and updata all
 * find rows by USER_TYPE, not USER_ID. select reads the first matching row back by column
 * position.
 */
package com.veldania.souyue.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.veldania.souyue.module.User;

public class UserTableDBHelper extends SouYueDBHelper {

	/**
	 * Because this clause is shared, every row with the same user type is deleted or updated
	 * together.
	 */
	private static String whereClause = "USER_TYPE=?";

	public long insert(User user) {
		ContentValues values = new ContentValues();
		values.put("USER_ID", user.userId());
		values.put("USER_NAME", user.name());
		values.put("USER_IMAGE", user.image());
		values.put("USER_TOKEN", user.token());
		values.put("USER_EMAIL", user.email());
		values.put("USER_TYPE", user.userType());
		values.put("LOGIN_NAME", user.userName());
		values.put("USER_BGURL", user.bgUrl());
		values.put("USER_SIGNATURE", user.signature());
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert("USER", null, values);
	}


	public long delete(User user) {
		String[] whereArgs = { user.userType() };
		return db.delete("USER", whereClause, whereArgs);

	}

	public User select(String type) {
		User user = null;
		Cursor cursor = null;
		String[] selectionArgs = { type };
		try {
			cursor = db.query("USER", USER_COLUMNS, whereClause, selectionArgs,
					null, null, null);
			// Only the first match is read, and an empty result leaves user null.
			if (cursor.moveToFirst()) {
				user = new User();
				// Indices 0 to 8 assume USER_COLUMNS lists the columns in exactly this order.
				user.userId_$eq(cursor.getLong(0));
				user.name_$eq(cursor.getString(1));
				user.image_$eq(cursor.getString(2));
				user.token_$eq(cursor.getString(3));
				user.email_$eq(cursor.getString(4));
				user.userType_$eq(cursor.getString(5));
				user.userName_$eq(cursor.getString(6));
				user.bgUrl_$eq(cursor.getString(7));
				user.signature_$eq(cursor.getString(8));
			}
		} catch (Exception e) {
			// A query error also returns null, so callers see the same result as no match.
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return user;

	}

	public long updata(User user) {
		ContentValues values = new ContentValues();
		values.put("USER_ID", user.userId());
		values.put("USER_NAME", user.name());
		values.put("USER_IMAGE", user.image());
		values.put("USER_TOKEN", user.token());
		values.put("USER_EMAIL", user.email());
		values.put("USER_TYPE", user.userType());
		values.put("LOGIN_NAME", user.userName());
		values.put("USER_BGURL", user.bgUrl());
		values.put("USER_SIGNATURE", user.signature());
		String[] whereArgs = { user.userType() };
		// Returns the count of rows changed, which is 0 when no row has this type, and no row is
		// inserted then.
		return db.update("USER", values, whereClause, whereArgs);
	}

}
