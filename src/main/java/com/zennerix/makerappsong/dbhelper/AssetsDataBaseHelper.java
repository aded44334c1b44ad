package com.zennerix.makerappsong.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AssetsDataBaseHelper extends SQLiteOpenHelper {

	public static final String TABLE_IMAGES = "images";

	public AssetsDataBaseHelper(Context context) {
		// The schema is at version 1. onUpgrade below leaves the tables as they are, so a schema
		// change also needs code there.
		super(context, "slides.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_IMAGES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Records the path of a slide saved from the gallery
	public void addImageDetail(String path) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		// The database is opened and closed again for each insert.
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE_IMAGES, null, values);
		db.close();
	}
}
