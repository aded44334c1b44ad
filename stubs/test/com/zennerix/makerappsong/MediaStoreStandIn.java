/*
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have: in-memory
 * tables of images, audio and video whose rows a test inserts, answering the MediaStore content uris
 * (a whole table, or one row by its id) with the selection and order asked for.
 */
package com.zennerix.makerappsong;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreStandIn extends ContentProvider {

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String table : new String[] { "images", "audio", "video" }) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
					+ " _display_name TEXT, title TEXT, bucket_id TEXT, bucket_display_name TEXT, _size INTEGER,"
					+ " duration INTEGER, date_added INTEGER, album TEXT, album_id INTEGER)");
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPathSegments().size() > 3) {
			selection = "_id = " + uri.getLastPathSegment();
			selectionArgs = null;
		}
		return db.query(uri.getPathSegments().get(1), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
