package com.zennerix.makerappsong.utils;

import android.database.Cursor;
import android.provider.BaseColumns;

public class ContentUtill {

	// The row's _ID as text, to append to a content uri
	public static String getLong(Cursor cursor) {
		return "" + cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
	}
}
